package com.ixvario;

import android.app.Application;

import com.ixvario.util.TestConfigManager;

public class MainApplication extends Application {

    private static MainApplication sInstance;

    private AppExecutors mAppExecutors;

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mAppExecutors = new AppExecutors();
        TestConfigManager.init();
    }

    public AppExecutors getAppExecutors() {
        return mAppExecutors;
    }
}
