/*
 * Draws a horizontal progress bar and writes the progress as "progress/max" in white at its
 * centre. The text is rebuilt on each draw, so it follows every change to the progress or the
 * maximum.
 */
package com.quateto.shenguanji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with "progress/max" written in its middle.
 */
public class TextProgressBar extends ProgressBar {

    /**
     * Text is centred on the x it is given.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Passes the horizontal style attribute, so the bar renders as a bar and not as a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Eleven sp, which scales with the display and the user's font size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /** The text drawn over the bar. */
    public String getProgressText() {
        // For example, progress 3 with a maximum of 10 gives "3/10".
        return getProgress() + "/" + getMax();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so that the text sits on top.
        super.onDraw(canvas);
        // The ascent is negative, so with an ascent of -10 and a descent of 3 the baseline lands
        // 3.5 px below the middle, which centres the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getProgressText(), getWidth() / 2f, y, textPaint);
    }
}
