/* Stand-in for React Native's RCTNativeAppEventEmitter, written for this project from its caller (LogModule). */
package com.facebook.react.modules.core;

public interface RCTNativeAppEventEmitter {
    void emit(String eventName, Object data);
}
