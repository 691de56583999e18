/* Stand-in for React Native's ReactContextBaseJavaModule, written for this project from its callers (the modules in com.ixvario.react). */
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

/**
 * Built with the no-argument constructor, this stub's getReactApplicationContext returns null,
 * while React Native's asserts the context is set and throws.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }

    public Map<String, Object> getConstants() {
        return null;
    }

    public boolean hasConstants() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
