/* Stand-in for React Native's ReactContext, written for this project from its callers; the host drives the activity lifecycle
   through the on* methods and hears what native code emits to JS through addJSEventListener. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** Hears emit(eventName, data) and receiveEvent(targetTag, eventName, event) as (eventName, data/event). */
    public interface JSEventListener {
        void onEvent(String eventName, Object data);
    }

    private final List<LifecycleEventListener> mLifecycleListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> mActivityListeners = new CopyOnWriteArrayList<>();
    private final List<JSEventListener> mJSListeners = new CopyOnWriteArrayList<>();
    private Activity mCurrentActivity;
    private boolean mResumed;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /** A listener added while the host is resumed is told so at once. */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleListeners.add(listener);
        if (mResumed) listener.onHostResume();
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mActivityListeners.remove(listener);
    }

    public void addJSEventListener(JSEventListener listener) {
        mJSListeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mResumed = true;
        for (LifecycleEventListener l : mLifecycleListeners) l.onHostResume();
    }

    public void onHostPause() {
        mResumed = false;
        for (LifecycleEventListener l : mLifecycleListeners) l.onHostPause();
    }

    public void onHostDestroy() {
        mResumed = false;
        for (LifecycleEventListener l : mLifecycleListeners) l.onHostDestroy();
        mCurrentActivity = null;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mCurrentActivity = activity;
        for (ActivityEventListener l : mActivityListeners) l.onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : mActivityListeners) l.onActivityResult(activity, requestCode, resultCode, data);
    }

    /** Any emitter interface whose calls end (..., String eventName, data). */
    public <T> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                (proxy, method, args) -> {
                    for (JSEventListener l : mJSListeners) l.onEvent((String) args[args.length - 2], args[args.length - 1]);
                    return null;
                }));
    }
}
