/* Stand-in for the fingerprintjs-android library's device id result, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint;

public class DeviceIdResult {
    private final String mDeviceId;

    DeviceIdResult(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
