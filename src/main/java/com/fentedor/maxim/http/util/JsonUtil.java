package com.fentedor.maxim.http.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversion with gson.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * Parses JSON text into an object of the class; null for empty text.
     *
     * @throws com.google.gson.JsonSyntaxException when the text does not fit the class
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses JSON text into an object of the (possibly generic) type; null for empty text.
     *
     * @throws com.google.gson.JsonSyntaxException when the text does not fit the type
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return (T) GSON.fromJson(json, type);
    }

    /**
     * Like parseObject, but returns null instead of throwing when the text cannot be parsed.
     */
    public static <T> T getObject(String json, Class<T> clazz) {
        try {
            return parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Parses a JSON array into an ArrayList of the class. Text that is empty, "null" or not an
     * array gives an empty list; elements that cannot be parsed are left out.
     */
    public static <T> List<T> parseArrList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        JsonElement root;
        try {
            root = new JsonParser().parse(json);
        } catch (RuntimeException e) {
            return list;
        }
        if (root == null || !root.isJsonArray()) {
            return list;
        }
        JsonArray array = root.getAsJsonArray();
        for (JsonElement el : array) {
            try {
                list.add(GSON.fromJson(el, clazz));
            } catch (RuntimeException ignored) {
                // skip the element
            }
        }
        return list;
    }

    /**
     * Serializes an object to JSON text.
     */
    public static String toJsonString(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Parses JSON text into a JsonObject (same as {@link #stringToJson}).
     */
    public static JsonObject toJsonString(String json) {
        return stringToJson(json);
    }

    /**
     * Parses JSON text into a JsonObject; null when the text is empty or not a JSON object.
     */
    public static JsonObject stringToJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            return root != null && root.isJsonObject() ? root.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The "data" object inside a JSON object, or the object itself when it has no "data" object.
     * Null when the text is not a JSON object.
     */
    public static JsonObject jsonData(String json) {
        JsonObject obj = stringToJson(json);
        if (obj == null) {
            return null;
        }
        JsonElement data = obj.get("data");
        if (data != null && data.isJsonObject()) {
            return data.getAsJsonObject();
        }
        return obj;
    }
}
