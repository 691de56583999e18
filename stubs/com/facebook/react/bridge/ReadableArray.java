/* Stand-in for React Native's ReadableArray, written for this project from its callers (TradingViewManager). */
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    int getInt(int index);

    ReadableMap getMap(int index);
}
