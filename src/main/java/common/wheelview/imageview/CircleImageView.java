/*
 * Draws the drawable clipped to a circle instead of letting ImageView draw it, because onDraw
 * never calls super and scaleType has no effect. onDraw turns the drawable into a bitmap with
 * ShapeBitmaps.toBitmap and caches it along with its source drawable. centerCrop positions a
 * BitmapShader so the picture covers the padded content area, and the circle is filled with that
 * shader. setImageDrawable clears the cache so the next draw rebuilds it.
 */
package common.wheelview.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to a circle (centre-crop), as used for avatars.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Drawable shaderSource;
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The bitmap is rebuilt only when the drawable changed or setImageDrawable cleared it, so
        // ordinary redraws reuse it.
        if (drawable != shaderSource || bitmap == null) {
            shaderSource = drawable;
            bitmap = ShapeBitmaps.toBitmap(drawable, (int) width, (int) height);
        }
        if (bitmap == null) {
            // toBitmap returns null when neither the drawable nor the view gives a usable size;
            // nothing is drawn then.
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        ShapeBitmaps.centerCrop(shaderMatrix, bitmap, getPaddingLeft(), getPaddingTop(), width, height);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The radius comes from the shorter side: a 100 by 60 px content area gives a 30 px circle
        // centred in it, leaving empty strips left and right.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, bitmapPaint);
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
