package unnamed;

/**
 * Guide hint above the home page's answer button.
 */
public class GuideStyle2 extends GuideStyle {

    public GuideStyle2() {
        super("点击这里开始答题", ANCHOR_TOP);
    }
}
