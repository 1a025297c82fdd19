package unnamed;

/**
 * Posted when a full-screen video shown for a type other than TYPE_DEFAULT closes; TYPE_DEFAULT
 * closes go to the AdCloseListener instead.
 */
public class AdCloseEvent {
    public static final int TYPE_DEFAULT = 0;

    private int type;

    public AdCloseEvent() {
        this(TYPE_DEFAULT);
    }

    public AdCloseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
