package com.fentedor.medidoctorcbd.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Picture loader of the older screens: bound to a context and a placeholder picture (and
 * optionally a target size), it shows web pictures through the app's imageloader.ImageLoader.
 */
public class ImageLoader {

    private final Context context;
    private final int defaultRes;
    private final int width;
    private final int height;

    public ImageLoader(Context context) {
        this(context, 0);
    }

    public ImageLoader(Context context, int defaultRes) {
        this(context, defaultRes, 0, 0);
    }

    /**
     * Pictures are loaded at width x height pixels.
     */
    public ImageLoader(Context context, int defaultRes, int width, int height) {
        this.context = context;
        this.defaultRes = defaultRes;
        this.width = width;
        this.height = height;
    }

    /**
     * Shows the picture at url in the view; the placeholder shows while it loads, when it fails and
     * for an empty url.
     */
    public void displayImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            return;
        }
        if (width > 0 && height > 0) {
            com.fentedor.medidoctorcbd.imageloader.ImageLoader.getInstance()
                    .loadImage(context, url, view, width, height, defaultRes);
        } else {
            com.fentedor.medidoctorcbd.imageloader.ImageLoader.getInstance()
                    .loadImage(context, url, view, defaultRes);
        }
    }
}
