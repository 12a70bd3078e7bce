package com.fentedor.maxim.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The root of a screen that switches between the soft keyboard and a
 * {@link KPSwitchPanelLinearLayout}. When the layout shrinks by more than a quarter of its height
 * the keyboard has opened, and a visible panel is hidden so the two never show together.
 */
public class KPSwitchRootLinearLayout extends LinearLayout {

    private int lastHeight;

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (lastHeight > 0 && lastHeight - height > lastHeight / 4) {
            KPSwitchPanelLinearLayout panel = findPanel(this);
            if (panel != null && panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
            }
        }
        lastHeight = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static KPSwitchPanelLinearLayout findPanel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof KPSwitchPanelLinearLayout) {
                return (KPSwitchPanelLinearLayout) child;
            }
            if (child instanceof ViewGroup) {
                KPSwitchPanelLinearLayout found = findPanel((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
