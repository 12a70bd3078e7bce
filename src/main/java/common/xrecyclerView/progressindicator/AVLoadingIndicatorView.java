/*
 * Draws three dots in a row whose sizes pulse in turn, driven by one looping ValueAnimator. The
 * animator writes a phase from 0 to 1 and invalidates the view, and onDraw turns that phase into a
 * scale for each dot. setVisibility, attach and detach all route through updateAnimation, so the
 * loop runs only while the view is VISIBLE and has a window token, and a detached view holds no
 * animator.
 */
package common.xrecyclerView.progressindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A small busy indicator: three dots that pulse one after the other. It animates only while it is
 * shown and attached to a window.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DEFAULT_COLOR = 0xFF9B9B9B;
    private static final int DEFAULT_SIZE_DP = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DEFAULT_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 30 dp in pixels, e.g. 60 px at density 2; resolveSize keeps an exact spec and caps this
        // size under an at-most spec.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = width / 12f;
        // The gap and radius make three diameters and two gaps fill the width: for width 60, gap
        // is 5 and radius (60 - 10) / 6 = 8.33, so 6 × 8.33 + 2 × 5 = 60; a short view is limited
        // by height / 2 instead.
        float radius = Math.min((width - 2 * gap) / 6f, height / 2f);
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < 3; i++) {
            // Each dot runs a third of a cycle behind the previous one.
            float t = (phase + i / 3f) % 1f;
            // The scale runs from 0.4 up to 1.0 at t = 0.5: at phase 0 the dots get 0.4, 0.92 and
            // 0.92.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * t));
            float cx = getPaddingLeft() + radius + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius * scale, paint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void updateAnimation() {
        // getWindowToken is null while detached, so a view made visible before it is attached
        // waits for onAttachedToWindow.
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // A running animator is kept, so repeated visibility calls neither restart the phase nor
        // stack a second update listener.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // One linear pass of 750 ms from 0 to 1, repeated without end, so the phase wraps back to
        // 0 each cycle.
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Dropping the cancelled animator makes the next start build a fresh one.
            animator = null;
        }
    }
}
