/* Stand-in for React Native's NativeModule, written for this project from its callers: a module JS reaches by name. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void onCatalystInstanceDestroy();
}
