package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Button with a rounded background drawn in code for its normal, pressed and disabled states. A
 * plain colour given as background in the layout becomes the normal colour; another drawable is
 * kept until {@link #setNormalBackgroundColor(int)} is called. The pressed colour is the normal one
 * darkened, the disabled one is the normal one half transparent.
 */
public class StateButton extends AppCompatButton {

    private int normalColor = Color.TRANSPARENT;
    private float radius;

    public StateButton(Context context) {
        super(context);
        init();
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            setNormalBackgroundColor(((ColorDrawable) background).getColor());
        }
    }

    /**
     * Sets the colour of the normal state and derives the pressed and disabled ones from it.
     */
    public void setNormalBackgroundColor(int color) {
        normalColor = color;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, shape(withAlpha(color, 0.5f)));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(darker(color)));
        states.addState(new int[]{}, shape(color));
        setBackground(states);
    }

    public int getNormalBackgroundColor() {
        return normalColor;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    private static int darker(int color) {
        if (Color.alpha(color) == 0) {
            // A transparent button gets a light grey touch feedback.
            return Color.argb(0x22, 0, 0, 0);
        }
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.85f),
                (int) (Color.green(color) * 0.85f), (int) (Color.blue(color) * 0.85f));
    }

    private static int withAlpha(int color, float factor) {
        return Color.argb((int) (Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }
}
