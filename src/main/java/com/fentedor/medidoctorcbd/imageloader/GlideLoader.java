/*
 * Implements ILoader by forwarding each of its six calls to a static method of ImageLoaderHelper;
 * none of them passes its Context argument on.
 */
package com.fentedor.medidoctorcbd.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;

/**
 * The image loader that LoaderFactory hands out; it loads through the app's ImageLoaderHelper.
 */
public class GlideLoader implements ILoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int desID) {
        ImageLoaderHelper.displayImage(url, imageView, desID);
    }

    @Override
    public void loadImage(Context context, Uri url, ImageView imageView, int desID) {
        // A null Uri is forwarded as a null string instead of failing on toString().
        ImageLoaderHelper.displayImage(url == null ? null : url.toString(), imageView, desID);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int width, int height, int desID) {
        // The helper takes the placeholder before the size, so the argument order here differs
        // from this method's own parameters.
        ImageLoaderHelper.displyImageWidthHeight(url, imageView, desID, width, height);
    }

    @Override
    public void loadLocalImage(Context context, String filePath, ImageView imageView, int desID) {
        ImageLoaderHelper.displayFromSdCard(filePath, imageView, desID);
    }

    /**
     * The helper method takes no arguments, so the context given here is dropped.
     */
    @Override
    public void clearDiskCache(Context context) {
        ImageLoaderHelper.clearDiskCache();
    }

    @Override
    public void clearMemory(Context context) {
        ImageLoaderHelper.clearMemory();
    }
}
