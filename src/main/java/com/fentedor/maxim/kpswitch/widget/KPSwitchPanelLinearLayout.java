package com.fentedor.maxim.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The panel shown in place of the soft keyboard (e.g. the chat "more" menu). Once the keyboard
 * height is known the panel takes that height, so switching between the two does not move the
 * input bar.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the panel the height of the soft keyboard.
     */
    public void refreshHeight(int keyboardHeight) {
        if (keyboardHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight));
        } else if (lp.height != keyboardHeight) {
            lp.height = keyboardHeight;
            requestLayout();
        }
    }
}
