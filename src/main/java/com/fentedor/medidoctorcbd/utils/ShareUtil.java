/*
 * Wraps ShareSDK sharing to four targets (WeChat friends, WeChat Moments, QQ and Sina Weibo)
 * around one ShareBean given at construction. Callers may set a ShareCallback and the toast flag,
 * then call one share method. Each method checks the bean and the platform client, fills
 * ShareParams from the bean and hands them to ShareSDK. The platform listener turns completion,
 * error and cancel into ShareCallback calls, and success is tagged with one of the four int
 * constants. The callback field is read only when an event arrives, while the toast flag must be
 * set before the share call to matter.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fentedor.medidoctorcbd.R;

import common.share.ShareBean;

import java.util.HashMap;

/**
 * 微信，微信朋友圈，qq,sina 分享封装
 * <p>
 * 异常处理，回调接口
 */
public class ShareUtil {

    /**
     * Values passed to ShareCallback.onShareSuccess to say which target succeeded; they are not
     * the ShareSDK share type, which each method takes as its own argument.
     */
    public static final int WECHAT = 1;      // 微信好友
    public static final int CIRCLE_FRIENDS = 2;  // 朋友圈
    public static final int QQ_FRIENDS = 3;  // qq
    public static final int WEIBO = 4;       // 新浪微博

    private Context mContext;
    private ShareBean bean;
    private boolean isShowToast;
    private ShareCallback shareCallback;

    public ShareUtil(Context context, ShareBean shareBean) {
        // Keeps only the application context, so this helper holds no reference to the calling
        // Activity.
        mContext = context.getApplicationContext();
        bean = shareBean;
    }

    /**
     * 添加分享回调
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * 设置是否显示toast
     */
    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    /**
     * 添加微信分享
     */
    public void shareWeChat(int shareType) {
        // A null bean makes the call a no-op: no share, no toast and no callback.
        if (bean != null) {
            Platform wxfriends = ShareSDK.getPlatform(Wechat.NAME);
            // When the WeChat client is missing, the caller gets onNotInstalled instead of a share
            // result, and the toast appears only if setShowToast(true) was called.
            if (wxfriends.isClientValid() == false) {
                showToast(mContext.getResources().getString(R.string.Installed_wx));
                if (shareCallback != null) {
                    shareCallback.onNotInstalled();
                }
                return;
            }
            Platform.ShareParams sp = new Platform.ShareParams();
            // shareType goes to ShareSDK unchanged; the bean's title, text, image URL and link
            // fill the rest.
            sp.setShareType(shareType);
            sp.setTitle(bean.getTitle());
            sp.setText(bean.getText());
            sp.setImageUrl(bean.getImageUrl());
            sp.setUrl(bean.getUrl());
            // The listener reads shareCallback at event time, so with no callback the result is
            // dropped, and a callback set after share() still receives it.
            wxfriends.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallback != null) {
                        shareCallback.onShareSuccess(WECHAT);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallback != null) {
                        shareCallback.onShareError();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallback != null) {
                        shareCallback.onShareCancel();
                    }
                }
            });
            // The outcome arrives later through the listener above, not as a return value.
            wxfriends.share(sp);
        }
    }

    /**
     * 朋友圈分享
     */
    public void shareCircleFriends(int shareType) {
        // Same flow as shareWeChat but against the WeChat Moments platform; the not-installed
        // toast reuses the WeChat string.
        if (bean != null) {
            Platform wxCircle = ShareSDK.getPlatform(WechatMoments.NAME);
            if (wxCircle.isClientValid() == false) {
                showToast(mContext.getResources().getString(R.string.Installed_wx));
                if (shareCallback != null) {
                    shareCallback.onNotInstalled();
                }
                return;
            }
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(shareType);
            sp.setTitle(bean.getTitle());
            sp.setText(bean.getText());
            sp.setImageUrl(bean.getImageUrl());
            sp.setUrl(bean.getUrl());
            wxCircle.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallback != null) {
                        // Tagged CIRCLE_FRIENDS so one callback can tell a Moments share from a
                        // friend share.
                        shareCallback.onShareSuccess(CIRCLE_FRIENDS);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallback != null) {
                        shareCallback.onShareError();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallback != null) {
                        shareCallback.onShareCancel();
                    }
                }
            });
            wxCircle.share(sp);
        }
    }

    /**
     * 分享qq
     */
    public void shareQQ(int shareType) {
        if (bean != null) {
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if (qq.isClientValid() == false) {
                showToast(mContext.getString(R.string.Installed_qq));
                if (shareCallback != null) {
                    shareCallback.onNotInstalled();
                }
                return;
            }
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(shareType);
            sp.setTitle(bean.getTitle());
            sp.setText(bean.getText());
            sp.setImageUrl(bean.getImageUrl());
            // QQ receives the bean's link as the title URL, not through setUrl as the WeChat
            // methods do.
            sp.setTitleUrl(bean.getUrl());
            qq.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallback != null) {
                        shareCallback.onShareSuccess(QQ_FRIENDS);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallback != null) {
                        shareCallback.onShareError();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallback != null) {
                        shareCallback.onShareCancel();
                    }
                }
            });
            qq.share(sp);
        }
    }

    /**
     * 分享微博
     */
    public void shareSina(int shareType) {
        if (bean != null) {
            Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (sina.isClientValid() == false) {
                showToast(mContext.getString(R.string.Installed_sina));
                if (shareCallback != null) {
                    shareCallback.onNotInstalled();
                }
                return;
            }
            // Unlike the other targets, Weibo shows an in-progress toast once the client check
            // passes, again only when toasts are enabled.
            showToast("正在分享，请稍后");
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(shareType);
            // Only text and image URL are sent; the bean's title and link are not set for Weibo.
            sp.setText(bean.getText());
            sp.setImageUrl(bean.getImageUrl());
            sina.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallback != null) {
                        shareCallback.onShareSuccess(WEIBO);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallback != null) {
                        shareCallback.onShareError();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallback != null) {
                        shareCallback.onShareCancel();
                    }
                }
            });
            sina.share(sp);
        }
    }

    /**
     * 显示提示
     */
    private void showToast(String toastMsg) {
        // Every toast in this class passes through here, so with isShowToast false (its default)
        // all are suppressed while callbacks still fire.
        if (isShowToast) {
            ToastUtil.showMessage(toastMsg);
        }
    }

    /**
     * For a share with a non-null bean, onNotInstalled comes from the client check and the other
     * three come from the ShareSDK listener.
     */
    public interface ShareCallback {

        /**
         * which is one of WECHAT, CIRCLE_FRIENDS, QQ_FRIENDS or WEIBO.
         */
        public void onShareSuccess(int which);

        public void onShareCancel();

        public void onShareError();

        public void onNotInstalled();
    }
}
