/* Stand-in for the fingerprintjs-android library's Fingerprinter, written for this project from its callers:
 * SHA-256 hashes of this device's ANDROID_ID, Build fields and hardware data; callbacks run synchronously. */
package com.fingerprintjs.android.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.fingerprintjs.android.fingerprint.info_providers.CameraInfo;
import com.fingerprintjs.android.fingerprint.info_providers.InputDeviceData;
import com.fingerprintjs.android.fingerprint.info_providers.SensorData;
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import com.fingerprintjs.android.fingerprint.signal_providers.hardware.HardwareSignalGroupProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The text hashed here is this stub's own join of build, hardware and sensor fields, so a
 * fingerprint or device id from it will not equal one that the fingerprintjs-android library
 * computes on the same device.
 */
public class Fingerprinter {
    private final Context mContext;
    private final Configuration mConfiguration;

    Fingerprinter(Context context, Configuration configuration) {
        mContext = context;
        mConfiguration = configuration;
    }

    public void getDeviceId(Function1<DeviceIdResult, Unit> listener) {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.invoke(new DeviceIdResult(sha256(String.valueOf(androidId))));
    }

    /**
     * The stability level only becomes part of the hashed text here, while in the library it
     * chooses which signals go into the fingerprint.
     */
    public void getFingerprint(StabilityLevel stabilityLevel, Function1<FingerprintResult, Unit> listener) {
        HardwareSignalGroupProvider hardware = new HardwareSignalGroupProvider(mContext);
        StringBuilder s = new StringBuilder().append(mConfiguration.mVersion).append('|').append(stabilityLevel)
                .append('|').append(Build.MANUFACTURER).append('|').append(Build.MODEL).append('|').append(Build.BRAND)
                .append('|').append(Build.DEVICE).append('|').append(Build.HARDWARE).append('|').append(Build.BOARD)
                .append('|').append(String.join(",", Build.SUPPORTED_ABIS))
                .append('|').append(hardware.rawData().procCpuInfo().getValue());
        for (SensorData d : hardware.rawData().sensors().getValue()) {
            s.append('|').append(d.getSensorName()).append(':').append(d.getVendorName());
        }
        for (InputDeviceData d : hardware.rawData().inputDevices().getValue()) {
            s.append('|').append(d.getName()).append(':').append(d.getVendor());
        }
        for (CameraInfo d : hardware.rawData().cameraList().getValue()) {
            s.append('|').append(d.getCameraName()).append(':').append(d.getCameraType());
        }
        listener.invoke(new FingerprintResult(sha256(s.toString()), hardware));
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
