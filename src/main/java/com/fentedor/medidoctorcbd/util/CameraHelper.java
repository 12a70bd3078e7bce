package com.fentedor.medidoctorcbd.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

/**
 * Starts the camera or the gallery for a picture. The camera writes to
 * AppPaths.IMAGE_DIR/TEMP_PHOTO_NAME and answers with request code 1006; the gallery answers
 * with 1005 and the picture's Uri as the result data.
 */
public class CameraHelper {

    public static final String TEMP_PHOTO_NAME = "temp_photo.jpg";
    public static final int REQUEST_GALLERY = 1005;
    public static final int REQUEST_CAMERA = 1006;

    private final Context context;

    public CameraHelper(Context context) {
        this.context = context;
    }

    /**
     * The file the camera writes to; its folder is made when missing.
     */
    public File getPhotoFile() {
        File dir = new File(AppPaths.IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, TEMP_PHOTO_NAME);
    }

    public void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        start(activity, intent, REQUEST_CAMERA);
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, REQUEST_GALLERY);
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage("没有可用的应用");
        }
    }
}
