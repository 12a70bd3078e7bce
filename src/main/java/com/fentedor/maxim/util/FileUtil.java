package com.fentedor.maxim.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers and the app's folders on external storage.
 */
public final class FileUtil {

    /** Root folder of the app on external storage (one level under the storage root). */
    public static final String CACHE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fentedorDoctor";
    public static final String imageFolderPath = CACHE_PATH + File.separator + "image";
    public static final String audioFolderPath = CACHE_PATH + File.separator + "audio";
    public static final String downloadFolderPath = CACHE_PATH + File.separator + "download";
    public static final String logFolderPath = CACHE_PATH + File.separator + "log";

    private FileUtil() {
    }

    /**
     * The app's external cache folder, or its internal cache folder when external storage is not
     * available.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Size in bytes of a file, or of all files under a folder; 0 for null or a missing path.
     */
    public static long getFileSize1(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize1(child);
            }
        }
        return size;
    }

    /**
     * Formats a byte count: under 1024 as "12B", then "1.50K", "2.00M", "1.20G".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    /**
     * Deletes a file, or every file under a folder (at any depth). Folders themselves are kept,
     * so folder structures set up by the app survive a cache clear.
     */
    public static void deleteAllFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFile(child);
            }
        }
    }

    /**
     * Unpacks a zip file from the app's assets into outputDirectory, creating folders as needed.
     * With isReWrite false, files that already exist are left as they are.
     */
    public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite)
            throws IOException {
        File outDir = new File(outputDirectory);
        if (!outDir.exists() && !outDir.mkdirs()) {
            throw new IOException("cannot create " + outputDirectory);
        }
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        InputStream in = context.getAssets().open(assetName);
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.exists() && !target.mkdirs()) {
                        throw new IOException("cannot create " + target);
                    }
                    continue;
                }
                if (target.exists() && !isReWrite) {
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Makes the folder at path (and its parents) when it does not exist yet.
     */
    public static File createDirFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Makes an empty file at path (with its folder), replacing an existing one; null when it
     * cannot be made.
     */
    public static File createNewFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
