/*
 * Registers the app's native modules and view managers with React Native. The runtime calls
 * createNativeModules and createViewManagers and takes the returned lists, and each module is
 * built with the application context it is given.
 */
package com.ixvario.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class CustomReactPackage implements ReactPackage {
    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // Each call builds fresh module instances, and the returned list has a fixed size.
        return Arrays.asList(
                new RNConstantsModule(reactContext),
                new RNNativeUtilsModule(reactContext),
                new RNModuleEventNotify(reactContext),
                new LogModule(reactContext),
                new RNZendeskModule(reactContext),
                new RNIxvarioLinkModule(reactContext)
        );
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // The view managers take no context; they get one later when they create views.
        return Arrays.asList(
                new TradingViewManager(), new NativeSeekBar(), new RNAutoTextViewManager(),
                new RNViewExManager()
        );
    }
}
