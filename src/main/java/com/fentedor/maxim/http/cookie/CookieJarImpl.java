package com.fentedor.maxim.http.cookie;

import com.fentedor.maxim.http.cookie.store.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar backed by a {@link PersistentCookieStore}: cookies set by responses are
 * saved, and requests carry the stored cookies that match their URL.
 */
public class CookieJarImpl implements CookieJar {

    private final PersistentCookieStore cookieStore;

    public CookieJarImpl(PersistentCookieStore cookieStore) {
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.getCookies(url);
    }

    /**
     * Adds cookies to the store under their own domains.
     */
    public void addCookies(List<Cookie> cookies) {
        cookieStore.add(cookies);
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }
}
