/*
 * Shares one ShareModel to WeChat friends, WeChat Moments, QQ and QZone through ShareSDK, and to
 * Weibo by opening ShareContentActivity. Each SDK share method fills platform-specific ShareParams
 * from the model, fetches the platform by name and registers this object as its listener. The
 * three listener callbacks pack an outcome code into a Message and hand it to UIHandler with this
 * as callback, so handleMessage turns the code into a toast. The model is fixed at construction
 * and only read at share time, so it must be non-null before any share method runs.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fentedor.medidoctorcbd.activity.ShareContentActivity;
import com.fentedor.medidoctorcbd.bean.ShareModel;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 第三方分享工具类
 * 微信好友 微信朋友圈 新浪微博 qq空间 qq好友
 */

public class ShareUtils implements PlatformActionListener, Handler.Callback {
    private Context mContext;
    private ShareModel model;


    public ShareUtils(Context context,ShareModel model) {
        mContext = context;
        this.model=model;
    }

    /**
     * 分享至朋友圈
     */
    public void circleShare() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Moments uses the circle text for both title and body, whereas friendShare takes a
        // separate WeChat title.
        sp.setTitle(model.getCircle_text());
        sp.setText(model.getCircle_text());
        sp.setUrl(model.getUrl());
        sp.setImageUrl(model.getImageUrl());
        Platform cirlce = ShareSDK.getPlatform(WechatMoments.NAME);
        cirlce.SSOSetting(false);
        cirlce.setPlatformActionListener(this);
        cirlce.share(sp);
    }

    /**
     * 分享至朋友
     */
    public void friendShare() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(model.getWeixin_title());
        sp.setText(model.getFriend_text());
        sp.setUrl(model.getUrl());
        sp.setImageUrl(model.getImageUrl());
        Platform friend = ShareSDK.getPlatform(Wechat.NAME);
        friend.SSOSetting(false);
        friend.setPlatformActionListener(this);
        friend.share(sp);
    }

    /**
     * 分享至QQ好友
     */
    public void qqShare() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(model.getQQ_title());
        sp.setText(model.getQQ_text());
        sp.setTitleUrl(model.getQQ_titleUrl());
        sp.setUrl(model.getUrl());
        sp.setImageUrl(model.getImageUrl());
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(false);
        qq.setPlatformActionListener(this);
        qq.share(sp);
    }

    /**
     * 分享至qq空间
     */
    public void qzone() {
        // QZone uses the generic Platform.ShareParams with site fields and sets neither a share
        // type nor SSOSetting, unlike the other three SDK shares.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(model.getQQ_title());
        sp.setTitleUrl(model.getQQ_titleUrl());
        sp.setText(model.getQQ_text());
        sp.setImageUrl(model.getImageUrl());
        sp.setSite(model.getQQ_site());
        sp.setSiteUrl(model.getQQ_siteUrl());
        sp.setUrl(model.getUrl());
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);

    }

    /**
     * 分享至新浪微博
     */
    public void sinaShare() {
        // Weibo goes through the app's own screen instead of the SDK; the whole model travels as a
        // Serializable extra under the key ShareModel.
        Intent i = new Intent(mContext, ShareContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShareModel", model);
        i.putExtras(bundle);
        mContext.startActivity(i);
    }


    /**
     * Maps a Platform action code to its constant name; any code not listed returns UNKNOWN.
     */
    public static String actionToString(int action){
        switch(action){
            case Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case Platform.ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            case Platform.ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case Platform.ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            case Platform.ACTION_TIMELINE:
                return "ACTION_TIMELINE";
            case Platform.ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
        }
        return "UNKNOWN";
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // arg1 carries the outcome (1 complete, 2 error, 3 cancel), arg2 the action code and obj
        // the platform; handleMessage reads only arg1.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // Here obj becomes the Throwable rather than the platform, and the stack trace is printed
        // before posting.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // An arg1 outside 1 to 3 leaves text empty, and that empty string is still passed to
        // ToastUtil.
        String text = "";
        switch (msg.arg1) {
            case 1:
                text = "分享成功";
                break;
            case 2:
                text = "分享失败";
                break;
            case 3:
                text = "分享取消";
                break;
        }
        ToastUtil.showMessage(text);
        // Returning false reports that this callback did not fully consume the message.
        return false;
    }
}
