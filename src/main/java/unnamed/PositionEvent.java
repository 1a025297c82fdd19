package unnamed;

/**
 * Posted when a reward video of callback type 8000 has paid out.
 */
public class PositionEvent {
    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
