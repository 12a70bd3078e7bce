/*
 * Claims a gesture for pull-to-refresh only while the gesture has not been judged sideways. The
 * down position is the reference point. Once a move's horizontal distance passes the touch slop
 * and exceeds the vertical distance, the layout stops intercepting for the rest of that gesture.
 * Every other case is decided by SwipeRefreshLayout.
 */
package com.fentedor.medidoctorcbd.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh layout that leaves sideways swipes to its children (pagers, swipeable rows):
 * a gesture only starts a refresh when it moves more vertically than horizontally.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontal;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once marked sideways, the base class is not asked again until the next down
                // event.
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16 px, a move of 20 px across and 10 px down marks the gesture
                // sideways, while 20 px across and 25 px down leaves it to the base class.
                if (dx > touchSlop && dx > dy) {
                    horizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontal = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
