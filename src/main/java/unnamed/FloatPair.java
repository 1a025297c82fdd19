package unnamed;

/**
 * Two floats, such as a point's x and y.
 */
public class FloatPair {
    private final float x;
    private final float y;

    public FloatPair(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
