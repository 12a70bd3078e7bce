package common.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Shares a ShareBean to WeChat friends, WeChat moments, QQ or Sina Weibo through ShareSDK. Every
 * result reaches the ShareCallback on the main looper, and, when toasts are on (the default),
 * is also shown as a toast. The bean is read when a share method is called, so changes made
 * before that (e.g. the Weibo text) are used.
 */
public class ShareUtil {

    private final Context context;
    private final ShareBean bean;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showToast = true;
    private ShareCallback shareCallback;

    public ShareUtil(Context context, ShareBean bean) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.bean = bean;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /** Title, text, image and link to a WeChat friend. */
    public void shareWxFriends() {
        share(Wechat.NAME, "微信");
    }

    /** Title, text, image and link to the WeChat moments. */
    public void shareWxCircle() {
        share(WechatMoments.NAME, "微信");
    }

    /** Title, text and image to QQ; the link goes in as the title link. */
    public void shareQQ() {
        share(QQ.NAME, "QQ");
    }

    /** Text and image only to Weibo; callers put the link into the text. */
    public void shareSina() {
        share(SinaWeibo.NAME, "新浪微博");
    }

    private void share(String platformName, String clientLabel) {
        if (bean == null) {
            deliver(Result.ERROR, "分享内容为空");
            return;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            deliver(Result.ERROR, "分享失败");
            return;
        }
        if (!platform.isClientValid()) {
            deliver(Result.NOT_INSTALLED, "未安装" + clientLabel + "客户端");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        if (SinaWeibo.NAME.equals(platformName)) {
            sp.setText(bean.getText());
            sp.setImageUrl(bean.getImageUrl());
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(bean.getTitle());
            sp.setText(bean.getText());
            sp.setImageUrl(bean.getImageUrl());
            if (QQ.NAME.equals(platformName)) {
                sp.setTitleUrl(bean.getUrl());
            } else {
                sp.setUrl(bean.getUrl());
            }
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                deliver(Result.SUCCESS, "分享成功");
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                deliver(Result.ERROR, "分享失败");
            }

            @Override
            public void onCancel(Platform p, int action) {
                deliver(Result.CANCEL, "分享取消");
            }
        });
        platform.share(sp);
    }

    private enum Result { SUCCESS, CANCEL, ERROR, NOT_INSTALLED }

    private void deliver(final Result result, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showToast) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                ShareCallback callback = shareCallback;
                if (callback == null) {
                    return;
                }
                switch (result) {
                    case SUCCESS:
                        callback.onSuccess();
                        break;
                    case CANCEL:
                        callback.onCancel();
                        break;
                    case NOT_INSTALLED:
                        callback.onNotInstalled();
                        break;
                    default:
                        callback.onError();
                        break;
                }
            }
        });
    }

    /**
     * Result of one share. onNotInstalled means the platform's client app is missing, so nothing
     * was sent.
     */
    public interface ShareCallback {

        void onSuccess();

        void onCancel();

        void onError();

        void onNotInstalled();
    }
}
