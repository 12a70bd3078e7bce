package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for list cover pictures. With an exact width and a free height it takes the height
 * that keeps the picture's own proportions (width x intrinsic height / intrinsic width), so a
 * cover loaded from the network is shown whole, without bars; the picture is center-cropped when
 * the height is fixed by the parent.
 */
public class StoreImageView extends ImageView {

    public StoreImageView(Context context) {
        super(context);
        init();
    }

    public StoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoreImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (drawable != null && widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((long) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
