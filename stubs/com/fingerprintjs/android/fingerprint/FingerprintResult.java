/* Stand-in for the fingerprintjs-android library's fingerprint result, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint;

import com.fingerprintjs.android.fingerprint.signal_providers.hardware.HardwareSignalGroupProvider;

public class FingerprintResult {
    private final String mFingerprint;
    private final HardwareSignalGroupProvider mHardware;

    FingerprintResult(String fingerprint, HardwareSignalGroupProvider hardware) {
        mFingerprint = fingerprint;
        mHardware = hardware;
    }

    public String getFingerprint() {
        return mFingerprint;
    }

    public <T> T getSignalProvider(Class<T> type) {
        return type.isInstance(mHardware) ? type.cast(mHardware) : null;
    }
}
