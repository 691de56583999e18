/* Stand-in for the fingerprintjs-android library's InputDeviceData, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint.info_providers;

public class InputDeviceData {
    private final String mName;
    private final String mVendor;

    public InputDeviceData(String name, String vendor) {
        mName = name;
        mVendor = vendor;
    }

    public String getName() {
        return mName;
    }

    public String getVendor() {
        return mVendor;
    }
}
