package com.fentedor.maxim.rxjava.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.rxjava.rxbus.thread.EventThread;
import com.fentedor.maxim.rxjava.rxbus.thread.ThreadEnforcer;
import com.fentedor.maxim.util.log.MaxLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Event bus. Registered objects receive, through their {@link Subscribe} methods, the events
 * posted with a tag the method lists whose type fits the method's parameter. The method's
 * {@link EventThread} decides where it runs; a method is not called once its object has been
 * unregistered, even for an event already on its way.
 */
public class Bus {

    private static final String TAG = "Bus";

    private final ThreadEnforcer enforcer;
    private final Map<Object, List<SubscriberMethod>> subscribers = new IdentityHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Bus(ThreadEnforcer enforcer) {
        this.enforcer = enforcer == null ? ThreadEnforcer.ANY : enforcer;
    }

    /**
     * Registers the {@link Subscribe} methods of object (its class and superclasses). Registering
     * an object twice has no further effect.
     */
    public void register(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        enforcer.enforce(this);
        List<SubscriberMethod> methods = findMethods(object);
        synchronized (subscribers) {
            if (!subscribers.containsKey(object)) {
                subscribers.put(object, methods);
            }
        }
    }

    /**
     * Stops delivering events to object; nothing happens if it is not registered.
     */
    public void unRegister(Object object) {
        if (object == null) {
            return;
        }
        enforcer.enforce(this);
        synchronized (subscribers) {
            subscribers.remove(object);
        }
    }

    /**
     * Posts event with the default tag.
     */
    public void post(Object event) {
        post(Tag.DEFAULT, event);
    }

    /**
     * Posts event to the methods listening to tag whose parameter type fits the event (a null
     * event fits any object parameter).
     */
    public void post(String tag, final Object event) {
        enforcer.enforce(this);
        if (tag == null) {
            tag = Tag.DEFAULT;
        }
        List<Object[]> targets = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, List<SubscriberMethod>> e : subscribers.entrySet()) {
                for (SubscriberMethod m : e.getValue()) {
                    if (m.accepts(tag, event)) {
                        targets.add(new Object[]{e.getKey(), m});
                    }
                }
            }
        }
        for (Object[] t : targets) {
            dispatch(t[0], (SubscriberMethod) t[1], event);
        }
    }

    private void dispatch(final Object target, final SubscriberMethod method, final Object event) {
        final Runnable call = new Runnable() {
            @Override
            public void run() {
                if (isRegistered(target)) {
                    method.invoke(target, event);
                }
            }
        };
        switch (method.thread) {
            case IMMEDIATE:
                call.run();
                break;
            case IO:
                final rx.Scheduler.Worker worker = Schedulers.io().createWorker();
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        try {
                            call.run();
                        } finally {
                            worker.unsubscribe();
                        }
                    }
                });
                break;
            case MAIN_THREAD:
            default:
                mainHandler.post(call);
                break;
        }
    }

    private boolean isRegistered(Object target) {
        synchronized (subscribers) {
            return subscribers.containsKey(target);
        }
    }

    private static List<SubscriberMethod> findMethods(Object object) {
        List<SubscriberMethod> list = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                Subscribe sub = m.getAnnotation(Subscribe.class);
                if (sub == null || m.isBridge() || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1) {
                    throw new IllegalArgumentException("Method " + m + " has @Subscribe but needs exactly one parameter.");
                }
                // an override in a subclass hides the superclass method
                String signature = m.getName() + "(" + params[0].getName() + ")";
                if (!seen.add(signature)) {
                    continue;
                }
                Set<String> tags = new LinkedHashSet<>();
                for (Tag tag : sub.tags()) {
                    tags.add(tag.value());
                }
                if (tags.isEmpty()) {
                    tags.add(Tag.DEFAULT);
                }
                m.setAccessible(true);
                list.add(new SubscriberMethod(m, boxed(params[0]), tags, sub.thread()));
            }
        }
        return Collections.unmodifiableList(list);
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class SubscriberMethod {
        final Method method;
        final Class<?> paramType;
        final boolean primitive;
        final Set<String> tags;
        final EventThread thread;

        SubscriberMethod(Method method, Class<?> paramType, Set<String> tags, EventThread thread) {
            this.method = method;
            this.paramType = paramType;
            this.primitive = method.getParameterTypes()[0].isPrimitive();
            this.tags = tags;
            this.thread = thread == null ? EventThread.MAIN_THREAD : thread;
        }

        boolean accepts(String tag, Object event) {
            if (!tags.contains(tag)) {
                return false;
            }
            return event == null ? !primitive : paramType.isInstance(event);
        }

        void invoke(Object target, Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                MaxLog.e(TAG, "subscriber " + method + " threw " + cause);
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
