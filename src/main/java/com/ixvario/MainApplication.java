/*
 * The app's Application, which also acts as the ReactApplication. onCreate stores the instance for
 * getInstance(), creates the shared AppExecutors, and then initialises SkinCompatManager and
 * TestConfigManager, in that order. Until onCreate has run, both getInstance() and
 * getAppExecutors() return null.
 */
package com.ixvario;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.ixvario.react.CustomReactPackage;
import com.ixvario.util.TestConfigManager;

import java.util.Collections;
import java.util.List;

import skin.support.SkinCompatManager;

public class MainApplication extends Application implements ReactApplication {

    private static MainApplication sInstance;

    private AppExecutors mAppExecutors;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            // Each call returns a new single-element list holding a new CustomReactPackage.
            return Collections.singletonList(new CustomReactPackage());
        }
    };

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mAppExecutors = new AppExecutors();
        SkinCompatManager.init(this);
        TestConfigManager.init();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public AppExecutors getAppExecutors() {
        return mAppExecutors;
    }
}
