/*
 * The height inside the padding is split into 27 equal slots, one per entry of LETTERS; onDraw
 * paints a label in each slot and dispatchTouchEvent maps a touch's y to a slot with the same
 * split, so drawing and hit-testing always agree. The index in choose is the state the two methods
 * share: touch handling writes it and requests a redraw, and drawing colours that slot. The
 * listener and the floating TextView are both optional and are used only when set.
 */
package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar "A" to "Z" and "#" beside a contact list sorted by pinyin. Touching or
 * dragging over it reports the letter under the finger and shows it in the floating TextView set
 * with {@link #setTextView(TextView)} until the finger is lifted.
 */
public class SideBar extends View {

    /**
     * Told each time the finger moves onto another letter.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_CHOSEN = Color.parseColor("#3399FF");
    private static final int COLOR_TOUCHED_BG = Color.parseColor("#22000000");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the highlighted letter; -1 means none, which is the value before any
     * touch and after up or cancel.
     */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The view that shows the touched letter in large type; it is made visible while touching.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Slot height in pixels, e.g. an inner height of 540 gives 20 per letter.
        float cell = height / (float) LETTERS.length;
        // The letters fill the height, at most 12sp each.
        float maxText = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(Math.min(maxText, cell * 0.8f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres each glyph box in its slot: top is negative and bottom positive, so with cell
        // 20, top -11 and bottom 3 the baseline sits (20 - 3 + 11) / 2 = 14 below the slot top.
        float baselineOffset = (cell - metrics.bottom - metrics.top) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? COLOR_CHOSEN : COLOR_NORMAL);
            float y = getPaddingTop() + cell * i + baselineOffset;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Same slot split as drawing: with an inner height of 540, no padding and y 100, 100 / 540
        // * 27 = 5.0 gives "F". A y just above the padding gives a small negative value that the
        // int cast truncates to 0, so it still selects "A"; a y below the last slot gives 27 or
        // more and is filtered below.
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the gesture and clear the background, the highlight and the
                // floating letter.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(COLOR_TOUCHED_BG);
                // Only a change of slot notifies, so dragging inside one letter calls the listener
                // once; out-of-range positions keep the tinted background but change nothing else.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, including the first down, keeps the rest of the gesture coming to
        // this view.
        return true;
    }
}
