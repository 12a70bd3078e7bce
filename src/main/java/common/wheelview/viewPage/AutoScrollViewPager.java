/*
 * Advances a ViewPager one page at a time from a main-thread Handler. startAutoScroll posts
 * scrollTask, which moves to the next page and reposts itself while autoScroll stays true. A
 * touch-down removes the pending task, and a lift or cancel restarts the full delay. Detaching
 * from the window drops the task, and attaching again restarts it if autoScroll is still set.
 */
package common.wheelview.viewPage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for banners that moves to the next page every few seconds once
 * {@link #startAutoScroll()} is called, wrapping from the last page to the first. Auto-scrolling
 * pauses while the user touches the pager.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    private boolean pausedByTouch;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps with a modulo: with 3 pages, page 2 goes to (2 + 1) % 3 = 0, and that jump
                // back to page 0 is made without smooth scrolling.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            if (autoScroll) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps at most one pending task, so repeated calls do not stack up and
        // speed up the paging.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL_MS);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        pausedByTouch = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            // Set only when auto-scroll was running, so lifting the finger never restarts
            // scrolling that had been stopped.
            pausedByTouch = true;
            handler.removeCallbacks(scrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }
}
