/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of bridge actions: action name (the host of a hybrid:// URL) to the HybridAction
 * class run for it. Apps subclass it and fill mHybridApiMap.
 */
public class HybridApiConfig {
    protected static final Map<String, Class<? extends HybridAction>> mHybridApiMap =
            new ConcurrentHashMap<String, Class<? extends HybridAction>>();

    /** The class registered for name, or null. */
    public static Class<? extends HybridAction> getActionClass(String name) {
        if (name == null) {
            return null;
        }
        return mHybridApiMap.get(name);
    }
}
