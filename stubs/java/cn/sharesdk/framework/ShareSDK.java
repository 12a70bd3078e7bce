/* Stand-in for the ShareSDK (cn.sharesdk), which is not served by Maven: share service cannot be had here. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point: hands out one Platform per name. initSDK only remembers the context.
 */
public class ShareSDK {

    private static Context context;
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized void initSDK(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static synchronized void stopSDK(Context ctx) {
        context = null;
    }

    /** Returns the platform with that NAME, or null for a name this stand-in does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = create(name);
            if (p != null) {
                PLATFORMS.put(name, p);
            }
        }
        return p;
    }

    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
