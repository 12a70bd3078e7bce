/*
 * Signs a user in through ShareSDK and returns the user's info as a JSON string. login turns a
 * loose type string into a platform NAME and stops early with a failure if the platform is unknown
 * or its client app is not installed. Otherwise it sets a listener on the platform and starts the
 * request. Success, failure and cancel are always posted to the main looper, so callers get every
 * callback on the UI thread. A single shared instance is created on first use.
 */
package common.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * Third-party sign-in through ShareSDK. login() picks the platform by type ("wx"/"wechat",
 * "qq", "weibo"/"sina", or a platform NAME), checks that its client is installed, and asks the
 * platform for the user's info; the result reaches the PlatformCallback on the main looper.
 */
public class PlatformManager {

    /**
     * Volatile, so a thread that sees a non-null value also sees the finished object in the
     * double-checked getInstance.
     */
    private static volatile PlatformManager instance;

    /**
     * Posting through this handler moves each callback off whatever thread ShareSDK uses and onto
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        if (instance == null) {
            synchronized (PlatformManager.class) {
                if (instance == null) {
                    instance = new PlatformManager();
                }
            }
        }
        return instance;
    }

    /**
     * Signs in with the platform named by type. activity may be null; it is not needed when the
     * platform's own client app does the sign-in.
     */
    public void login(Activity activity, String type, final PlatformCallback callback) {
        String name = platformName(type);
        // An unrecognised or null type gives no name, which falls into the unsupported-type
        // failure below.
        final Platform platform = name == null ? null : ShareSDK.getPlatform(name);
        if (platform == null) {
            fail(callback, "不支持的登录方式: " + type);
            return;
        }
        if (!platform.isClientValid()) {
            fail(callback, "未安装" + label(name) + "客户端");
            return;
        }
        platform.SSOSetting(false);
        // Set before showUser, because the outcome of that request comes back only through this
        // listener.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                if (callback != null) {
                    // The map is turned into JSON on the calling thread before posting; a null map
                    // becomes "{}".
                    final String json = new JSONObject(res == null ? new HashMap<String, Object>() : res).toString();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(json);
                        }
                    });
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                if (callback != null) {
                    // Falls back to a fixed message when the throwable or its message is missing.
                    fail(callback, t == null || t.getMessage() == null ? "授权失败" : t.getMessage());
                }
            }

            @Override
            public void onCancel(Platform p, int action) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancel();
                        }
                    });
                }
            }
        });
        platform.showUser(null);
    }

    /**
     * The input is trimmed and lower-cased, so " WX " and "Wechat" both map to Wechat.NAME. QQ is
     * matched only by its own NAME, and anything unmatched returns null.
     */
    private static String platformName(String type) {
        if (type == null) {
            return null;
        }
        String t = type.trim().toLowerCase(Locale.US);
        if (t.equals("wx") || t.equals("wechat") || t.equals("weixin") || t.equals(Wechat.NAME.toLowerCase(Locale.US))) {
            return Wechat.NAME;
        }
        if (t.equals(QQ.NAME.toLowerCase(Locale.US))) {
            return QQ.NAME;
        }
        if (t.equals("weibo") || t.equals("sina") || t.equals(SinaWeibo.NAME.toLowerCase(Locale.US))) {
            return SinaWeibo.NAME;
        }
        return null;
    }

    /**
     * Gives the client name used in the not-installed message; QQ and any other platform fall back
     * to the NAME itself.
     */
    private static String label(String name) {
        if (Wechat.NAME.equals(name)) {
            return "微信";
        }
        if (SinaWeibo.NAME.equals(name)) {
            return "新浪微博";
        }
        return name;
    }

    /**
     * A null callback drops the message. Otherwise onFail is posted even when login is already on
     * the main thread, so it always runs after login returns.
     */
    private void fail(final PlatformCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message);
            }
        });
    }
}
