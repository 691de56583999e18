/*
 * Gives JavaScript the notification event name as a module constant under the key
 * moduleNotifyEvent, so both sides use one string.
 */
package com.ixvario.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public  class RNModuleEventNotify extends ReactContextBaseJavaModule {

    /**
     * Public and not final; getConstants copies whatever value it holds at the time of the call.
     */
    public static String MODULE_ACTIVE_EVENT = "moduleNotifyEvent";

    public RNModuleEventNotify(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ModuleEventNotify";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("moduleNotifyEvent", MODULE_ACTIVE_EVENT);
        return constants;
    }

    @Override
    public boolean hasConstants() {
        // Tells React Native that this module exports constants.
        return true;
    }
}
