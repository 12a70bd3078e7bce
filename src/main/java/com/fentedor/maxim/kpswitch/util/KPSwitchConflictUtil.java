package com.fentedor.maxim.kpswitch.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Switches a chat input bar between the soft keyboard and a panel, so that only one of the two
 * shows at a time.
 */
public final class KPSwitchConflictUtil {

    /**
     * Told after the switch view was tapped; switchToPanel is true when the panel is now shown.
     */
    public interface SwitchClickListener {
        void onClickSwitch(boolean switchToPanel);
    }

    private KPSwitchConflictUtil() {
    }

    /**
     * Tapping switchView toggles between panel and keyboard for focusView; touching focusView
     * while the panel shows brings the keyboard back.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attach(final View panel, View switchView, final View focusView, final SwitchClickListener listener) {
        if (switchView != null) {
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean switchToPanel = panel.getVisibility() != View.VISIBLE;
                    if (switchToPanel) {
                        showPanel(panel);
                    } else {
                        showKeyboard(panel, focusView);
                    }
                    if (listener != null) {
                        listener.onClickSwitch(switchToPanel);
                    }
                }
            });
        }
        if (focusView != null) {
            focusView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && panel.getVisibility() == View.VISIBLE) {
                        showKeyboard(panel, focusView);
                    }
                    return false;
                }
            });
        }
    }

    /** Hides the keyboard and shows the panel. */
    public static void showPanel(View panel) {
        View focus = findFocus(panel);
        KeyboardUtil.hideKeyboard(focus != null ? focus : panel);
        panel.setVisibility(View.VISIBLE);
    }

    /** Hides the panel and opens the keyboard for focusView. */
    public static void showKeyboard(View panel, View focusView) {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        KeyboardUtil.showKeyboard(focusView);
    }

    /** Hides both the panel and the keyboard. */
    public static void hidePanelAndKeyboard(View panel) {
        if (panel == null) {
            return;
        }
        View focus = findFocus(panel);
        KeyboardUtil.hideKeyboard(focus != null ? focus : panel);
        panel.setVisibility(View.GONE);
    }

    private static View findFocus(View panel) {
        Activity activity = findActivity(panel.getContext());
        View focus = activity != null ? activity.getCurrentFocus() : null;
        return focus != null ? focus : panel.getRootView().findFocus();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
