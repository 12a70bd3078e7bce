package com.fentedor.maxim.http.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers by name, in the order they were put. Putting a name again replaces its value.
 */
public class ParamsHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public ParamsHeaders() {
    }

    /**
     * Puts a header; a null value removes it.
     */
    public synchronized void put(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    public synchronized void putAll(ParamsHeaders other) {
        if (other != null && other != this) {
            headers.putAll(other.getHeaders());
        }
    }

    public synchronized void remove(String name) {
        headers.remove(name);
    }

    public synchronized String get(String name) {
        return headers.get(name);
    }

    public synchronized boolean isEmpty() {
        return headers.isEmpty();
    }

    /**
     * A copy of the headers.
     */
    public synchronized Map<String, String> getHeaders() {
        return new LinkedHashMap<>(headers);
    }

    @Override
    public synchronized String toString() {
        return headers.toString();
    }
}
