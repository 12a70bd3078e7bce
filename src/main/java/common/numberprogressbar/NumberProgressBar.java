/*
 * Draws a thin horizontal bar whose filled part grows with a percentage from 0 to 100, then the
 * percent text, then the rest of the track. setProgress clamps the value and asks for a redraw.
 * onMeasure makes the view as tall as the taller of the bar and the text line, plus padding.
 * onDraw lays the three pieces out from left to right inside the padding, leaving room for the
 * text at every percentage.
 */
package common.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the end of the filled part: the filled
 * bar, then "42%", then the rest of the track.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = 0xFFD43E72;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;
    private static final int MAX = 100;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are scaled by screen density, so a density of 2 gives a 5px bar and an 8px gap.
        barHeight = 2.5f * density;
        textGap = 4 * density;
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Sets the progress in percent (clamped to 0..100).
     */
    public void setProgress(int progress) {
        // Out-of-range input is pinned, so 150 becomes 100 and -5 becomes 0; invalidate then
        // schedules onDraw with the new value.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        // Width is whatever the parent's spec offers, while height resolves against the content
        // height computed above.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        // The text and both gaps are taken off first, so the text never runs past the right edge;
        // with width 300, no padding, a 30px text and an 8px gap, 254px remain, and 50% ends the
        // filled part at 127.
        float available = right - left - textWidth - 2 * textGap;
        // A view too narrow for the text gives a negative width, which is held at 0 so the filled
        // part never starts left of the padding.
        float reachedEnd = left + Math.max(0, available) * progress / MAX;

        // At 0% nothing is filled, so no rectangle is drawn.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0% the text starts right at the left edge, with no gap before it.
        float textStart = reachedEnd + (progress > 0 ? textGap : 0);
        // Ascent is negative, so this moves the baseline down by half the text height, centring
        // the glyphs on centerY.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textStart, baseline, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        // At 100% this start works out to exactly right, so the grey track is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
