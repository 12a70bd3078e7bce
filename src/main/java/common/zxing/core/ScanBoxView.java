/*
 * Draws the scanner overlay around a framing rectangle computed from the view size and the barcode
 * flag. onSizeChanged and setIsBarcode recompute the rectangle, and onDraw recomputes it when it
 * is empty. Each draw paints the mask, the corners, the scan line and the tip, then advances the
 * line and posts a redraw of the box area after 16 ms while the view is visible. Hiding the view
 * stops that loop; invalidating it again restarts it.
 */
package common.zxing.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The overlay of the scanner: dims everything outside the scan box, draws the box corners, a
 * moving scan line and a tip text under the box. In barcode mode the box is wide and short.
 */
public class ScanBoxView extends View {

    /**
     * Translucent black for the area outside the box.
     */
    private static final int MASK_COLOR = 0x66000000;
    private static final int CORNER_COLOR = 0xFF1AAD19;
    /**
     * Delay between scan-line steps, about 60 per second.
     */
    private static final long LINE_FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recomputed in place; getFramingRect hands out copies.
     */
    private final Rect framingRect = new Rect();
    private boolean isBarcode;
    private String qrCodeTipText = "将二维码放入框内，即可自动扫描";
    private String barCodeTipText = "将条码放入框内，即可自动扫描";
    /**
     * How far the scan line sits below the top corner bars; reset to 0 when it reaches the bottom
     * or the box changes.
     */
    private float lineOffset;
    private final float cornerLength;
    private final float cornerWidth;
    private final float lineStep;

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerLength = dp(20);
        cornerWidth = dp(3);
        lineStep = dp(2);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setQRCodeTipText(String tipText) {
        this.qrCodeTipText = tipText;
        invalidate();
    }

    public String getQRCodeTipText() {
        return qrCodeTipText;
    }

    public void setIsBarcode(boolean isBarcode) {
        this.isBarcode = isBarcode;
        // Uses the current size; before layout this leaves the rectangle empty, and onDraw
        // computes it later.
        calculateFramingRect(getWidth(), getHeight());
        invalidate();
    }

    public boolean getIsBarcode() {
        return isBarcode;
    }

    /**
     * The scan box in this view's coordinates.
     */
    public Rect getFramingRect() {
        // Returns a copy, so callers cannot move the box the overlay draws.
        return new Rect(framingRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateFramingRect(w, h);
    }

    private void calculateFramingRect(int width, int height) {
        if (width <= 0 || height <= 0) {
            framingRect.setEmpty();
            return;
        }
        // The box is 70% of the shorter side. For 1080 × 1920 it is 756 wide, 378 tall in barcode
        // mode, left 162, and its top (1920 − 756) / 2 × 0.8 = 465, so it sits above centre and
        // leaves room for the tip.
        int boxWidth = (int) (Math.min(width, height) * 0.7f);
        int boxHeight = isBarcode ? boxWidth / 2 : boxWidth;
        int left = (width - boxWidth) / 2;
        int top = (int) ((height - boxHeight) / 2f * 0.8f);
        framingRect.set(left, top, left + boxWidth, top + boxHeight);
        lineOffset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rectangle is recomputed once; if it is still empty, as for a zero size, nothing
        // is drawn.
        if (framingRect.isEmpty()) {
            calculateFramingRect(getWidth(), getHeight());
            if (framingRect.isEmpty()) {
                return;
            }
        }
        int width = getWidth();
        int height = getHeight();
        Rect box = framingRect;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four strips around the box, full-width above and below it and beside it between, so the
        // mask covers everything outside the box with no overlap.
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);

        paint.setColor(CORNER_COLOR);
        float l = box.left;
        float t = box.top;
        float r = box.right;
        float b = box.bottom;
        // Each corner is two bars, cornerLength × cornerWidth horizontally and cornerWidth ×
        // cornerLength vertically.
        canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, paint);
        canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, paint);
        canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, paint);
        canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, paint);
        canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, paint);
        canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, paint);
        canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, paint);
        canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, paint);

        // The scan line walks down the box and starts again at the top.
        float lineY = t + cornerWidth + lineOffset;
        // The line is inset two corner widths from each side and is 1.5 dp tall, drawn in the
        // corner colour still set on the paint.
        canvas.drawRect(l + cornerWidth * 2, lineY, r - cornerWidth * 2, lineY + dp(1.5f), paint);
        lineOffset += lineStep;
        // The line wraps at the bottom corner bars. At density 3 with a 756 px box, a 9 px corner
        // and 6 px steps, that takes about 123 frames, near 2 s.
        if (t + cornerWidth + lineOffset >= b - cornerWidth) {
            lineOffset = 0;
        }

        String tip = isBarcode ? barCodeTipText : qrCodeTipText;
        if (tip != null && tip.length() > 0) {
            // The layout is 32 dp narrower than the view and moved 16 dp in, leaving 16 dp on each
            // side, and sits 20 dp below the box.
            StaticLayout layout = new StaticLayout(tip, tipPaint, width - (int) dp(32),
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
            canvas.save();
            canvas.translate(dp(16), box.bottom + dp(20));
            layout.draw(canvas);
            canvas.restore();
        }

        if (getVisibility() == VISIBLE) {
            // Only the box area is redrawn by the loop, so a changed tip text needs the full
            // invalidate its setter makes.
            postInvalidateDelayed(LINE_FRAME_DELAY, box.left, box.top, box.right, box.bottom);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
