/*
 * All motion lives in the float scrollY, where item i sits centred at i times itemHeight. Drags
 * change scrollY directly through the GestureDetector. Flings and taps start the OverScroller, and
 * computeScroll copies its position into scrollY each frame. When a fling ends, snapToNearest
 * starts a short scroll to the closest row with snapping set. When that scroll ends,
 * reportSelection stores the index and posts the listener call if the index changed.
 * setCurrentItem, setAdapter and setCyclic stop any motion and jump straight to an index without
 * calling the listener.
 */
package common.wheelview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import common.wheelview.adapter.WheelAdapter;

/**
 * A vertical picker wheel. It shows seven rows with the selected one in the middle between two
 * divider lines; it scrolls and flings with the finger and always comes to rest on an item.
 * With setCyclic(true) the items repeat endlessly.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;
    /**
     * The row height is the text size times this factor, so 40 px text gives 88 px rows.
     */
    private static final float LINE_SPACING = 2.2f;
    private static final int CENTER_TEXT_COLOR = 0xFF313131;
    private static final int OUTER_TEXT_COLOR = 0xFFAFAFAF;
    private static final int DIVIDER_COLOR = 0xFFD5D5D5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private float itemHeight;
    /** Scroll offset in pixels; item i is centred when it equals i * itemHeight. */
    private float scrollY;
    private int currentIndex;
    /**
     * Starts at -1, so the first selection always differs; setCurrentItem sets it too, so jumps
     * made in code never reach the listener.
     */
    private int lastReportedIndex = -1;
    /**
     * True while the scroller runs a snap or tap scroll, so that its end reports the selection
     * instead of snapping again.
     */
    private boolean snapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerPaint.setColor(CENTER_TEXT_COLOR);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(OUTER_TEXT_COLOR);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Runs the kept index through normalize against the new item count, for example clamping
        // it when the new list is shorter.
        setCurrentItem(currentIndex);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setCurrentItem(currentIndex);
    }

    /**
     * Text size in sp. The row height follows it.
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px * 0.9f);
        // At 18sp and scaled density 2 this is 36 px text, 32.4 px outer text and 79.2 px rows.
        itemHeight = px * LINE_SPACING;
        // scrollY keeps the current row centred after the row height changes.
        scrollY = currentIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        snapping = false;
        currentIndex = normalize(index);
        // Recording the jump target here means the next rest on this index is not reported as a
        // user selection.
        lastReportedIndex = currentIndex;
        scrollY = currentIndex * itemHeight;
        invalidate();
    }

    /**
     * Returns the index of the item in the middle (0 when there are no items).
     */
    public int getCurrentItem() {
        // Rounds to the nearest row: with 40 px rows, a scrollY of 130 gives round(3.25), which is
        // row 3.
        return normalize(Math.round(scrollY / itemHeight));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // The double modulo maps negative laps as well: with 5 items, -7 becomes -2, then 3.
            return ((index % count) + count) % count;
        }
        // Without cycling, indexes are clamped: with 5 items, -7 gives 0 and 9 gives 4.
        return Math.max(0, Math.min(index, count - 1));
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall: 79.2 px rows give 554 px plus padding.
        int desiredHeight = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        float maxText = 0;
        for (int i = 0; i < count(); i++) {
            maxText = Math.max(maxText, centerPaint.measureText(textAt(i)));
        }
        // Width is the widest item text plus one row height of spare room, measured with the
        // larger centre paint.
        int desiredWidth = (int) (maxText + itemHeight) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The two dividers enclose the middle row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = count();
        if (count == 0) {
            return;
        }
        int base = (int) Math.floor(scrollY / itemHeight);
        // With 40 px rows and scrollY 90, base is 2 and offset is 10, so row 2 is drawn 10 px
        // above the centre.
        float offset = scrollY - base * itemHeight;
        // Four rows on each side, one more than the three visible ones, so rows sliding in at the
        // edges are already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = base + i;
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(rowCenter - centerY);
            // Only the row within half a row height of the centre gets the centre paint and full
            // opacity.
            boolean isCenter = distance < itemHeight / 2;
            Paint paint = isCenter ? centerPaint : outerPaint;
            // Rows fade out towards the edges.
            int alpha = (int) (255 * Math.max(0.15f, 1f - distance / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f))));
            // Opacity falls linearly over four row heights: two rows away gives 0.5, about 127,
            // and never less than 0.15, about 38.
            paint.setAlpha(isCenter ? 255 : alpha);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on the row centre.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(textAt(normalize(index)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items the touch is not consumed, so it passes on to other views.
        if (count() == 0) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // If this UP started a fling, the scroller is still running and its end triggers the snap;
        // otherwise the wheel snaps at once from where the drag left it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snapToNearest();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
            // The scroller reports its last frame with computeScrollOffset still true, so its end
            // is detected here.
            if (scroller.isFinished()) {
                onScrollFinished();
            }
        }
    }

    private void onScrollFinished() {
        // A finished snap or tap scroll reports the selection, and a finished fling snaps first.
        if (snapping) {
            snapping = false;
            reportSelection();
        } else {
            snapToNearest();
        }
    }

    private void snapToNearest() {
        int target = Math.round(scrollY / itemHeight);
        if (!cyclic) {
            target = Math.max(0, Math.min(target, count() - 1));
        }
        // With 40 px rows and scrollY 130, the target is row 3 at 120 px, so dy is -10.
        int targetY = (int) (target * itemHeight);
        int dy = targetY - (int) scrollY;
        snapping = true;
        // Already resting on a row: the wheel reports at once, since no scroll would run to call
        // onScrollFinished.
        if (dy == 0) {
            scrollY = targetY;
            snapping = false;
            reportSelection();
            invalidate();
            return;
        }
        scroller.startScroll(0, (int) scrollY, 0, dy, 200);
        invalidate();
    }

    private void reportSelection() {
        currentIndex = getCurrentItem();
        if (cyclic) {
            // The wheel rests on an item, so moving the offset back into the first lap changes
            // nothing on screen and keeps it from growing without bound.
            scrollY = currentIndex * itemHeight;
        }
        // Only a changed index reaches the listener, so snapping back to the same row stays
        // silent.
        if (currentIndex != lastReportedIndex) {
            lastReportedIndex = currentIndex;
            if (onItemSelectedListener != null) {
                final int selected = currentIndex;
                // Posted, so the listener never runs in the middle of a draw pass.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onItemSelectedListener.onItemSelected(selected);
                    }
                });
            }
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any running fling or snap, and clearing snapping keeps its end from
            // reporting.
            scroller.forceFinished(true);
            snapping = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous finger position minus the new one, so moving the finger up
            // raises scrollY and shows later items.
            scrollY += distanceY;
            if (!cyclic) {
                // A little over-scroll at both ends, taken back by the snap.
                float min = -itemHeight / 2;
                float max = (count() - 1) * itemHeight + itemHeight / 2;
                scrollY = Math.max(min, Math.min(scrollY, max));
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // When cyclic, the fling is bounded only by half the int range; otherwise it stays
            // between the first and last item offsets.
            int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
            int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * itemHeight);
            snapping = false;
            // Velocity is negated because a downward fling has positive velocity but must lower
            // scrollY.
            scroller.fling(0, (int) scrollY, 0, (int) -velocityY, 0, 0, min, max);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on a row above or below the middle scrolls that row into the middle.
            float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            // A tap 2.6 rows below the centre rounds to 3, so the item three rows down becomes the
            // target.
            int rows = Math.round((e.getY() - centerY) / itemHeight);
            if (rows != 0) {
                int target = Math.round(scrollY / itemHeight) + rows;
                if (!cyclic) {
                    target = Math.max(0, Math.min(target, count() - 1));
                }
                snapping = true;
                // Snapping is set, so when this 250 ms scroll ends the selection is reported
                // directly.
                scroller.startScroll(0, (int) scrollY, 0, (int) (target * itemHeight - scrollY), 250);
                invalidate();
            }
            return true;
        }
    }
}
