/* Stand-in for the fingerprintjs-android library's CameraInfo, written for this project from its callers. */
package com.fingerprintjs.android.fingerprint.info_providers;

public class CameraInfo {
    private final String mCameraName;
    private final String mCameraType;

    public CameraInfo(String cameraName, String cameraType) {
        mCameraName = cameraName;
        mCameraType = cameraType;
    }

    public String getCameraName() {
        return mCameraName;
    }

    public String getCameraType() {
        return mCameraType;
    }
}
