package com.fentedor.medidoctorcbd.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the native methods the pages may call. {@link #clazz} queues a class and
 * {@link #inject} records its public static methods of the form
 * {@code name(WebView, JSONObject, JsCallback, NativeCallBack)} under the class's simple name.
 */
public class NativeMethodInjectHelper {
    private static final String TAG = "NativeMethodInjectHelper";
    private static volatile NativeMethodInjectHelper sInstance;

    /** class simple name -> method name -> method */
    private final Map<String, Map<String, Method>> mMethods = new HashMap<>();
    private final List<Class<?>> mPending = new ArrayList<>();

    private NativeMethodInjectHelper() {
    }

    public static NativeMethodInjectHelper getInstance() {
        if (sInstance == null) {
            synchronized (NativeMethodInjectHelper.class) {
                if (sInstance == null) {
                    sInstance = new NativeMethodInjectHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues a class whose methods {@link #inject} will register.
     */
    public synchronized NativeMethodInjectHelper clazz(Class<?> clazz) {
        if (clazz != null && !mPending.contains(clazz)) {
            mPending.add(clazz);
        }
        return this;
    }

    /**
     * Registers the bridge methods of every queued class. A class already registered is skipped.
     */
    public synchronized void inject() {
        for (Class<?> clazz : mPending) {
            String name = clazz.getSimpleName();
            if (mMethods.containsKey(name)) {
                continue;
            }
            Map<String, Method> methods = new HashMap<>();
            for (Method method : clazz.getDeclaredMethods()) {
                if (isBridgeMethod(method)) {
                    methods.put(method.getName(), method);
                }
            }
            mMethods.put(name, methods);
        }
        mPending.clear();
    }

    /**
     * The method registered under that class and name; with an unknown or empty class name, the
     * first registered method of that name. Null when none matches.
     */
    public synchronized Method findMethod(String className, String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        if (!TextUtils.isEmpty(className) && mMethods.containsKey(className)) {
            return mMethods.get(className).get(methodName);
        }
        for (Map<String, Method> methods : mMethods.values()) {
            Method method = methods.get(methodName);
            if (method != null) {
                return method;
            }
        }
        Log.w(TAG, "no native method " + className + "." + methodName);
        return null;
    }

    private static boolean isBridgeMethod(Method method) {
        int modifiers = method.getModifiers();
        if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers)) {
            return false;
        }
        Class<?>[] types = method.getParameterTypes();
        return types.length == 4
                && types[0] == WebView.class
                && types[1] == JSONObject.class
                && types[2] == JsCallback.class
                && types[3] == NativeCallBack.class;
    }
}
