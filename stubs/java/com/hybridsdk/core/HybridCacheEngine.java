/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.hybridsdk.utils.Consts;
import com.hybridsdk.utils.FileUtil;
import com.hybridsdk.utils.lIog.Logger;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves pages under HybridManager's base URL from the unpacked web app
 * (getRootDir/hybrid_webapp/&lt;path&gt;) when a file for the path is there; anything else goes
 * to the network.
 */
public class HybridCacheEngine {
    private static final HybridCacheEngine INSTANCE = new HybridCacheEngine();
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("js", "application/javascript");
        MIME_TYPES.put("css", "text/css");
        MIME_TYPES.put("json", "application/json");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("xml", "text/xml");
        MIME_TYPES.put("svg", "image/svg+xml");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("ico", "image/x-icon");
        MIME_TYPES.put("woff", "font/woff");
        MIME_TYPES.put("woff2", "font/woff2");
        MIME_TYPES.put("ttf", "font/ttf");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("mp4", "video/mp4");
    }

    private volatile Context mContext;

    public static HybridCacheEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HybridManager.setContext(mContext);
    }

    public boolean isInit() {
        return mContext != null;
    }

    /** The cached file for url, or null when the URL is not under the base URL or not cached. */
    public File getCacheFile(String url) {
        Context context = mContext;
        String base = HybridManager.getBaseUrl();
        if (context == null || TextUtils.isEmpty(base) || url == null || !url.startsWith(base)) {
            return null;
        }
        String path = url.substring(base.length());
        if (!base.endsWith("/") && !path.isEmpty() && "/?#".indexOf(path.charAt(0)) < 0) {
            return null;
        }
        int cut = indexOfAny(path, '?', '#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.isEmpty() || path.contains("..")) {
            return null;
        }
        File webapp = new File(FileUtil.getRootDir(context), Consts.WEBAPP_DIR);
        File file = new File(webapp, path);
        return file.isFile() ? file : null;
    }

    /** A response read from the cached copy of url, or null to load it from the network. */
    public WebResourceResponse getResponse(String url) {
        File file = getCacheFile(url);
        if (file == null) {
            return null;
        }
        try {
            String mime = mimeType(file.getName());
            String encoding = mime.startsWith("text/") || mime.endsWith("javascript") || mime.endsWith("json")
                    || mime.endsWith("xml") ? "utf-8" : null;
            return new WebResourceResponse(mime, encoding, new FileInputStream(file));
        } catch (IOException e) {
            Logger.e("cannot read cached " + file + ": " + e);
            return null;
        }
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
        String mime = MIME_TYPES.get(ext);
        return mime != null ? mime : "application/octet-stream";
    }

    private static int indexOfAny(String text, char a, char b) {
        int i = text.indexOf(a);
        int j = text.indexOf(b);
        if (i < 0) {
            return j;
        }
        if (j < 0) {
            return i;
        }
        return Math.min(i, j);
    }
}
