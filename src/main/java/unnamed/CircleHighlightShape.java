package unnamed;

/**
 * Guide hint under the first withdraw task's button.
 */
public class CircleHighlightShape extends GuideStyle {

    public CircleHighlightShape() {
        super("答题达标了，点击这里提现", ANCHOR_BOTTOM);
    }
}
