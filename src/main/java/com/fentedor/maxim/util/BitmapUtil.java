/*
 * Encodes text as a square QR code bitmap with the ZXing writer, sized from the screen metrics, by
 * copying the encoder's bit matrix into an ARGB pixel array.
 */
package com.fentedor.maxim.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmap helpers.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Encodes content as a black-on-white QR code whose side is 3/5 of the screen's shorter side.
     * Returns null for empty content or when encoding fails.
     */
    public static Bitmap createQRCode(String content, Resources resources) {
        if (StringUtil.isEmpty(content)) {
            return null;
        }
        int shorter = Math.min(resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        // Example: a 1080x1920 screen gives 1080 * 3 / 5 = 648 px, while any shorter side under
        // 167 px falls back to the 100 px floor.
        int size = Math.max(100, shorter * 3 / 5);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // Keeps only a one-module white border around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The size is read from the matrix, not reused from size, so the pixel array matches
            // what the writer returned.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Row-major layout: pixel (x, y) sits at y * width + x, which is what setPixels
                // expects with a stride of width.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            // Any encoding failure yields null, just as empty content does.
            return null;
        }
    }
}
