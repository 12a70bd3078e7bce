package com.fentedor.maxim.http.callback;

import com.fentedor.maxim.http.ResponseCode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Callback of one HttpUtil request. T is the type the data is parsed into; {@link #type} holds
 * it, resolved from the subclass (for example {@code new ParseCallBack<List<Foo>>(){}} gives
 * {@code List<Foo>}; a raw subclass gives Object).
 * <p>
 * Order of calls, for request id {@code id}: onBefore on the main thread; then
 * parseNetworkResponse on a background thread; then, on the main thread, onSuccess when the code
 * is 2000 or onFailure for any other code; an I/O failure or an exception from parsing gives
 * onError followed by onFailure; onAfter always comes last.
 */
public abstract class RequestCallBack<T> {

    /** The type argument T of the concrete subclass. */
    protected Type type;

    public RequestCallBack() {
        type = resolveType(getClass());
    }

    /**
     * Main thread, before the request is sent.
     */
    public void onBefore(int id) {
    }

    /**
     * Background thread: turns the answer into the value passed to onSuccess.
     */
    public abstract T parseNetworkResponse(ResponseCode responseCode, Response response) throws Exception;

    /**
     * Main thread: the answer's code is 2000.
     */
    public abstract void onSuccess(T t, ResponseCode responseCode, int id);

    /**
     * Main thread: the answer's code is not 2000, or the request failed.
     */
    public abstract void onFailure(ResponseCode responseCode, int id);

    /**
     * Main thread: the request failed (I/O error, unreadable answer, or parsing threw), before
     * onFailure.
     */
    public void onError(ResponseCode responseCode, Exception e, int id) {
    }

    /**
     * Main thread, last call for the request.
     */
    public void onAfter(int id) {
    }

    public Type getType() {
        return type;
    }

    private static Type resolveType(Class<?> start) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> c = start;
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> raw;
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                raw = (Class<?>) p.getRawType();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    bindings.put(vars[i], substitute(args[i], bindings));
                }
            } else if (sup instanceof Class) {
                raw = (Class<?>) sup;
            } else {
                break;
            }
            if (raw == RequestCallBack.class) {
                Type t = bindings.get(RequestCallBack.class.getTypeParameters()[0]);
                return t == null || t instanceof TypeVariable ? Object.class : t;
            }
            c = raw;
        }
        return Object.class;
    }

    private static Type substitute(Type t, Map<TypeVariable<?>, Type> bindings) {
        if (t instanceof TypeVariable) {
            Type bound = bindings.get(t);
            return bound != null ? bound : t;
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments();
            final Type[] resolved = new Type[args.length];
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                resolved[i] = substitute(args[i], bindings);
                changed |= resolved[i] != args[i];
            }
            if (!changed) {
                return p;
            }
            return TypeToken.getParameterized(p.getRawType(), resolved).getType();
        }
        if (t instanceof GenericArrayType) {
            Type component = substitute(((GenericArrayType) t).getGenericComponentType(), bindings);
            return TypeToken.getArray(component).getType();
        }
        return t;
    }
}
