/*
 * Bridges Android deep links to JS in two ways: the link that launched the activity is returned
 * once through a promise, and links arriving later by new intent are emitted as events. The host
 * lifecycle callbacks drive a small state machine. A getInitialLink call made while the host is
 * not resumed parks its promise, onHostResume replays it, and onHostDestroy clears every flag so a
 * new host can hand over its own launch link. Listeners are registered in the constructor and
 * removed when the catalyst instance is torn down.
 */
package com.ixvario.react;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Delivers deep links to JS: the launch link through getInitialLink, and later links as
 * "ixvario_link_received" events.
 */
public class RNIxvarioLinkModule
    extends ReactContextBaseJavaModule
    implements ActivityEventListener, LifecycleEventListener {

    /**
     * Set once the launch intent has been read; while it is true, getInitialLink resolves null.
     */
    private boolean gotInitialLink = false;
    /**
     * True between onHostResume and the next onHostPause or onHostDestroy; getInitialLink reads
     * the activity only while it is true.
     */
    private boolean hostResumed = false;
    private boolean launchedFromHistory = false;
    /**
     * Holds at most one parked call; a later call made before resume overwrites it.
     */
    private Promise initialPromise = null;

    RNIxvarioLinkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        getReactApplicationContext().addActivityEventListener(this);
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        getReactApplicationContext().removeActivityEventListener(this);
        getReactApplicationContext().removeLifecycleEventListener(this);
        super.onCatalystInstanceDestroy();
    }

    @Override
    public String getName() {
        return "RNIxvarioLink";
    }

    @ReactMethod
    public void getInitialLink(Promise p) {
        if (gotInitialLink) {
            p.resolve(null);
        } else if (!hostResumed) {
            // the activity is not ready so we save the promise to be resolved later
            initialPromise = p;
        } else {
            // With no current activity or no intent, the call resolves null without setting
            // gotInitialLink, so a later call can still pick up the link.
            Activity activity = getCurrentActivity();
            if (activity == null) {
                p.resolve(null);
                return;
            }

            Intent intent = activity.getIntent();
            if (intent == null) {
                p.resolve(null);
                return;
            }

            // Was it launched from history?
            launchedFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
            // The launch link is handed over once; later calls resolve null until the host is
            // destroyed.
            gotInitialLink = true;

            // When the activity was launched from history (recent apps), the data string is
            // withheld and null is returned; otherwise the data string is returned, which is null
            // for an intent without data.
            String url = intent.getDataString();
            if (launchedFromHistory) {
                p.resolve(null);
            } else {
                p.resolve(url);
            }
        }
    }

    /**
     * Builds a map with url, minimumAppVersion and utmParameters; a version of 0 is written as JS
     * null rather than 0, so 0 marks that no version is set.
     */
    private WritableMap dynamicLinkToWritableMap(String url, int minimumAppVersion, WritableMap utmParameters) {
        WritableMap map = Arguments.createMap();

        map.putString("url", url);

        if (minimumAppVersion == 0) {
            map.putNull("minimumAppVersion");
        } else {
            map.putInt("minimumAppVersion", minimumAppVersion);
        }

        map.putMap("utmParameters", utmParameters);

        return map;
    }

    @Override
    public void onHostDestroy() {
        // Resetting here lets the next activity host deliver its own launch link, and it drops any
        // parked promise without settling it.
        gotInitialLink = false;
        launchedFromHistory = false;
        initialPromise = null;
        hostResumed = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) return;
        ReactContext reactContext = getReactApplicationContext();
        if (reactContext == null) return;

        // Only non-empty data strings are emitted; this path never touches gotInitialLink, so the
        // initial link and later links stay separate.
        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString)) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ixvario_link_received", dataString);
        }
    }

    @Override
    public void onHostResume() {
        // Set before the replay, so the replayed call takes the resolve branch instead of parking
        // the promise again.
        hostResumed = true;
        //bridge is ready and the promise from getInitialLink is waiting
        if (initialPromise != null) {
            getInitialLink(initialPromise);
            initialPromise = null;
        }
    }

    @Override
    public void onHostPause() {
        hostResumed = false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
