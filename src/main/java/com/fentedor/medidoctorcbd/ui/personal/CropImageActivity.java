package com.fentedor.medidoctorcbd.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Square crop of a picture, started by Utils.cropImage with the picture's Uri as data. The picture
 * is moved and pinch-zoomed under a fixed square frame; "确定" saves the framed part as a JPEG of
 * at most {@link #OUTPUT_SIZE} px in the cache folder and returns RESULT_OK with its path in the
 * extra "path"; "取消" or back returns RESULT_CANCELED. The screen is built in code.
 */
public class CropImageActivity extends AppCompatActivity {

    public static final String EXTRA_PATH = "path";
    /**
     * Longest side the picture is decoded at, and side of the saved crop.
     */
    private static final int DECODE_MAX = 2048;
    private static final int OUTPUT_SIZE = 640;

    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = load(getIntent().getData());
        if (bitmap == null) {
            ToastUtil.showMessage("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(buildContent(bitmap));
    }

    private View buildContent(Bitmap bitmap) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cropView = new CropView(this, bitmap);
        root.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0x99000000);
        TextView cancel = barButton("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView confirm = barButton("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(bar, barParams);
        return root;
    }

    private TextView barButton(String text) {
        TextView button = new TextView(this);
        int padding = dp(this, 16);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setText(text);
        return button;
    }

    private void saveAndFinish() {
        Bitmap cropped = cropView.crop(OUTPUT_SIZE);
        if (cropped == null) {
            ToastUtil.showMessage("图片裁剪失败");
            return;
        }
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            ToastUtil.showMessage("图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Decodes the picture at most DECODE_MAX px on its long side, turned upright by its EXIF
     * orientation; null when it can't be read.
     */
    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > DECODE_MAX) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int degrees = readRotation(uri);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    private int readRotation(Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The picture under a centred square frame. The picture always covers the frame: it can be
     * dragged and zoomed (up to five times the covering scale) but not moved off the frame.
     */
    static class CropView extends View {

        private static final float MAX_ZOOM = 5f;

        private final Bitmap bitmap;
        private final Matrix matrix = new Matrix();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF frame = new RectF();
        private final ScaleGestureDetector scaleDetector;
        private float minScale;
        private float lastX;
        private float lastY;
        private int activePointerId = -1;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(dp(context, 1));
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float current = currentScale();
                    float factor = detector.getScaleFactor();
                    float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * factor));
                    factor = target / current;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float side = Math.min(w, h) - 2 * dp(getContext(), 24);
            frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
            minScale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2f,
                    frame.centerY() - bitmap.getHeight() * minScale / 2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            int w = getWidth();
            int h = getHeight();
            canvas.drawRect(0, 0, w, frame.top, shadePaint);
            canvas.drawRect(0, frame.bottom, w, h, shadePaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // The drag goes on with a finger that stays down.
                    int upIndex = event.getActionIndex();
                    if (event.getPointerId(upIndex) == activePointerId) {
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
            return values[Matrix.MSCALE_X];
        }

        /**
         * Moves the picture back so that it fills the frame on every side.
         */
        private void keepFrameCovered() {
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

        /**
         * The framed part of the picture, scaled down to at most maxSide px; null before layout.
         */
        Bitmap crop(int maxSide) {
            if (frame.isEmpty()) {
                return null;
            }
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return null;
            }
            RectF source = new RectF(frame);
            inverse.mapRect(source);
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
            Bitmap scaled = Bitmap.createScaledBitmap(square, maxSide, maxSide, true);
            if (scaled != square) {
                square.recycle();
            }
            return scaled;
        }
    }
}
