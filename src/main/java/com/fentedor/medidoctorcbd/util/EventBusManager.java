package com.fentedor.medidoctorcbd.util;

/**
 * Event bus of the home tabs, whose handlers are marked with Otto's @Subscribe. Nothing in the build
 * posts an event, so registering keeps nothing.
 */
public final class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
    }

    public void unregister(Object subscriber) {
    }
}
