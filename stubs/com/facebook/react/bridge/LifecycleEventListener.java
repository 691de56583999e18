/* Stand-in for React Native's LifecycleEventListener, written for this project from its caller (RNIxvarioLinkModule). */
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
