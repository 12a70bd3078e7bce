/*
 * Stores OkHttp cookies as JSON text in one private SharedPreferences file, with one entry per
 * cookie. saveCookies writes entries or removes them, and add reuses it. getAllCookie decodes
 * every entry and deletes the ones that fail to decode or have expired, and getCookies filters
 * that list by URL. Every instance opens the same file, and all reads and edits of it happen while
 * holding one static lock.
 */
package com.fentedor.maxim.http.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentedor.maxim.util.ContextHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie store kept in a SharedPreferences file, so cookies (session cookies too) survive a
 * restart and every instance sees the same cookies. A cookie is identified by name, domain and
 * path; saving one with the same identity replaces it. Expired cookies are dropped when read.
 */
public class PersistentCookieStore {

    private static final String PREFS_NAME = "maxim_cookie_prefs";
    /**
     * Static so that every instance, all of which share the same preferences file, serializes its
     * edits on one monitor.
     */
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    /**
     * Uses the application context of the running app.
     */
    public PersistentCookieStore() {
        // When ContextHolder yields null, the other constructor throws IllegalStateException.
        this(ContextHolder.get());
    }

    public PersistentCookieStore(Context context) {
        if (context == null) {
            throw new IllegalStateException("no application context for the cookie store");
        }
        // Hands the context to ContextHolder, the same source the no-argument constructor reads.
        ContextHolder.set(context);
        // Prefers the application context and falls back to the given context when it has none.
        prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves the cookies a response to url set.
     */
    public void saveCookies(HttpUrl url, List<Cookie> cookies) {
        if (cookies == null || cookies.isEmpty()) {
            // Null or empty input returns without opening an editor.
            return;
        }
        synchronized (LOCK) {
            SharedPreferences.Editor editor = prefs.edit();
            long now = System.currentTimeMillis();
            for (Cookie cookie : cookies) {
                if (cookie == null) {
                    continue;
                }
                // For example, a cookie named "sid" with domain "h" and path "/" is stored under
                // the key "sid@h/".
                String key = keyOf(cookie);
                // A cookie whose expiry has already passed deletes any stored entry with the same
                // key instead of being saved, so a response that expires a cookie removes it.
                if (cookie.expiresAt() < now) {
                    editor.remove(key);
                } else {
                    editor.putString(key, encode(cookie));
                }
            }
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // following getAll already sees these changes.
            editor.apply();
        }
    }

    /**
     * Adds cookies under their own domains.
     */
    public void add(List<Cookie> cookies) {
        // saveCookies never reads url, so null is accepted here.
        saveCookies(null, cookies);
    }

    /**
     * The unexpired cookies that match url.
     */
    public List<Cookie> getCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : getAllCookie()) {
            // A null url returns every unexpired cookie. Otherwise Cookie.matches checks the
            // domain, path and secure flag against the URL.
            if (url == null || cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Every unexpired cookie in the store.
     */
    public List<Cookie> getAllCookie() {
        List<Cookie> result = new ArrayList<>();
        List<String> expired = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (LOCK) {
            Map<String, ?> all = prefs.getAll();
            for (Iterator<? extends Map.Entry<String, ?>> it = all.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, ?> entry = it.next();
                // String.valueOf turns a non-string entry into text, which decode then rejects
                // with null.
                Cookie cookie = decode(String.valueOf(entry.getValue()));
                // An entry that cannot be decoded is treated like an expired one, so it is deleted
                // on the first read.
                if (cookie == null || cookie.expiresAt() < now) {
                    expired.add(entry.getKey());
                } else {
                    result.add(cookie);
                }
            }
            // The deletion happens inside the same lock as the read, so a cookie saved by another
            // thread in between cannot be deleted by mistake.
            if (!expired.isEmpty()) {
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : expired) {
                    editor.remove(key);
                }
                editor.apply();
            }
        }
        return result;
    }

    /**
     * Removes one cookie (same name, domain and path).
     */
    public void remove(Cookie cookie) {
        synchronized (LOCK) {
            // The cookie must not be null, because keyOf reads its fields.
            prefs.edit().remove(keyOf(cookie)).apply();
        }
    }

    /**
     * Removes every cookie.
     */
    public void removeAll() {
        synchronized (LOCK) {
            // Clears the whole preferences file, which holds only cookie entries.
            prefs.edit().clear().apply();
        }
    }

    private static String keyOf(Cookie cookie) {
        // Domain and path are joined directly. The "/" that starts an OkHttp cookie path separates
        // them.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static String encode(Cookie cookie) {
        JsonObject obj = new JsonObject();
        obj.addProperty("name", cookie.name());
        obj.addProperty("value", cookie.value());
        // expiresAt is written for every cookie, but decode reads it back only for persistent
        // cookies.
        obj.addProperty("expiresAt", cookie.expiresAt());
        obj.addProperty("domain", cookie.domain());
        obj.addProperty("path", cookie.path());
        obj.addProperty("secure", cookie.secure());
        obj.addProperty("httpOnly", cookie.httpOnly());
        obj.addProperty("hostOnly", cookie.hostOnly());
        obj.addProperty("persistent", cookie.persistent());
        return obj.toString();
    }

    private static Cookie decode(String text) {
        try {
            // When a field is missing, obj.get returns null and the following call throws
            // NullPointerException. The catch below turns that into null.
            JsonObject obj = new JsonParser().parse(text).getAsJsonObject();
            Cookie.Builder builder = new Cookie.Builder()
                    .name(obj.get("name").getAsString())
                    .value(obj.get("value").getAsString())
                    .path(obj.get("path").getAsString());
            String domain = obj.get("domain").getAsString();
            // hostOnly decides whether the cookie matches only its exact host or subdomains as
            // well.
            if (obj.get("hostOnly").getAsBoolean()) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            // Without expiresAt the builder makes a session cookie with no expiry, so a stored
            // session cookie stays until it is removed.
            if (obj.get("persistent").getAsBoolean()) {
                builder.expiresAt(obj.get("expiresAt").getAsLong());
            }
            if (obj.get("secure").getAsBoolean()) {
                builder.secure();
            }
            if (obj.get("httpOnly").getAsBoolean()) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (RuntimeException e) {
            // getAllCookie deletes entries that come back as null.
            return null;
        }
    }
}
