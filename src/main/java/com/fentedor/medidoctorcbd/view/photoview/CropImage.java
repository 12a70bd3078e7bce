package com.fentedor.medidoctorcbd.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.fentedor.medidoctorcbd.util.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The crop of the crop screen: puts the square frame over the picture shown in a CropImageView,
 * cuts out the framed part (at most {@link #OUTPUT_SIZE} px) and saves it as a JPEG. The handler
 * gets {@link #MSG_SAVE_START} and {@link #MSG_SAVE_DONE} around the saving.
 */
public class CropImage {

    public static final int MSG_SAVE_START = 1;
    public static final int MSG_SAVE_DONE = 2;
    /** Side of the saved crop at most. */
    public static final int OUTPUT_SIZE = 640;

    private final Context context;
    private final CropImageView view;
    private final Handler handler;

    public CropImage(Context context, CropImageView view, Handler handler) {
        this.context = context;
        this.view = view;
        this.handler = handler;
    }

    /** Shows the frame over the bitmap, which the view already holds. */
    public void crop(Bitmap bitmap) {
        view.showFrame(bitmap != null);
    }

    /** The framed part of the picture, or null before the view is laid out. */
    public Bitmap cropAndSave() {
        return view.cropFramed(OUTPUT_SIZE);
    }

    /**
     * Saves the bitmap as a JPEG in the app's picture folder (the cache folder when that can't be
     * written) and returns its path; null for no bitmap or when it can't be written.
     */
    public String savePhotoToSDCard(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        notify(MSG_SAVE_START);
        String path = ImageCompressor.saveBitmap(bitmap);
        if (path == null) {
            File out = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                path = out.getAbsolutePath();
            } catch (Exception e) {
                path = null;
            }
        }
        notify(MSG_SAVE_DONE);
        return path;
    }

    private void notify(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
