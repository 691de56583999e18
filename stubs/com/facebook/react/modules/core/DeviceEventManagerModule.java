/* Stand-in for React Native's DeviceEventManagerModule, written for this project: holds the emitter RNIxvarioLinkModule uses. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
