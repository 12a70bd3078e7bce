/*
 * Loads images into ImageViews; every display method funnels into load. load sets the placeholder,
 * works out the target size, and looks in the memory cache under a key built from uri, size and
 * radius. On a miss it records that key as the view's latest request in PENDING and runs decode on
 * a three-thread pool. decode picks download plus decodeFile, decodeContent, or decodeFile by
 * scheme, and each path uses a bounds pass and sampleSize. The result is cached and posted to the
 * main thread, where it is applied only if PENDING still holds the same key. appContext and
 * cacheDir come from init, or later from ContextHolder or the view.
 */
package com.fentedor.maxim.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.util.ContextHolder;
import com.fentedor.maxim.util.MD5Util;
import com.fentedor.maxim.util.log.MaxLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads images into ImageViews. http(s) URLs are downloaded with the shared OkHttp client and kept
 * in a disk cache folder; local files (a path, "file://" or "content://") are read directly.
 * Decoding happens off the main thread, scaled down to the requested size or the view's size
 * (at most the screen), and decoded bitmaps are kept in a memory cache. The placeholder is set at
 * once; the image replaces it when loaded, or the placeholder stays when loading fails. A view
 * that is asked for another image meanwhile only receives the latest one.
 */
public final class ImageLoaderHelper {

    private static final String TAG = "ImageLoaderHelper";

    /**
     * Results are posted through this handler because views must be touched on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * At most three decodes or downloads run at once, and further loads wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Maps each view to the key of its latest request. Weak keys let views that are no longer
     * referenced drop out. Every access synchronizes on the map.
     */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();
    /**
     * The budget is an eighth of the maximum heap, counted in bytes through sizeOf. The min keeps
     * it within the int range the constructor takes.
     */
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /**
     * Volatile because these are written by init or load and read by pool threads.
     */
    private static volatile Context appContext;
    private static volatile File cacheDir;
    private static volatile boolean debug;

    private ImageLoaderHelper() {
    }

    /**
     * Sets the context and the disk cache folder for downloaded images.
     *
     * @param debug logs each load failure when true
     */
    public static void init(Context context, File cacheDirectory, boolean debug) {
        // A null context throws NullPointerException here.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ContextHolder.set(context);
        // Downloads go into an "images" subfolder. When this is null, the app's cache folder is
        // used when needed.
        cacheDir = cacheDirectory != null ? new File(cacheDirectory, "images") : null;
        ImageLoaderHelper.debug = debug;
    }

    /**
     * Drops the decoded bitmaps kept in memory.
     */
    public static void clearMemory() {
        MEMORY.evictAll();
    }

    /**
     * Deletes the downloaded images on disk.
     */
    public static void clearDiskCache() {
        File dir = cacheDir;
        // Uses the same fallback as download, so this deletes the folder that download actually
        // writes to.
        if (dir == null && appContext != null) {
            dir = new File(appContext.getCacheDir(), "images");
        }
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Deletes only files directly inside the folder, which includes leftover temporary
                // files.
                f.delete();
            }
        }
    }

    /**
     * Shows the image at uri (URL or local file) with defaultRes as placeholder and error image
     * (0 for none).
     */
    public static void displayImage(String uri, ImageView imageView, int defaultRes) {
        load(uri, imageView, defaultRes, 0, 0, 0);
    }

    /**
     * Shows a local image file.
     */
    public static void displayFromSdCard(String path, ImageView imageView, int defaultRes) {
        load(path, imageView, defaultRes, 0, 0, 0);
    }

    /**
     * Shows the image with its corners rounded by cornerRadius pixels.
     */
    public static void displayCircularImage(String uri, ImageView imageView, int defaultRes, int cornerRadius) {
        load(uri, imageView, defaultRes, 0, 0, cornerRadius);
    }

    /**
     * Shows the image decoded for a width x height pixel target.
     */
    public static void displyImageWidthHeight(String uri, ImageView imageView, int defaultRes, int width, int height) {
        load(uri, imageView, defaultRes, width, height, 0);
    }

    private static void load(final String uri, final ImageView view, final int defaultRes,
                             int width, int height, final int radius) {
        if (view == null) {
            return;
        }
        if (defaultRes != 0) {
            // Set before any early return, so an empty uri or a failed load leaves the placeholder
            // showing.
            view.setImageResource(defaultRes);
        }
        if (uri == null || uri.trim().isEmpty()) {
            synchronized (PENDING) {
                // Forgetting the view makes any older load still in flight for it discard its
                // result.
                PENDING.remove(view);
            }
            return;
        }
        int[] size = targetSize(view, width, height);
        final int w = size[0];
        final int h = size[1];
        // For example, uri "u" at 300x200 with radius 8 gives "u#300x200r8", so each size and
        // radius of the same image is cached separately.
        final String key = uri + "#" + w + "x" + h + "r" + radius;
        Bitmap cached = MEMORY.get(key);
        if (cached != null) {
            synchronized (PENDING) {
                // A cache hit also makes any older in-flight result for this view be discarded.
                PENDING.remove(view);
            }
            view.setImageBitmap(cached);
            return;
        }
        synchronized (PENDING) {
            PENDING.put(view, key);
        }
        // Falls back first to ContextHolder and then to the view's own application context.
        if (appContext == null) {
            appContext = ContextHolder.get();
            if (appContext == null) {
                appContext = view.getContext().getApplicationContext();
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(uri.trim(), w, h);
                    if (bitmap != null && radius > 0) {
                        bitmap = roundCorners(bitmap, radius);
                    }
                } catch (Exception | OutOfMemoryError e) {
                    if (debug) {
                        MaxLog.e(TAG, "load failed: " + uri + " " + e);
                    }
                }
                if (bitmap != null) {
                    // The bitmap is cached even if the view has moved on, so a later request for
                    // the same key is a hit.
                    MEMORY.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            // For example, if a view asks for A and then B, and A finishes
                            // afterwards, PENDING holds B's key and A's result is dropped.
                            if (!key.equals(PENDING.get(view))) {
                                return;
                            }
                            PENDING.remove(view);
                        }
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (defaultRes != 0) {
                            // On failure the placeholder is set again.
                            view.setImageResource(defaultRes);
                        }
                    }
                });
            }
        });
    }

    /**
     * Width and height each come from the explicit argument, then the measured size, then a
     * positive layout size. MATCH_PARENT and WRAP_CONTENT are negative and skipped. The result is
     * capped at the screen size. 1080x1920 is used when the display metrics report 0.
     */
    private static int[] targetSize(ImageView view, int width, int height) {
        int screenW = view.getResources().getDisplayMetrics().widthPixels;
        int screenH = view.getResources().getDisplayMetrics().heightPixels;
        int w = width > 0 ? width : view.getWidth();
        int h = height > 0 ? height : view.getHeight();
        if (w <= 0 && view.getLayoutParams() != null && view.getLayoutParams().width > 0) {
            w = view.getLayoutParams().width;
        }
        if (h <= 0 && view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            h = view.getLayoutParams().height;
        }
        if (w <= 0 || w > screenW) {
            w = screenW > 0 ? screenW : 1080;
        }
        if (h <= 0 || h > screenH) {
            h = screenH > 0 ? screenH : 1920;
        }
        return new int[]{w, h};
    }

    private static Bitmap decode(String uri, int w, int h) throws IOException {
        // The lowercase copy is used only for the scheme tests, and the original uri is passed on.
        String lower = uri.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            File file = download(uri);
            return file == null ? null : decodeFile(file.getAbsolutePath(), w, h);
        }
        if (lower.startsWith("content://") || lower.startsWith("android.resource://")) {
            return decodeContent(Uri.parse(uri), w, h);
        }
        // Anything without a known scheme is treated as a plain file path.
        String path = lower.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
        return path == null ? null : decodeFile(path, w, h);
    }

    private static File download(String url) throws IOException {
        File dir = cacheDir;
        if (dir == null && appContext != null) {
            dir = new File(appContext.getCacheDir(), "images");
        }
        if (dir == null) {
            return null;
        }
        // The file is named by the MD5 of the URL, so the same URL reuses its file. A zero-length
        // file counts as missing.
        File file = new File(dir, MD5Util.MD5(url));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Request request = new Request.Builder().url(url).get().build();
        // A blocking execute is used because this runs on a pool thread.
        Response response = OkHttpManager.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A response that is not successful writes nothing and makes this load fail.
                return null;
            }
            // A unique temporary file keeps two threads that download the same URL from writing
            // into one file. The rename then makes a complete file visible under the cached name.
            File temp = File.createTempFile(file.getName(), ".tmp", dir);
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // When the rename fails, the temporary file is deleted and this load fails.
            if (!temp.renameTo(file)) {
                temp.delete();
                return null;
            }
            return file;
        } finally {
            response.close();
        }
    }

    private static Bitmap decodeFile(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds pass reads only the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A file that is not a decodable image gives no size, so the load fails.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, w, h);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    private static Bitmap decodeContent(Uri uri, int w, int h) throws IOException {
        Context ctx = appContext;
        if (ctx == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The stream cannot be rewound after the bounds pass, so the content is opened twice.
        InputStream in = ctx.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, w, h);
        opts.inJustDecodeBounds = false;
        in = ctx.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static int sampleSize(int srcW, int srcH, int reqW, int reqH) {
        int sample = 1;
        // Doubles while both sides would stay at least the requested size. For example, 4000x3000
        // with a request of 500x400 goes 2, then 4, then stops because 3000/8 = 375 < 400, giving
        // 4 and a 1000x750 decode.
        while (srcW / (sample * 2) >= reqW && srcH / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap roundCorners(Bitmap src, int radius) {
        // A new ARGB_8888 bitmap, so the area outside the rounded rectangle stays transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels inside the rounded rectangle. The rectangle equals
        // the bitmap size, so CLAMP never extends any edge.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }
}
