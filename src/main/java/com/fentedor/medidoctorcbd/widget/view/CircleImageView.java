package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round portrait image of the current screens. It is the in-house
 * {@link common.wheelview.imageview.CircleImageView} under the widget package that layouts and
 * screens name.
 */
public class CircleImageView extends common.wheelview.imageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
