/*
 * Resolves a route URL to an activity and starts it, with the URL's query parameters as extras.
 * open normalizes the URL, extracts the route name with routeName and looks it up in a table.
 * buildTable fills that table from the app's manifest activities on the first lookup, and all
 * callers then share it. Each Target also says which parameter keys become boolean or long extras.
 * The optional RouterCallback hears notFound when the route is unknown or its activity cannot be
 * started, and afterOpen after a start.
 */
package com.fentedor.maxim.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.fentedor.maxim.router.util.UrlUtils;
import com.fentedor.maxim.util.log.MaxLog;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Opens screens by route URL, "router://name?key=value&...". The route name is looked up among the
 * activities declared in the app's manifest that carry {@code @Router("name")} (the table is built
 * once and cached). The query parameters become String extras, except those the annotation lists
 * in boolExtra or longExtra, which become boolean or long extras. A '#' inside a value is kept
 * (see {@link UriCompact}). A context that is not an Activity starts the screen in a new task.
 * An unknown route opens nothing and returns false.
 */
public final class Routers {

    public static final String SCHEME = "router";
    private static final String TAG = "Routers";

    /**
     * Route name to Target, built once on demand; volatile so other threads see a published table
     * fully built.
     */
    private static volatile Map<String, Target> sTable;

    private Routers() {
    }

    /**
     * Opens the route; true when a screen was found and started.
     */
    public static boolean open(Context context, String url) {
        // A requestCode of -1 means a plain start rather than one for a result.
        return open(context, url, null, -1, null);
    }

    /**
     * Opens the route for a result with requestCode when context is an Activity.
     */
    public static boolean open(Context context, String url, int requestCode, RouterCallback callback) {
        return open(context, url, null, requestCode, callback);
    }

    /**
     * Opens the route with extras in addition to the URL's parameters.
     */
    public static boolean open(Context context, String url, Bundle extras, RouterCallback callback) {
        return open(context, url, extras, -1, callback);
    }

    private static boolean open(Context context, String url, Bundle extras, int requestCode,
                                RouterCallback callback) {
        // A null context or URL opens nothing and, unlike an unknown route, does not call the
        // callback.
        if (context == null || url == null) {
            return false;
        }
        String encoded = UriCompact.formatEncode(url.trim());
        String name = routeName(encoded);
        Uri uri = Uri.parse(encoded);
        // A URL that is not a route gives a null name and is handled like an unknown route, so the
        // callback sees notFound.
        Target target = name == null ? null : table(context).get(name);
        if (target == null) {
            MaxLog.d(TAG, "no route for " + url);
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        Intent intent = new Intent(context, target.activity);
        // Caller extras go in first, so a URL parameter with the same key replaces them.
        if (extras != null) {
            intent.putExtras(extras);
        }
        HashMap<String, String> params = UrlUtils.getParameters(encoded);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Keys and values are URI-decoded and then passed through formatDecode, matching
                // the formatEncode applied to the whole URL.
                String key = UriCompact.formatDecode(Uri.decode(e.getKey()));
                String value = UriCompact.formatDecode(Uri.decode(e.getValue()));
                if (target.boolExtras.contains(key)) {
                    // Only "true" in any case or "1" gives true; for example "yes" or "0" gives
                    // false.
                    intent.putExtra(key, "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
                } else if (target.longExtras.contains(key)) {
                    try {
                        // For example "id= 42" gives the long 42; a value that is not a number is
                        // logged and no extra is added for that key.
                        intent.putExtra(key, Long.parseLong(value.trim()));
                    } catch (NumberFormatException ignored) {
                        MaxLog.d(TAG, "not a long: " + key + "=" + value);
                    }
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        try {
            if (context instanceof Activity) {
                // A result is asked for only from an Activity with a non-negative requestCode;
                // from other contexts requestCode is ignored.
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                // Starting an activity from a context that is not an Activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // The route exists but its activity cannot be started; this is reported as notFound
            // too.
            MaxLog.e(TAG, "cannot start " + target.activity.getName() + ": " + e);
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        if (callback != null) {
            callback.afterOpen(context, uri);
        }
        return true;
    }

    /**
     * The route name of "router://name?..." (decoded), or null when the URL is not a route.
     */
    private static String routeName(String url) {
        String prefix = SCHEME + "://";
        // The scheme check ignores case; a URL shorter than the prefix is not a route.
        if (url.length() < prefix.length() || !url.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return null;
        }
        String rest = url.substring(prefix.length());
        int end = rest.length();
        int q = rest.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        String name = rest.substring(0, end);
        while (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        // Decoded and trimmed, so "%20user" looks up "user"; an empty result means no route.
        name = Uri.decode(name).trim();
        return name.isEmpty() ? null : name;
    }

    private static Map<String, Target> table(Context context) {
        // Reads the volatile field once into a local, then rechecks under the lock so only one
        // thread builds the table, using the context of that first lookup.
        Map<String, Target> table = sTable;
        if (table == null) {
            synchronized (Routers.class) {
                table = sTable;
                if (table == null) {
                    table = buildTable(context);
                    sTable = table;
                }
            }
        }
        return table;
    }

    private static Map<String, Target> buildTable(Context context) {
        Map<String, Target> table = new HashMap<>();
        PackageInfo info;
        try {
            // GET_ACTIVITIES fills info.activities with the activities declared in the manifest;
            // when the package cannot be read the table stays empty.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return table;
        }
        if (info == null || info.activities == null) {
            return table;
        }
        ClassLoader loader = context.getClassLoader();
        for (ActivityInfo activity : info.activities) {
            Class<?> cls;
            try {
                // Loaded without initializing, so no static initializer runs for activities
                // without a route; classes that fail to load are skipped.
                cls = Class.forName(activity.name, false, loader);
            } catch (Throwable e) {
                continue;
            }
            Router router = cls.getAnnotation(Router.class);
            // An annotated class that is not an Activity is skipped too.
            if (router == null || !Activity.class.isAssignableFrom(cls)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Target target = new Target((Class<? extends Activity>) cls,
                    split(router.boolExtra()), split(router.longExtra()));
            // One activity may register several names; a name used by two activities maps to
            // whichever comes later in the manifest list.
            for (String name : router.value()) {
                if (name != null && !name.trim().isEmpty()) {
                    table.put(name.trim(), target);
                }
            }
        }
        return table;
    }

    private static Set<String> split(String list) {
        // Example: "a, b,,c" gives {a, b, c}; a null or blank list gives the shared empty set.
        if (list == null || list.trim().isEmpty()) {
            return Collections.emptySet();
        }
        Set<String> set = new HashSet<>();
        for (String s : list.split(",")) {
            if (!s.trim().isEmpty()) {
                set.add(s.trim());
            }
        }
        return set;
    }

    /**
     * What a route resolves to: the activity, plus the parameter keys to convert to boolean or
     * long extras.
     */
    private static final class Target {
        final Class<? extends Activity> activity;
        final Set<String> boolExtras;
        final Set<String> longExtras;

        Target(Class<? extends Activity> activity, Set<String> boolExtras, Set<String> longExtras) {
            this.activity = activity;
            this.boolExtras = boolExtras;
            this.longExtras = longExtras;
        }
    }
}
