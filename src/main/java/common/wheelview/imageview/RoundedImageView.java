/*
 * Draws the drawable as a rounded rectangle instead of letting ImageView draw it, because onDraw
 * never calls super and scaleType has no effect. On each draw it turns the drawable into a bitmap
 * with ShapeBitmaps.toBitmap, or reuses the one cached for the same drawable. It aims a
 * BitmapShader with centerCrop so the picture covers the padded content area. It then fills that
 * area as a rounded rectangle. setImageDrawable clears the cached bitmap and requests a redraw.
 */
package common.wheelview.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture (centre-crop) with rounded corners of 5dp.
 */
public class RoundedImageView extends ImageView {

    private static final float CORNER_RADIUS_DP = 5f;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private Drawable shaderSource;
    private Bitmap bitmap;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Reuses the cached bitmap unless the drawable object changed or the cache was cleared.
        if (drawable != shaderSource || bitmap == null) {
            shaderSource = drawable;
            bitmap = ShapeBitmaps.toBitmap(drawable, (int) width, (int) height);
        }
        if (bitmap == null) {
            // Null when no width or height can be found for the bitmap; the view then stays empty.
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        ShapeBitmaps.centerCrop(shaderMatrix, bitmap, getPaddingLeft(), getPaddingTop(), width, height);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The radius follows screen density: 5dp is 15 px at density 3.0.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        // The rectangle is the content area inside the padding, matching the area centerCrop
        // covered, so the picture exactly fills the rounded shape.
        bounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(bounds, radius, radius, bitmapPaint);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Clearing the cache forces a rebuild even when the same Drawable object returns with
        // changed content.
        bitmap = null;
        invalidate();
    }
}
