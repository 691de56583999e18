package com.ixvario;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background executors shared by the app.
 */
public class AppExecutors {

    private final Executor mNetworkIO = Executors.newFixedThreadPool(3);

    public Executor networkIO() {
        return mNetworkIO;
    }
}
