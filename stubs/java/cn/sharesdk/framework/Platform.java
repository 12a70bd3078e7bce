/* Stand-in for the ShareSDK (cn.sharesdk), which is not served by Maven: share service cannot be had here. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A share platform (WeChat, QQ, Weibo...). Its client counts as present: a share ends in onComplete
 * on the main looper (the content goes nowhere); sign-in (showUser) ends in onError.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_FOLLOWING_USER = 3;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 4;
    public static final int ACTION_SHARE = 5;
    public static final int ACTION_TIMELINE = 6;
    public static final int ACTION_USER_INFOR = 7;

    /** Share type for a link with title, text and image (the app also passes the literal 4). */
    public static final int SHARE_WEBPAGE = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    /** Always true: the platform's client counts as installed. */
    public boolean isClientValid() {
        return true;
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports onComplete(ACTION_SHARE) to the listener on the main looper; the content goes nowhere. */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** Reports onError(ACTION_USER_INFOR) to the listener on the main looper. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "sign-in with " + name + " is not available here");
    }

    private void fail(final int action, String message) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Exception error = new IllegalStateException(message);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, error);
            }
        });
    }

    /** What to share: the fields a platform reads for a link share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private String site;
        private String siteUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
