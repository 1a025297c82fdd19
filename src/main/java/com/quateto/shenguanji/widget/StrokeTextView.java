/*
 * Draws text with an outline. Each draw first strokes the text layout with a widened paint in the
 * stroke colour, placed where TextView puts its text, then lets the normal pass fill the text on
 * top. The stroke colour starts as the current text colour, so no outline shows until
 * setStrokeColor picks a different one.
 */
package com.quateto.shenguanji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose text has an outline in the stroke colour, drawn under the normal text.
 */
public class StrokeTextView extends TextView {

    private int strokeColor;
    /**
     * Fixed at construction and not changed afterwards.
     */
    private final float strokeWidth;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeColor = getCurrentTextColor();
        // Two density-independent pixels; at density 3.0 this gives 6 px.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        // Redraws at once, since the colour is only read in onDraw.
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null before the first layout; then only the normal pass runs.
        Layout layout = getLayout();
        if (layout != null) {
            // The outline pass: the same layout drawn with a stroking paint, placed as TextView places it.
            int vspace = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int voffset = 0;
            // A layout as tall as the space or taller keeps a zero offset, which is top alignment.
            if (layout.getHeight() < vspace) {
                if (gravity == Gravity.BOTTOM) {
                    voffset = vspace - layout.getHeight();
                } else if (gravity == Gravity.CENTER_VERTICAL) {
                    // For example, a space of 100 px and a layout of 60 px give an offset of 20
                    // px.
                    voffset = (vspace - layout.getHeight()) / 2;
                }
            }
            TextPaint paint = getPaint();
            // The paint is the one the normal pass uses, so it is switched back to fill at the
            // end; otherwise the text itself would also be stroked.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // The translate is undone so that the parent's drawing is not shifted.
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + voffset);
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        // Runs last, so the filled text lies over the inner half of the stroke.
        super.onDraw(canvas);
    }
}
