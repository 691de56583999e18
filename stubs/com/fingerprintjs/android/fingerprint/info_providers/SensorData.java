/* Stand-in for the fingerprintjs-android library's SensorData, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint.info_providers;

public class SensorData {
    private final String mSensorName;
    private final String mVendorName;

    public SensorData(String sensorName, String vendorName) {
        mSensorName = sensorName;
        mVendorName = vendorName;
    }

    public String getSensorName() {
        return mSensorName;
    }

    public String getVendorName() {
        return mVendorName;
    }
}
