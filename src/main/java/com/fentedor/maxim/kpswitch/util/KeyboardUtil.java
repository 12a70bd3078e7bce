package com.fentedor.maxim.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.fentedor.maxim.kpswitch.widget.KPSwitchPanelLinearLayout;

/**
 * Soft keyboard helpers: show and hide it, and watch an activity's window to learn when it opens
 * or closes and how tall it is.
 */
public final class KeyboardUtil {

    /**
     * Told each time the soft keyboard opens or closes.
     */
    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    private KeyboardUtil() {
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /**
     * Watches the activity's content for the keyboard. While the keyboard shows, the panel takes
     * its height and is hidden; the listener (may be null) is told of every change.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, final KPSwitchPanelLinearLayout panel,
                                                                 final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        final int threshold = (int) (100 * activity.getResources().getDisplayMetrics().density);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = content.getRootView().getHeight() - visible.bottom;
                boolean nowShowing = keyboardHeight > threshold;
                if (nowShowing && panel != null) {
                    panel.refreshHeight(keyboardHeight);
                    if (panel.getVisibility() == View.VISIBLE) {
                        panel.setVisibility(View.GONE);
                    }
                }
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (listener != null) {
                        listener.onKeyboardShowing(nowShowing);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }
}
