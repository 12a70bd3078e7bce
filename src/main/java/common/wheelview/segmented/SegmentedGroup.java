/*
 * Turns every RadioButton child into one segment of a joined, outlined bar. Each time a child is
 * added or removed, every segment is restyled from scratch, because the first and last positions
 * change. Each button receives new drawables: a filled and an outlined rounded rectangle chosen by
 * checked state, and text that is white when checked and tint-coloured otherwise. Checking itself
 * is left to RadioGroup.
 */
package common.wheelview.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A horizontal RadioGroup drawn as a segmented control: its RadioButtons sit side by side in one
 * outlined, rounded bar, and the checked one is filled.
 */
public class SegmentedGroup extends RadioGroup {

    private static final int TINT_COLOR = 0xFFD43E72;
    private static final float CORNER_DP = 4f;
    private static final float STROKE_DP = 1f;

    public SegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateSegments();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateSegments();
    }

    private void updateSegments() {
        int count = getChildCount();
        float density = getResources().getDisplayMetrics().density;
        float r = CORNER_DP * density;
        // The stroke is at least one pixel, because at density 0.75 the cast would give 0.
        int stroke = Math.max(1, (int) (STROKE_DP * density));
        // The first state set that matches wins, so the checked entry must come before the empty
        // catch-all.
        ColorStateList textColors = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.WHITE, TINT_COLOR});
        // i counts every child, including skipped non-RadioButton ones, and that index decides
        // which corners are rounded.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            // Only the outer corners of the first and last segment are rounded.
            float left = i == 0 ? r : 0;
            float right = i == count - 1 ? r : 0;
            // The radii are pairs for top-left, top-right, bottom-right and bottom-left. With
            // three buttons and 8 px corners, the first gets {8,8,0,0,0,0,8,8}, the middle all
            // zeros and the last {0,0,8,8,8,8,0,0}. A lone button is rounded on all corners.
            float[] radii = {left, left, right, right, right, right, left, left};

            GradientDrawable checked = new GradientDrawable();
            checked.setCornerRadii(radii);
            checked.setColor(TINT_COLOR);
            checked.setStroke(stroke, TINT_COLOR);
            GradientDrawable unchecked = new GradientDrawable();
            unchecked.setCornerRadii(radii);
            unchecked.setColor(Color.TRANSPARENT);
            unchecked.setStroke(stroke, TINT_COLOR);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, checked);
            // The empty state matches everything, so it is added last as the unchecked fallback.
            background.addState(new int[]{}, unchecked);

            button.setBackground(background);
            // Removing the button drawable hides the radio circle, leaving only the segment
            // background and text.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(textColors);
            // The negative margin reverses when a button becomes first after a removal, so the
            // bar's left edge does not shift by one stroke.
            if (i > 0 && button.getLayoutParams() instanceof MarginLayoutParams) {
                // Neighbouring strokes overlap so the divider is one stroke wide.
                ((MarginLayoutParams) button.getLayoutParams()).leftMargin = -stroke;
            } else if (i == 0 && button.getLayoutParams() instanceof MarginLayoutParams
                    && ((MarginLayoutParams) button.getLayoutParams()).leftMargin == -stroke) {
                ((MarginLayoutParams) button.getLayoutParams()).leftMargin = 0;
            }
        }
    }
}
