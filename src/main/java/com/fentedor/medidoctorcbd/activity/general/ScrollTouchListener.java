package com.fentedor.medidoctorcbd.activity.general;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps vertical drags inside a scrolling form of the referral screens: while a finger is down the
 * parents may not take the gesture; lifting it gives them back. The form still scrolls itself.
 */
public class ScrollTouchListener implements View.OnTouchListener {

    public ScrollTouchListener(Activity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
