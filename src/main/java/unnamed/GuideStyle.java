/*
 * Gives the guide library a hint view: white centred 16sp text on guide_tip_bg, placed by
 * getAnchor relative to the highlighted view, with no x offset and a y offset of 20. The
 * no-argument constructor uses the answer hint anchored below. Subclasses pass their own text and
 * anchor through the protected constructor.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.quateto.shenguanji.R;

/**
 * Guide hint under the answer the tip points at.
 */
public class GuideStyle implements Component {

    private final String text;
    private final int anchor;

    public GuideStyle() {
        this("这是正确答案，点击它继续", ANCHOR_BOTTOM);
    }

    protected GuideStyle(String text, int anchor) {
        this.text = text;
        this.anchor = anchor;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        TextView view = new TextView(inflater.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the text's inset changes with screen density.
        view.setPadding(24, 12, 24, 12);
        view.setBackgroundResource(R.drawable.guide_tip_bg);
        return view;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 20;
    }
}
