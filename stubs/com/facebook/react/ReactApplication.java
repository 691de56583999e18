/* Stand-in for React Native's ReactApplication, written for this project: the app's start implements it. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
