/*
 * Builds the empty view on the first show and inserts it into the target's parent at the target's
 * index with the target's layout params, so it takes the target's place. Later calls reuse it and
 * only change visibility, picture and text. Hiding only flips visibility back, and the empty view
 * stays in the parent.
 */
package com.fentedor.medidoctorcbd.ui.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows an empty state (picture and message) in place of a screen's target view, and puts the
 * target back when the state is hidden.
 */
class EmptyViewHelper {
    private LinearLayout emptyView;
    private ImageView ivEmpty;
    private TextView tvEmpty;

    void show(View target, boolean show, String msg, int drawableRes) {
        if (target == null) {
            return;
        }
        if (!show) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            target.setVisibility(View.VISIBLE);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // Created only when the target has a parent. A target outside any parent gets no empty
        // state and stays as it was.
        if (emptyView == null && parent != null) {
            emptyView = new LinearLayout(target.getContext());
            emptyView.setOrientation(LinearLayout.VERTICAL);
            emptyView.setGravity(Gravity.CENTER);
            ivEmpty = new ImageView(target.getContext());
            tvEmpty = new TextView(target.getContext());
            tvEmpty.setGravity(Gravity.CENTER);
            emptyView.addView(ivEmpty);
            emptyView.addView(tvEmpty);
            parent.addView(emptyView, parent.indexOfChild(target), target.getLayoutParams());
        }
        if (emptyView == null) {
            return;
        }
        if (drawableRes != 0) {
            ivEmpty.setImageResource(drawableRes);
        }
        // A drawableRes of 0 hides the picture rather than keeping an earlier one.
        ivEmpty.setVisibility(drawableRes != 0 ? View.VISIBLE : View.GONE);
        tvEmpty.setText(msg);
        target.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
