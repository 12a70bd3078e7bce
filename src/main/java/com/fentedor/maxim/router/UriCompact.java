package com.fentedor.maxim.router;

/**
 * Lets a route URL carry '#' inside a parameter value (for example
 * "router://web?url=/page.html#/home"): formatEncode replaces every '#' with a placeholder so
 * URL parsing does not cut the fragment off, and formatDecode puts the '#' back.
 */
public final class UriCompact {

    /** Stands for '#' while a URL is parsed; made of characters that need no escaping. */
    public static final String SHARP_PLACEHOLDER = "__sharp__";

    private UriCompact() {
    }

    /**
     * Replaces every '#' with the placeholder; null stays null.
     */
    public static String formatEncode(String url) {
        return url == null ? null : url.replace("#", SHARP_PLACEHOLDER);
    }

    /**
     * Replaces every placeholder with '#'; null stays null.
     */
    public static String formatDecode(String url) {
        return url == null ? null : url.replace(SHARP_PLACEHOLDER, "#");
    }
}
