package com.fentedor.maxim.router;

import android.content.Context;
import android.net.Uri;

/**
 * Told what became of a {@link Routers#open} call.
 */
public interface RouterCallback {

    /**
     * No activity is registered for the route.
     */
    void notFound(Context context, Uri uri);

    /**
     * The route's activity was started.
     */
    void afterOpen(Context context, Uri uri);
}
