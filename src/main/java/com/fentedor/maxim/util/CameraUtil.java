package com.fentedor.maxim.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera or the gallery for a picture and turns the returned Uri into a file path.
 * Results arrive in the activity's onActivityResult with {@link #REQUEST_CODE_CAMERA} (the picture
 * is at {@link #getOutImageUri()}) or {@link #REQUEST_CODE_ALBUM} (the picture is data.getData()).
 */
public final class CameraUtil {

    public static final int REQUEST_CODE_CAMERA = 10023;
    public static final int REQUEST_CODE_ALBUM = 10024;

    private static volatile CameraUtil sInstance;

    /** Where the camera writes the last photo requested by takePhotoFromActivity. */
    private Uri outImageUri;

    private CameraUtil() {
    }

    public static CameraUtil getInstance() {
        if (sInstance == null) {
            synchronized (CameraUtil.class) {
                if (sInstance == null) {
                    sInstance = new CameraUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * The output Uri of the last camera request, null before the first one.
     */
    public Uri getOutImageUri() {
        return outImageUri;
    }

    /**
     * Opens the gallery to pick one image; the result comes back with request code 10024.
     */
    public void goAlbumViewActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, REQUEST_CODE_ALBUM);
            } catch (ActivityNotFoundException ignored) {
                // no picker installed
            }
        }
    }

    /**
     * Opens the camera, asking it to write the photo to a new media-store entry (or a file in the
     * app's cache folder when no entry can be made); the result comes back with request code 10023.
     */
    public void takePhotoFromActivity(Activity activity) {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ignored) {
            uri = null;
        }
        if (uri == null) {
            File dir = FileUtil.getExternalCacheDir(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(dir, name));
            } else {
                uri = Uri.fromFile(new File(dir, name));
            }
        }
        outImageUri = uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException ignored) {
            // no camera app
        }
    }

    /**
     * The file path behind a picture Uri: file Uris give their path, media and document Uris the
     * path the media store records. When no path is recorded, the content is copied into the app's
     * cache folder and that copy's path is returned. Null for a null Uri or unreadable content.
     */
    public static String getSelectPicPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if (split.length == 2 && "image".equals(split[0])) {
                path = queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        }
        if (path == null) {
            path = queryData(context, uri, null, null);
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String data = cursor.getString(index);
                    return TextUtils.isEmpty(data) ? null : data;
                }
            }
        } catch (Exception ignored) {
            // provider without a data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(FileUtil.getExternalCacheDir(context), "pic_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
