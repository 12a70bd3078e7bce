package com.fentedor.maxim.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Key/value storage in one SharedPreferences file. A value is stored by its own type (String,
 * Integer, Long, Float, Double as text, Boolean, Set of String; anything else as its text) and read
 * back as the type of the default value passed to {@link #readTempData}.
 */
public final class SharedPrefUtils {

    /** The one preferences file all values live in. */
    public static final String PREFS_NAME = "maxim_shared_prefs";

    private SharedPrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key. A null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void saveTempData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads key as the type of defValue: a String default gives a String, 0 an Integer, 0L a
     * Long, false a Boolean and so on. A missing key, or a stored value that cannot be converted
     * to that type, gives defValue. With a null default the stored value is returned as it is.
     */
    public static Object readTempData(Context context, String key, Object defValue) {
        Object stored = prefs(context).getAll().get(key);
        if (stored == null) {
            return defValue;
        }
        if (defValue == null || defValue.getClass().isInstance(stored)) {
            return stored;
        }
        try {
            String text = String.valueOf(stored).trim();
            if (defValue instanceof String) {
                return String.valueOf(stored);
            } else if (defValue instanceof Integer) {
                return stored instanceof Number ? ((Number) stored).intValue() : Integer.valueOf(text);
            } else if (defValue instanceof Long) {
                return stored instanceof Number ? ((Number) stored).longValue() : Long.valueOf(text);
            } else if (defValue instanceof Float) {
                return stored instanceof Number ? ((Number) stored).floatValue() : Float.valueOf(text);
            } else if (defValue instanceof Double) {
                return stored instanceof Number ? ((Number) stored).doubleValue() : Double.valueOf(text);
            } else if (defValue instanceof Boolean) {
                if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                    return Boolean.valueOf(text);
                }
                return defValue;
            }
        } catch (NumberFormatException e) {
            return defValue;
        }
        return defValue;
    }

    /**
     * Removes key.
     */
    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
