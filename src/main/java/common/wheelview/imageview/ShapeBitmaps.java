package common.wheelview.imageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers shared by the shaped image views.
 */
final class ShapeBitmaps {

    private ShapeBitmaps() {
    }

    /**
     * Returns the drawable's bitmap, or draws it into a new bitmap (at its own size, or the view
     * size for drawables without one, such as colours).
     */
    static Bitmap toBitmap(Drawable drawable, int viewWidth, int viewHeight) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : viewWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : viewHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Rect old = new android.graphics.Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    /**
     * Sets matrix so the bitmap covers the given area, scaled evenly and centred.
     */
    static void centerCrop(Matrix matrix, Bitmap bitmap, float left, float top, float width, float height) {
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        float dx = left + (width - bitmap.getWidth() * scale) / 2f;
        float dy = top + (height - bitmap.getHeight() * scale) / 2f;
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
    }
}
