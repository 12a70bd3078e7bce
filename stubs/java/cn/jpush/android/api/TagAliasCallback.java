/* Stand-in for the JPush Android SDK (cn.jpush.android), which is not served by Maven: push service cannot be had here. */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of an alias/tag update; responseCode 0 means it was recorded.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
