package com.fentedor.medidoctorcbd.util;

import android.content.Context;

import java.util.Map;

/**
 * Click and page-view statistics of the older screens ("dot" events). The analytics service they
 * went to cannot be had here, so the events go nowhere.
 */
public class EventTracker {

    private EventTracker() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    /**
     * An event with a label (e.g. "on"/"off" of a switch).
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
    }
}
