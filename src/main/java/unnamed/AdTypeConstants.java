package unnamed;

/**
 * Positions that a reward or a WeChat auth comes from. Positions 1 to 3 are the reward tip types
 * (lives, tip, revive). An instance is also posted as the ad event of callback type 9000.
 */
public class AdTypeConstants {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int SHAKE = 4;
    public static final int LUCKY_DRAW = 5;
    public static final int TYPE_WITHDRAW = 6;
    public static final int WECHAT_BIND = 7;
    public static final int WX_BIND = 8;
    public static final int MESSAGE_AUTH = 9;

    private boolean success;
    private String source;
    private int type;
    private String extra;

    public AdTypeConstants(boolean success, String source, int type, String extra) {
        this.success = success;
        this.source = source;
        this.type = type;
        this.extra = extra;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }
}
