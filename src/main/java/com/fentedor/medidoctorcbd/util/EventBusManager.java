package com.fentedor.medidoctorcbd.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Event bus of the home tabs: registered objects receive a posted event in each of their public
 * one-argument methods marked @com.c.a.l whose parameter accepts the event.
 */
public final class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    private final List<Object> subscribers = new ArrayList<>();

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Hands the event to every matching handler of the registered objects, on the caller's thread.
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(com.c.a.l.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException("event handler failed: " + method, e);
                    }
                }
            }
        }
    }
}
