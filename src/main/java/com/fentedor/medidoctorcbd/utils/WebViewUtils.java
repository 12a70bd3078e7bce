/*
 * Copies cookies from the HTTP client's persistent store into the WebView cookie manager for one
 * URL; an empty url does nothing.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

/**
 * 将webview 需要的cookie同步到webview去
 */
public class WebViewUtils {

	public static void synCookies(Context mContext, String url) {
		if (!StringUtils.isEmpty(url)) {
			CookieSyncManager.createInstance(mContext);
			CookieManager cookieManager = CookieManager.getInstance();
			CookieStore instance = new PersistentCookieStore(mContext);
			List<Cookie> cookies = instance.getCookies();
			cookieManager.setAcceptCookie(true);
			// Clearing first means no older WebView cookie survives; each stored cookie is then
			// set as name=value only, without domain, path or expiry.
			cookieManager.removeAllCookie();
			if (!cookies.isEmpty()) {
				for (Cookie cookie : cookies) {
					cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
				}
			}
			CookieSyncManager.getInstance().sync();

		}
	}
}
