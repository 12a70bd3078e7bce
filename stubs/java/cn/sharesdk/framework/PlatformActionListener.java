/* Stand-in for the ShareSDK (cn.sharesdk), which is not served by Maven: share service cannot be had here. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of a platform action (share, user info). The stand-in reports onComplete
 * for a share and onError for user info.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
