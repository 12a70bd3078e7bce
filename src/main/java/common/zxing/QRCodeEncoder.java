package common.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Builds square QR code bitmaps with zxing. The calls are synchronous, so run them off the main
 * thread for large sizes.
 */
public class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    /**
     * Encodes content as a size x size QR code drawn in foregroundColor on white. Returns null
     * when content is empty or cannot be encoded.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor) {
        return syncEncodeQRCode(content, size, foregroundColor, Color.WHITE, null);
    }

    /**
     * As above, with logo (if not null) drawn in the middle at a fifth of the code's width. The
     * high error-correction level keeps the code readable under the logo.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        return syncEncodeQRCode(content, size, foregroundColor, Color.WHITE, logo);
    }

    private static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor,
                                           int backgroundColor, Bitmap logo) {
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return logo != null ? addLogo(bitmap, logo) : bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap qrCode, Bitmap logo) {
        int qrWidth = qrCode.getWidth();
        int qrHeight = qrCode.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (qrWidth == 0 || qrHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return qrCode;
        }
        float scale = qrWidth / 5f / logoWidth;
        int drawWidth = Math.round(logoWidth * scale);
        int drawHeight = Math.round(logoHeight * scale);
        int left = (qrWidth - drawWidth) / 2;
        int top = (qrHeight - drawHeight) / 2;
        Bitmap result = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qrCode, 0, 0, null);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + drawWidth, top + drawHeight), null);
        return result;
    }
}
