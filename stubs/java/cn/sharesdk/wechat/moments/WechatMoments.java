/* Stand-in for the ShareSDK (cn.sharesdk), which is not served by Maven: share service cannot be had here. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * The WeChat moments platform. Like every stand-in platform its client counts as present, see Platform.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    /** Share parameters for this platform (the same fields as Platform.ShareParams). */
    public static class ShareParams extends Platform.ShareParams {
    }
}
