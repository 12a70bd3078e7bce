package com.fentedor.medidoctorcbd.utils;

import android.view.Gravity;

import com.fentedor.medidoctorcbd.R;

/**
 * 弹出框的动画
 *
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;


    /**
     * Get default animation resource
     *
     * @param direction the direction of the animation
     * @param isInAnimation  "in" animation or "out" animation ?
     *
     * @return the animation resource ID
     */
    public static int getAnimationResource(int direction, boolean isInAnimation) {
        // Only Gravity.BOTTOM has animations. Any other direction returns INVALID (-1), which
        // callers must check for.
        switch (direction) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
