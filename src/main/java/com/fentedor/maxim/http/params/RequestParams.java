package com.fentedor.maxim.http.params;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of one request, in the order they were put. Text values are sent as a query
 * string (GET) or a form body (POST); a File, or a collection or array of Files, makes a POST
 * multipart/form-data with one file part per File. A collection or array of other values adds
 * the key once per element. Putting a key again replaces its earlier value.
 */
public class RequestParams {

    private final Map<String, List<String>> urlParams = new LinkedHashMap<>();
    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    /**
     * Puts a value: a File (or collection/array of Files) as file parts; null as ""; any other
     * value as its text (String.valueOf).
     */
    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        remove(key);
        if (value instanceof File) {
            fileParams.put(key, new ArrayList<>(Collections.singletonList((File) value)));
            return;
        }
        List<Object> items = null;
        if (value instanceof Collection) {
            items = new ArrayList<Object>((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            items = new ArrayList<>();
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                items.add(Array.get(value, i));
            }
        }
        if (items == null) {
            List<String> one = new ArrayList<>();
            one.add(value == null ? "" : String.valueOf(value));
            urlParams.put(key, one);
            return;
        }
        List<File> files = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof File) {
                files.add((File) item);
            } else {
                texts.add(item == null ? "" : String.valueOf(item));
            }
        }
        if (!files.isEmpty()) {
            fileParams.put(key, files);
        }
        if (!texts.isEmpty()) {
            urlParams.put(key, texts);
        }
    }

    public void remove(String key) {
        urlParams.remove(key);
        fileParams.remove(key);
    }

    /**
     * The text parameters: key to its values in order.
     */
    public Map<String, List<String>> getUrlParams() {
        return urlParams;
    }

    /**
     * The file parameters: key to its files in order.
     */
    public Map<String, List<File>> getFileParams() {
        return fileParams;
    }

    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    @Override
    public String toString() {
        return "RequestParams{" + urlParams + ", files=" + fileParams + "}";
    }
}
