/* Stand-in for the ShareSDK (cn.sharesdk), which is not served by Maven: share service cannot be had here. */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * The QQ zone platform. Like every stand-in platform its client counts as present, see Platform.
 */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
