package common.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button whose background is always its own rounded {@link GradientDrawable}, so callers can
 * cast getBackground() and change its fill and stroke. A colour background from XML becomes the
 * fill; the corners are half the height, which gives pill-shaped ends. It dims when disabled.
 */
public class RoundButton extends Button {

    public RoundButton(Context context) {
        super(context);
        init();
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable background = getBackground();
        GradientDrawable drawable;
        if (background instanceof GradientDrawable) {
            // Mutated so that changing one button does not change others sharing the resource.
            drawable = (GradientDrawable) background.mutate();
        } else {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(background instanceof ColorDrawable
                    ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT);
        }
        setBackground(drawable);
        setGravity(Gravity.CENTER);
        setAllCaps(false);
        setStateListAnimator(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground()).setCornerRadius(Math.min(w, h) / 2f);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
