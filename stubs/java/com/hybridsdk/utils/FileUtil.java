/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the hybrid SDK: the private root directory that holds the web app cache,
 * recursive delete and unzip.
 */
public class FileUtil {
    private static final String ROOT_DIR = "hybrid";

    /** The SDK's directory inside the app's private files dir, created on demand. */
    public static File getRootDir(Context context) {
        File dir = new File(context.getFilesDir(), ROOT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes a file, or a directory with everything in it. Returns true when nothing is left. */
    public static boolean deleteAllFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Unpacks a zip file into destDir. */
    public static void unZip(File zipFile, File destDir) throws IOException {
        InputStream in = new FileInputStream(zipFile);
        try {
            unZip(in, destDir);
        } finally {
            in.close();
        }
    }

    /**
     * Unpacks a zip stream into destDir, creating it if needed. Entries that would land outside
     * destDir are refused.
     */
    public static void unZip(InputStream zipStream, File destDir) throws IOException {
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        String destPath = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(zipStream);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            File target = new File(destDir, entry.getName());
            if (!target.getCanonicalPath().startsWith(destPath)) {
                throw new IOException("zip entry outside target dir: " + entry.getName());
            }
            if (entry.isDirectory()) {
                if (!target.exists() && !target.mkdirs()) {
                    throw new IOException("cannot create " + target);
                }
            } else {
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    int n;
                    while ((n = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            zis.closeEntry();
        }
    }

    /** Reads a small text file; null when it is missing or unreadable. */
    public static String readText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes text to a file, replacing it. */
    public static void writeText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
