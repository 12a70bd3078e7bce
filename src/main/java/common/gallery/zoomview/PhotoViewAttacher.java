/*
 * Registers itself as the image view's touch and layout-change listener and forces the MATRIX
 * scale type. onTouch manages parent interception and the spring-back after an over-shrunk pinch,
 * then feeds each event to the scale and gesture detectors. Their callbacks change only
 * suppMatrix. Every change ends in checkAndApply, which keeps the image in bounds and sets
 * baseMatrix followed by suppMatrix on the view. update() resets the zoom and refits the image; it
 * runs at construction, on each bounds change, and whenever PhotoView gets a new image.
 */
package common.gallery.zoomview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Adds pinch zoom, double-tap zoom, drag while zoomed and a tap callback to an ImageView. The
 * image is fitted to the view (centred) and the user's zoom and pan are kept in a second matrix
 * that is applied on top.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Called when the user taps the view once (not part of a double tap). x and y are the tap
     * position in view coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Scales are relative to the fitted image. A pinch may briefly reach 0.75 × MIN_SCALE; the
     * image springs back on release.
     */
    public static final float MIN_SCALE = 1.0f;
    public static final float MID_SCALE = 2.0f;
    public static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan in view coordinates, applied after baseMatrix. getScale reads this matrix
     * alone.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so each call overwrites the rect returned by the previous call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to go on to report scrolls
                // and taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between fitted and the middle zoom, centred on the tap.
                if (getScale() < MID_SCALE - 0.01f) {
                    // Below 1.99 (for example 1.0 or 1.5) the image zooms to 2. At 2 or above (up
                    // to 3) it returns to fitted. The 0.01 margin absorbs float drift around
                    // exactly 2.
                    setScale(MID_SCALE, e.getX(), e.getY());
                } else {
                    setScale(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A two-finger pinch also produces scroll callbacks; panning during the pinch
                // would fight the focus-point scaling.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                // Clamping happens before the edge test, so the rect reflects where the image
                // actually ended up.
                checkAndApply();
                // Let a surrounding pager take the gesture when the image cannot pan further.
                RectF rect = getDisplayRect();
                // The 0.5px tolerance absorbs float error. For example, a finger moving right
                // gives distanceX < 0; if the left edge already shows, the parent may take the
                // gesture.
                boolean atLeft = rect == null || rect.left >= -0.5f;
                boolean atRight = rect == null || rect.right <= PhotoViewAttacher.this.imageView.getWidth() + 0.5f;
                if ((distanceX < 0 && atLeft) || (distanceX > 0 && atRight)) {
                    allowParentIntercept(true);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                float target = scale * factor;
                // Adjusts the factor so the result lands exactly on the limit. For example, at
                // scale 2.8 with factor 1.2 the target is 3.36, so the factor becomes 3 / 2.8 ≈
                // 1.071.
                if (target > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (target < MIN_SCALE * 0.75f) {
                    factor = MIN_SCALE * 0.75f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
        // The view may still have zero size here; then baseMatrix stays reset until the first
        // layout change calls update() again.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Refits the image to the view and drops any zoom; called when the drawable or the size
     * changes.
     */
    public void update() {
        suppMatrix.reset();
        updateBaseMatrix();
        checkAndApply();
    }

    /**
     * Current zoom relative to the fitted image (1 = fitted).
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // Takes the length of the scale column rather than scaleX alone, so the result would still
        // hold if the matrix were rotated.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Zooms to scale (clamped to MIN_SCALE..MAX_SCALE) around the given focus point.
     */
    public void setScale(float scale, float focusX, float focusY) {
        // The target is clamped first, then turned into a factor relative to the current scale.
        // For example, going from 3 to MIN_SCALE posts a factor of 1/3 around the focus point.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndApply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable the event is not consumed and passes on as usual.
        if (imageView.getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new finger takes the gesture back from the parent; onScroll hands it over
                // again only at an edge.
                allowParentIntercept(false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                allowParentIntercept(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch that ended below the fitted size springs back.
                if (getScale() < MIN_SCALE) {
                    // Scaling around the displayed image's centre grows it back in place.
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        setScale(MIN_SCALE, rect.centerX(), rect.centerY());
                    } else {
                        update();
                    }
                }
                break;
            default:
                break;
        }
        // Every event goes to both detectors, scale first, so onScroll sees whether a pinch is in
        // progress.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every touch stops the view's own onTouchEvent, so taps arrive only through
        // OnViewTapListener.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A layout pass that keeps the same bounds leaves the user's zoom untouched.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            // Allowing interception means clearing the parent's disallow flag.
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Returning early leaves baseMatrix as identity until a later update.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1 and cannot be fitted.
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // Scales uniformly so the whole image fits, then centres it. For example, a 2000×1000
        // image in a 1000×1000 area becomes 1000×500, offset 250px down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        // The fit is applied first, then the user's zoom and pan, the same order checkAndApply
        // uses.
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the image inside the view: centred on an axis where it is smaller than the view,
     * otherwise with no gap at the edges. Then applies the matrix to the view.
     */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float deltaX = 0;
            float deltaY = 0;
            // For example, in a 1000px-wide view, a 500px-wide rect at left 100 gets deltaX = 250
            // − 100 = 150, which centres it. A 2000px-wide rect at left 50 gets −50, so no gap
            // shows on the left.
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            // The correction goes into suppMatrix so that later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        // The matrix is recomputed after the correction and set even when there is no drawable.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
