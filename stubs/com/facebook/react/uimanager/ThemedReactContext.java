/* Stand-in for React Native's ThemedReactContext, written for this project from its callers: the context views are created in. */
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThemedReactContext extends ContextWrapper {
    private final ReactApplicationContext mReactApplicationContext;

    /** base is usually the current activity, so views get its theme. */
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        mReactApplicationContext = reactApplicationContext;
    }

    public Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        return mReactApplicationContext.getJSModule(moduleInterface);
    }
}
