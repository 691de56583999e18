/* Stand-in for React Native's WritableMap, written for this project from its callers. */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putNull(String key);

    void putMap(String key, ReadableMap value);
}
