/*
 * Contract for putting an image into an ImageView from a string URL, a Uri, a sized URL or a local
 * file path, each with an int desID, and for clearing the disk and memory caches.
 */
package com.fentedor.medidoctorcbd.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ILoader {
    void loadImage(Context context, String url, ImageView imageView,int desID);
    void loadImage(Context context, Uri url, ImageView imageView,int desID);
    void loadImage(Context context, String url, ImageView imageView,int width,int height,int desID);
    void loadLocalImage(Context context, String filePath, ImageView imageView,int desID);
    void clearDiskCache(Context context);
    void clearMemory(Context context);
}
