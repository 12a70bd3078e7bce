/*
 * Draws a bitmap through one Matrix and shades the view outside a centred square frame.
 * layoutFrame places the frame and resets the matrix to the covering scale whenever the bitmap or
 * the view size changes. onTouchEvent pans the matrix, a ScaleGestureDetector zooms it, and
 * keepFrameCovered follows each change. cropFramed maps the frame back through the inverted matrix
 * to cut the matching square from the bitmap. Touches are ignored until the frame is shown.
 */
package com.fentedor.medidoctorcbd.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The picture of the crop screen under a centred square frame. Once the frame shows, the picture
 * always covers it: it can be dragged and pinch-zoomed (up to five times the covering scale) but not
 * moved off the frame.
 */
public class CropImageView extends View {

    /**
     * Upper zoom bound as a multiple of minScale.
     */
    private static final float MAX_ZOOM = 5f;

    private Bitmap bitmap;
    private boolean frameShown;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the bitmap just covers the frame; the pinch never takes the scale below it.
     */
    private float minScale;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(1));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                // Clamps the new scale into [minScale, minScale * 5]. With minScale 0.5, a current
                // scale of 2.4 and a factor of 1.25, the target is 2.5, so the matrix is scaled by
                // 2.5 / 2.4.
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * detector.getScaleFactor()));
                float factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus point can pull an edge inside the frame.
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /** Removes the frame (the picture stays). */
    public void clear() {
        frameShown = false;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutFrame();
        invalidate();
    }

    /** Shows the bitmap scaled to cover the frame; resetSupp is kept for the callers' form. */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageBitmap(bitmap);
    }

    void showFrame(boolean show) {
        frameShown = show;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /** Puts the frame in the middle and the picture, scaled to cover it, under it. */
    private void layoutFrame() {
        int w = getWidth();
        int h = getHeight();
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // The smaller view side less 24 dp on each side, at least 1 px: a 1080 x 1920 view at
        // density 3 gives 1080 - 144 = 936 px.
        float side = Math.max(1, Math.min(w, h) - 2 * dp(24));
        frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        // The larger ratio makes both bitmap sides at least the frame side. A 2000 x 1000 bitmap
        // under a 936 px frame gets max(0.468, 0.936) = 0.936, which is 1872 x 936 on screen.
        minScale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2f,
                frame.centerY() - bitmap.getHeight() * minScale / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!frameShown) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands around the frame shade the rest of the view and leave the frame area clear.
        canvas.drawRect(0, 0, w, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, w, h, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !frameShown) {
            return false;
        }
        // The detector sees every event first, so a pinch can begin while the drag code below
        // tracks the same pointers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // the drag goes on with a finger that stays down
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointerId) {
                    // Index 1 takes over when index 0 lifts; otherwise index 0 does.
                    int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch only the last position advances, so the picture does not jump
                // when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading the x scale is enough because the matrix is only ever scaled uniformly and
        // translated.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that it fills the frame on every side. */
    private void keepFrameCovered() {
        // Takes the bitmap's on-screen bounds and moves back any side that has entered the frame,
        // by the size of the gap. A left edge at 110 with the frame at 72 shifts by -38. Only one
        // side per axis is checked, since the scale stays at or above the covering scale.
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /** The framed part of the picture scaled down to at most maxSide px; null before layout. */
    Bitmap cropFramed(int maxSide) {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, there is no way to map the frame back onto the bitmap.
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        // Rounding can land just past the bitmap, so the rectangle is clipped to it, and the
        // shorter side keeps the result square.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int right = Math.min(bitmap.getWidth(), Math.round(source.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(source.bottom));
        int side = Math.min(right - left, bottom - top);
        if (side <= 0) {
            return null;
        }
        Bitmap square = Bitmap.createBitmap(bitmap, left, top, side, side);
        if (side <= maxSide) {
            return square;
        }
        // A 936 px square with maxSide 640 comes back as 640 x 640; smaller squares are returned
        // as cut.
        return Bitmap.createScaledBitmap(square, maxSide, maxSide, true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
