/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.utils;

/**
 * Names shared by the hybrid bridge and its offline cache. Apps extend this class to add the
 * action names their pages call.
 */
public class Consts {
    /** Scheme of the bridge URLs: hybrid://&lt;action&gt;?params=&lt;urlencoded json&gt;&amp;callback=&lt;name&gt;. */
    public static final String HYBRID_SCHEME = "hybrid";
    /** Query parameter holding the action's JSON arguments. */
    public static final String PARAM_PARAMS = "params";
    /** Query parameter holding the name of the JS function to call back. */
    public static final String PARAM_CALLBACK = "callback";

    /** File under {@link FileUtil#getRootDir} that holds the version of the unpacked web app. */
    public static final String DATA_VERSION_FILE = "hybrid_data_version";
    /** Directory under {@link FileUtil#getRootDir} that holds the unpacked web app. */
    public static final String WEBAPP_DIR = "hybrid_webapp";

    /** Keys of the version json checked by HybridCache. */
    public static final String VERSION_KEY = "version";
    public static final String VERSION_URL_KEY = "url";
}
