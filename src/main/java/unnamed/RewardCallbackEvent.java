package unnamed;

/**
 * Posted when a reward video of callback type 4000, 5000 or 7000 has paid out.
 */
public class RewardCallbackEvent {
    public static final int BOOK_TYPE = 4000;

    private int type;
    private int position;

    public RewardCallbackEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
