/*
 * Copies cookies in both directions between the OkHttp persistent cookie store and the Tencent
 * WebView SDK cookie manager. syncCookie pushes stored cookies whose domain covers a page's host
 * into the WebView. syncWebCookieToHttp goes the other way: it first wipes both sides with
 * removeAllCookie, then rebuilds the OkHttp cookie jar from a WebView cookie string. getCookie
 * builds a header string holding only the SESSION cookie, which IMChatUtils passes to the chat
 * websocket.
 */
package com.fentedor.medidoctorcbd.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.http.cookie.CookieJarImpl;
import com.fentedor.maxim.http.cookie.store.PersistentCookieStore;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.bean.WebViewCookie;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieManagers {

    /**
     * Captured once, when the singleton is built; it is used only for CookieSyncManager on API
     * levels below 21.
     */
    private Context mContext = DoctorApplication.getmContext();
    private static CookieManagers instance;

    public static CookieManagers getInstance() {
        if (instance == null) {
            synchronized (CookieManagers.class) {
                if (instance == null) {
                    instance = new CookieManagers();
                }
            }
        }
        return instance;
    }


    public boolean syncCookie(String urlStr) {
        // Nothing is copied, and false is returned, unless the stored is_Login flag is true and
        // the URL is non-empty.
        Boolean isLogin = (Boolean) SharedPrefUtils.readTempData(AppManager.getInstance().getmContext(), "is_Login", false);
        if (isLogin && !TextUtils.isEmpty(urlStr)) {
            Uri uri = Uri.parse(urlStr);
            if (uri == null) {
                return false;
            }

            MaxLog.d("TAG", ">>>>>>>> start sync cookie  <<<<<<<<<<<<<<<");
            CookieManager mCookieManager = CookieManager.getInstance();

            mCookieManager.setAcceptCookie(true); //允许接受 cookie
            String domain = getDomain(uri); //生成 url
            MaxLog.d("TAG", "Webview url:" + urlStr);
            MaxLog.d("TAG", "Set Cookie url:" + domain);
            PersistentCookieStore mp = new PersistentCookieStore();
            List<Cookie> cookies = mp.getAllCookie();
            String host = uri.getHost();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (TextUtils.isEmpty(cookie.name()) || TextUtils.isEmpty(cookie.value())) {
                        continue;
                    }
                    // Only cookies whose own domain covers the target host are copied.
                    if (host == null || !(host.equalsIgnoreCase(cookie.domain())
                            || (!cookie.hostOnly() && host.toLowerCase().endsWith("." + cookie.domain())))) {
                        continue;
                    }
                    // Only name=value is written, so path, expiry and secure attributes from the
                    // store are not carried over.
                    String mCookie = cookie.name() + "=" + cookie.value() + ";";
                    MaxLog.d("TAG", "sync Cookie name:" + cookie.name());
                    //同步至 webview 的 cookies
                    mCookieManager.setCookie(domain, mCookie);
                }
            }

            // Below API 21, writes are persisted through CookieSyncManager, which must be created
            // before getInstance is called; newer levels use flush.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(mContext);
                CookieSyncManager.getInstance().sync();
            } else {
                mCookieManager.flush();
            }
            // Success means the WebView has some cookie for this domain string, not necessarily
            // the ones just copied.
            String endCookie = mCookieManager.getCookie(domain);
            MaxLog.d("TAG", "End Cookie empty:" + TextUtils.isEmpty(endCookie));
            MaxLog.d("TAG", ">>>>>>>> end sync cookie  <<<<<<<<<<<<<<<");
            if (TextUtils.isEmpty(endCookie)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Only cookies named exactly "SESSION" are kept, each as "name=value; ". Example: a store
     * holding SESSION=abc and uid=1 yields "SESSION=abc; "; with no match the result is "".
     */
    public String getCookie() {
        PersistentCookieStore mp = new PersistentCookieStore();
        List<Cookie> cookies = mp.getAllCookie();

        StringBuilder cookie = new StringBuilder();
        if (cookies != null) {
            for (Cookie mCookie : cookies) {
                if (TextUtils.isEmpty(mCookie.name())) {
                    continue;
                }
                if (mCookie.name().equals("SESSION")) {
                    cookie.append(mCookie.name() + "=" + mCookie.value() + "; ");
                }
            }
        }
        return cookie.toString();
    }


    /**
     * 根据 uri 生成 domain
     */
    private String getDomain(Uri uri) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri.getScheme()).append("://");
        sb.append(uri.getHost());
        sb.append(uri.getPort() == -1 ? "" : ":" + uri.getPort());
        return sb.toString();
    }

    public void removeAllCookie() {
        // OkHttp cookie 清除
        OkHttpManager.getInstance().removeAllCookie();

        // WebView cookie 清除
        if (Build.VERSION.SDK_INT < 21) {
            // On old API levels this must come before the CookieSyncManager.getInstance call
            // below.
            CookieSyncManager.createInstance(mContext);
        }
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }

    }

    /**
     * 同步cookie
     */
    public void syncWebCookieToHttp(String cookie, String domain) {
        // Both cookie stores are cleared first, so the WebView loses its cookies even when the
        // parsed list turns out empty.
        removeAllCookie();

        ArrayList<WebViewCookie> cookieArrayList = parseWebViewCookie(cookie);
        // parseWebViewCookie never returns null, so this branch always runs; an empty or null
        // input still installs an empty cookie jar.
        if (cookieArrayList != null) {
            Uri uri = Uri.parse(domain);
            String host = uri.getHost();
            // One builder is reused, and each build takes its current name and value, so every
            // cookie gets the host from domain. domain must be a URL with a host, because
            // Cookie.Builder.domain rejects null.
            Cookie.Builder builer = new Cookie.Builder();
            List<Cookie> cookies = new ArrayList<>();
            for (WebViewCookie param : cookieArrayList) {
                builer.name(param.getCookieName());
                builer.value(param.getCookieValue());
                builer.domain(host);
                cookies.add(builer.build());
            }
            PersistentCookieStore mp = new PersistentCookieStore();
            mp.saveCookies(HttpUrl.parse(domain), cookies);
            // The same cookies also go into a new CookieJarImpl that replaces OkHttp's jar, so
            // later requests send them right away.
            CookieJarImpl mCookieJarImpl = new CookieJarImpl(mp);
            mCookieJarImpl.addCookies(cookies);
            OkHttpManager.getInstance().setCookieJar(mCookieJarImpl);
            MaxLog.d("TAG", "WebView 同步OKHttp Cookie成功");
        }
    }

    /**
     * 解析webView中cookie
     */
    public ArrayList<WebViewCookie> parseWebViewCookie(String cookie) {
        ArrayList<WebViewCookie> cookieList = new ArrayList<>();
        if (!TextUtils.isEmpty(cookie)) {
            // Example: "a=1; b=x=y; flag" yields a→1 and b→x=y, because the first '=' splits name
            // from value and both parts are trimmed; "flag" has no '=' and is skipped.
            String[] cookies = cookie.split(";");
            for (int i = 0; i < cookies.length; i++) {
                String item = cookies[i];
                int index = item.indexOf("=");
                if (index < 0) {
                    continue;
                }
                WebViewCookie bean = new WebViewCookie();
                bean.setCookieName(item.substring(0, index).trim());
                bean.setCookieValue(item.substring(index + 1).trim());
                cookieList.add(bean);
            }
        }
        return cookieList;
    }

}
