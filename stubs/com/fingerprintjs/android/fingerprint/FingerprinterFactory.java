/* Stand-in for the fingerprintjs-android library's FingerprinterFactory, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint;

import android.content.Context;

public final class FingerprinterFactory {

    public static Fingerprinter getInstance(Context context, Configuration configuration) {
        return new Fingerprinter(context.getApplicationContext(), configuration);
    }
}
