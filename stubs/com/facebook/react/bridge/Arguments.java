/* Stand-in for React Native's Arguments, written for this project from its callers (RNIxvarioLinkModule, RNNativeUtilsModule). */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static Bundle toBundle(ReadableMap map) {
        return map == null ? null : toBundle(map.toHashMap());
    }

    /** Nested Bundles become maps and lists become arrays. */
    public static WritableMap fromBundle(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value instanceof Bundle ? fromBundle((Bundle) value) : value);
        }
        return WritableNativeMap.of(map);
    }

    @SuppressWarnings("unchecked")
    private static Bundle toBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = e.getKey();
            Object value = e.getValue();
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                // This stub stores an Integer with putInt, unlike React Native's toBundle, which
                // writes every number with putDouble.
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                bundle.putBundle(key, toBundle((Map<String, Object>) value));
            } else if (value instanceof List) {
                bundle.putSerializable(key, (Serializable) value);
            }
        }
        return bundle;
    }
}
