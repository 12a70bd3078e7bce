package com.fentedor.medidoctorcbd.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Click and page-view statistics of the older screens ("dot" events). The analytics service they
 * went to cannot be had here, so events are kept in memory, newest last, for whoever wants to
 * read them.
 */
public class EventTracker {

    /**
     * One recorded event.
     */
    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> params;

        Event(String id, String label, Map<String, String> params) {
            this.id = id;
            this.label = label;
            this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        }
    }

    private static final int MAX_EVENTS = 500;
    private static final List<Event> EVENTS = new ArrayList<>();

    private EventTracker() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, null, params);
    }

    /**
     * An event with a label (e.g. "on"/"off" of a switch).
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(new Event(eventId, label, params));
        }
    }

    /**
     * The recorded events, oldest first.
     */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }
}
