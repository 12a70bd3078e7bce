/* Stand-in for android-viewbadger (com.readystatesoftware.viewbadger), which is not served by Maven. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge (e.g. an unread count) drawn over a corner of a target view. On creation the
 * target is wrapped in a FrameLayout that takes its place in the parent, and the badge is added
 * to that frame, hidden until show() is called.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMargin;

    public BadgeView(Context context, View target) {
        super(context);
        int pad = dip(5);
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dip(8));
        setBackground(background);
        badgeMargin = dip(5);
        setVisibility(GONE);
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        group.removeView(target);

        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, targetParams);
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    /** Distance in pixels between the badge and the target's edges. */
    public void setBadgeMargin(int margin) {
        this.badgeMargin = margin;
        applyPosition();
    }

    public void show() {
        applyPosition();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyPosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
        lp.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        setLayoutParams(lp);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
