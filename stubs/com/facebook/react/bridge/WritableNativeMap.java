/* Stand-in for React Native's WritableNativeMap, written for this project from its callers: a plain map; of() builds one as JS would pass it. */
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A plain LinkedHashMap stands in for React Native's native-backed map, so toHashMap here keeps
 * insertion order.
 */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mMap = new LinkedHashMap<>();

    /** Nested Maps become WritableNativeMaps and Lists JavaArrays. */
    public static WritableNativeMap of(Map<String, ?> values) {
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            map.mMap.put(e.getKey(), wrap(e.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value instanceof Map) return of((Map<String, ?>) value);
        if (value instanceof List) return new JavaArray((List<?>) value);
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof JavaArray) return ((JavaArray) value).toArrayList();
        return value;
    }

    @Override
    public boolean hasKey(String name) {
        return mMap.containsKey(name);
    }

    /** Like the bridge, a value read by type must be there. */
    private Object get(String name) {
        if (!mMap.containsKey(name)) {
            // React Native's map throws NoSuchKeyException for a missing key, but this stub throws
            // NoSuchElementException, so a catch written for one type misses the other.
            throw new NoSuchElementException("No such key: " + name);
        }
        return mMap.get(name);
    }

    @Override
    public String getString(String name) {
        return (String) get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) get(name)).doubleValue();
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mMap.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mMap.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : mMap.entrySet()) {
            map.put(e.getKey(), unwrap(e.getValue()));
        }
        return map;
    }

    @Override
    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mMap.put(key, value);
    }

    @Override
    public void putNull(String key) {
        mMap.put(key, null);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mMap.put(key, value);
    }

    @Override
    public String toString() {
        return new JSONObject(toHashMap()).toString();
    }
}
