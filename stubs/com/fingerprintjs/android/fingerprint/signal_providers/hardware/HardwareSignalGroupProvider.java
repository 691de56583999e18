/* Stand-in for the fingerprintjs-android library's HardwareSignalGroupProvider, written for this project from
 * its callers: reads /proc/cpuinfo, sensors, input devices and cameras of this device once. */
package com.fingerprintjs.android.fingerprint.signal_providers.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.InputDevice;

import com.fingerprintjs.android.fingerprint.info_providers.CameraInfo;
import com.fingerprintjs.android.fingerprint.info_providers.InputDeviceData;
import com.fingerprintjs.android.fingerprint.info_providers.SensorData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HardwareSignalGroupProvider {
    private final RawData mRawData;

    public HardwareSignalGroupProvider(Context context) {
        mRawData = new RawData(context);
    }

    public RawData rawData() {
        return mRawData;
    }

    public static class Signal<T> {
        private final T mValue;

        Signal(T value) {
            mValue = value;
        }

        public T getValue() {
            return mValue;
        }
    }

    public static class RawData {
        private final Signal<Map<String, String>> mProcCpuInfo;
        private final Signal<List<SensorData>> mSensors;
        private final Signal<List<InputDeviceData>> mInputDevices;
        private final Signal<List<CameraInfo>> mCameraList;

        RawData(Context context) {
            Map<String, String> cpu = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    int colon = line.indexOf(':');
                    if (colon > 0) cpu.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            } catch (IOException e) {
                cpu.clear();
            }
            mProcCpuInfo = new Signal<>(cpu);

            List<SensorData> sensors = new ArrayList<>();
            SensorManager sensorManager = context.getSystemService(SensorManager.class);
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                sensors.add(new SensorData(sensor.getName(), sensor.getVendor()));
            }
            mSensors = new Signal<>(sensors);

            List<InputDeviceData> inputs = new ArrayList<>();
            for (int id : InputDevice.getDeviceIds()) {
                InputDevice device = InputDevice.getDevice(id);
                if (device != null) inputs.add(new InputDeviceData(device.getName(), String.valueOf(device.getVendorId())));
            }
            mInputDevices = new Signal<>(inputs);

            List<CameraInfo> cameras = new ArrayList<>();
            CameraManager cameraManager = context.getSystemService(CameraManager.class);
            try {
                for (String id : cameraManager.getCameraIdList()) {
                    int facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    String type = facing == CameraCharacteristics.LENS_FACING_FRONT ? "front"
                            : facing == CameraCharacteristics.LENS_FACING_BACK ? "back" : "external";
                    cameras.add(new CameraInfo(id, type));
                }
            } catch (CameraAccessException e) {
                cameras.clear();
            }
            mCameraList = new Signal<>(cameras);
        }

        public Signal<Map<String, String>> procCpuInfo() {
            return mProcCpuInfo;
        }

        public Signal<List<SensorData>> sensors() {
            return mSensors;
        }

        public Signal<List<InputDeviceData>> inputDevices() {
            return mInputDevices;
        }

        public Signal<List<CameraInfo>> cameraList() {
            return mCameraList;
        }
    }
}
