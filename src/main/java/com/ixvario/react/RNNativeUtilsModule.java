/*
 * Exposes a set of native helpers to JS as the NativeUtils module: a GeeTest captcha check, a
 * square image crop, opening a native trading page, theme, locale and host switches, image
 * sharing, the Play in-app review flow and a device fingerprint. Where a method needs an activity
 * and takes a promise, it rejects with "-1" if no usable activity exists. cropImage and
 * onAppraiseAction reject with "-2" when the underlying operation fails. Results from the
 * asynchronous libraries reach the promise from inside their callbacks.
 */
package com.ixvario.react;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fingerprintjs.android.fingerprint.Configuration;
import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.fingerprintjs.android.fingerprint.info_providers.CameraInfo;
import com.fingerprintjs.android.fingerprint.info_providers.InputDeviceData;
import com.fingerprintjs.android.fingerprint.info_providers.SensorData;
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import com.fingerprintjs.android.fingerprint.signal_providers.hardware.HardwareSignalGroupProvider;
import com.geetest.captcha.GTCaptcha4Client;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixvario.FullTradingActivity;
import com.ixvario.MainActivity;
import com.ixvario.MainApplication;
import com.ixvario.util.Commons;
import com.ixvario.util.Constants;
import com.ixvario.util.DateFormatter;
import com.ixvario.util.GeetestRequestData;
import com.ixvario.util.GeetestUtils;
import com.ixvario.util.PreferenceUtils;
import com.ixvario.util.ShareUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import org.json.JSONObject;

import rx_activity_result2.RxActivityResult;

import skin.support.SkinCompatManager;

public class RNNativeUtilsModule extends ReactContextBaseJavaModule {

    public RNNativeUtilsModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "NativeUtils";
    }

    /**
     * Runs a GeeTest captcha with the captcha id, language, theme and risk type taken from parm,
     * using the client held by MainActivity; any other activity type, or a null client, rejects
     * before the captcha starts.
     */
    @ReactMethod
    public void getGeeTestAuth(final ReadableMap parm, final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            promise.reject("-1", "GeeTestAuth error: no activity");
            return;
        }

        if (!(activity instanceof MainActivity)) {
            promise.reject("-1", "current activity have no gtCaptcha4Client");
            return;
        }

        final GTCaptcha4Client gtCaptcha4Client = ((MainActivity) activity).getGtCaptcha4Client();
        if (gtCaptcha4Client == null) {
            promise.reject("-1", "gtCaptcha4Client is null");
            return;
        }

        // The captcha client is driven on the UI thread; an exception while reading parm or
        // starting verification rejects with a generic "-1" message.
        activity.runOnUiThread(() -> {
            try {
                GeetestRequestData requestData = new GeetestRequestData();
                requestData.captchaId = parm.getString("gt");
                requestData.lang = parm.getString("lang");
                requestData.theme = parm.getString("theme");
                requestData.riskType = parm.getString("risk_type");

                GeetestUtils.verify(gtCaptcha4Client, requestData, (response) -> {
                    WritableNativeMap writableMap = new WritableNativeMap();
                    try {
                        // Each top-level JSON field is copied as a string via optString, so a
                        // number 3 becomes "3" and a nested object becomes its JSON text. If
                        // parsing fails, the error is printed and the promise still resolves with
                        // whatever keys were copied, possibly none.
                        JSONObject rspJs = new JSONObject(response);
                        Iterator<String> iter = rspJs.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            writableMap.putString(key, rspJs.optString(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    promise.resolve(writableMap);
                }, promise::reject);
            } catch (Exception e) {
                promise.reject("-1", "GeeTestAuth error");
            }
        });
    }

    @ReactMethod
    public void showToast(final String message) {
        // Does nothing when no live activity exists; the toast itself is shown on the UI thread.
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }


    @ReactMethod
    public void cropImage(final ReadableMap map, final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("-1", "activity is null");
            return;
        }

        // The crop output goes to a cache-dir file named by a random UUID, so each crop gets its
        // own target; this method does not delete the file.
        File tempFile = new File(activity.getCacheDir(), UUID.randomUUID().toString());
        Uri uri = Uri.fromFile(tempFile);

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        //非必设参数
        if (map.hasKey("cropTitle")) {
            options.setToolbarTitle(map.getString("cropTitle"));
        }
        if (map.hasKey("quality")) {
            // quality is a fraction scaled to a 0–100 compression value and truncated: 0.5 becomes
            // 50, and 0.999 becomes 99.
            options.setCompressionQuality((int)(map.getDouble("quality")*100));
        }
        // The source is parsed from uri, the crop is fixed to a 1:1 aspect ratio, and the result
        // is capped at maxWidth by maxHeight pixels.
        Intent intent = UCrop.of(Uri.parse(map.getString("uri")), uri)
            .withAspectRatio(1, 1)
            .withMaxResultSize(map.getInt("maxWidth"), map.getInt("maxHeight"))
            //高级配置
            .withOptions(options)
            .getIntent(activity);
        // RxActivityResult starts the crop activity and delivers its result to the subscriber
        // below, in place of an activity-result callback.
        RxActivityResult
            .on(activity)
            .startIntent(intent)
            .subscribe(
                res -> {
                    // A crop error rejects with uCrop's error.
                    if (res.resultCode() == UCrop.RESULT_ERROR) {
                        promise.reject("-2", UCrop.getError(res.data()).getMessage());
                        return;
                    }
                    WritableMap writableMap = Arguments.createMap();
                    // A result without data is reported as didCancel: true. With data, the reply
                    // holds the cropped file's uri, a fixed image/jpeg type and the temp file's
                    // byte length narrowed to int.
                    if (res.data() != null){
                        writableMap.putString("uri", UCrop.getOutput(res.data()).toString());
                        writableMap.putString("type", "image/jpeg");
                        writableMap.putInt("fileSize", (int) tempFile.length());
                    }else{
                        writableMap.putBoolean("didCancel", true);
                    }
                    promise.resolve(writableMap);
                },
                throwable -> promise.reject("-2", throwable.getMessage())
            );
    }


    /**
     * Opens a native screen by name; only FullTradingViewPage is recognised, and any other name,
     * an empty name or a missing activity returns without feedback.
     */
    @ReactMethod
    public void openPage(final String page, @Nullable ReadableMap map) {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(page)) {
            return;
        }
        Intent intent = null;
        if ("FullTradingViewPage".equals(page)) {
            intent = new Intent(activity, FullTradingActivity.class);
        }
        if (intent == null) {
            return;
        }

        // The optional JS map becomes the intent extras; when toBundle yields null, an empty
        // Bundle is used instead.
        Bundle bundle = Arguments.toBundle(map);
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        activity.startActivity(intent);
    }


    /**
     * "light" restores the built-in theme; any other name, including null, is handed to
     * SkinCompatManager.loadSkin.
     */
    @ReactMethod
    public void setTheme(final String name) {
        if ("light".equals(name)) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        } else {
            SkinCompatManager.getInstance().loadSkin(name, 1);
        }
    }


    /**
     * Stores the locale first, then rewraps the application context, rebuilds the shared date
     * formatter for the matching locale and re-initialises the host constants; JS receives no
     * result.
     */
    @ReactMethod
    public void setLocale(final String local) {
        PreferenceUtils.putString("key_setting_local", local);
        Commons.wrapContext(MainApplication.getInstance().getApplicationContext());
        DateFormatter.getInstance().updateFormatter(Commons.getLocal(local));
        Constants.initHost();
    }


    /**
     * Hands filePath, dataUri and platform to ShareUtils and resolves "ok" straight away, so the
     * promise reports only that sharing was started, not that it finished.
     */
    @ReactMethod
    public void shareImage(final String filePath, final String platform, final String dataUri, final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            promise.reject("-1", "activity finished");
            return;
        }

        ShareUtils.shareImageByTarget(activity, filePath, dataUri, platform);
        promise.resolve("ok");
    }


    /**
     * Persists the host override, then re-initialises the host constants in the same call.
     */
    @ReactMethod
    public void setHostConfig(final String host) {
        PreferenceUtils.putString("key_host_config", host);
        Constants.initHost();
    }


    @ReactMethod
    public void onAppraiseAction(final Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            promise.reject("-1", "appraiseAction error: no activity");
            return;
        }

        // Works in two steps: requestReviewFlow fetches a ReviewInfo, and only on success does
        // launchReviewFlow run. Completion of the launch resolves "ok" whatever its outcome, while
        // a failed request rejects with the exception's message.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> promise.resolve("ok"));
            } else {
                promise.reject("-2", "appraiseAction error: " + task.getException().getMessage());
            }
        });
    }


    /**
     * Collects a device id and a fingerprint, then flattens hardware details into the same result
     * map.
     */
    @ReactMethod
    public void getFingerPrint(final Promise promise) {
        ReactApplicationContext context = getReactApplicationContext();
        Configuration configuration = new Configuration(3);
        Fingerprinter fpjsFingerprinter = FingerprinterFactory.getInstance(context, configuration);

        // Request device id.

        fpjsFingerprinter.getDeviceId(deviceIdResult -> {
            String deviceId = deviceIdResult.getDeviceId();

            // The fingerprint is requested only after the device id has arrived, so both values
            // end up in one map.
            fpjsFingerprinter.getFingerprint(StabilityLevel.STABLE, it -> {
                String fingerprint = it.getFingerprint();
                try {
                    HardwareSignalGroupProvider provider = it.getSignalProvider(HardwareSignalGroupProvider.class);
                    // Empty defaults let the loops below run with no entries when no hardware
                    // provider is returned.
                    List<SensorData> sensorsRes = new ArrayList<>();
                    List<InputDeviceData> inputDevicesRes = new ArrayList<>();
                    List<CameraInfo> cameraInfosRes = new ArrayList<>();
                    Map<String, String> procCpuInfoRes = new HashMap<>();
                    if (provider != null) {
                        procCpuInfoRes = provider.rawData().procCpuInfo().getValue();
                        sensorsRes = provider.rawData().sensors().getValue();
                        inputDevicesRes = provider.rawData().inputDevices().getValue();
                        cameraInfosRes = provider.rawData().cameraList().getValue();
                    }
                    // All values share one flat map. fp_did and fp_dfp are added only when
                    // non-empty, followed by CPU info entries, sensor name to vendor, input device
                    // name to vendor and camera name to type. A later key overwrites an earlier
                    // one; for example, two sensors with the same name keep only the last vendor.
                    WritableNativeMap writableMap = new WritableNativeMap();
                    if (!TextUtils.isEmpty(deviceId)) {
                        writableMap.putString("fp_did", deviceId);
                    }

                    if (!TextUtils.isEmpty(fingerprint)) {
                        writableMap.putString("fp_dfp", fingerprint);
                    }

                    if (!procCpuInfoRes.isEmpty()) {
                        for (Map.Entry<String, String> entry : procCpuInfoRes.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            writableMap.putString(key, value);
                        }
                    }

                    if (!sensorsRes.isEmpty()) {
                        for (SensorData data : sensorsRes) {
                            writableMap.putString(data.getSensorName(), data.getVendorName());
                        }
                    }

                    if (!inputDevicesRes.isEmpty()) {
                        for (InputDeviceData data : inputDevicesRes) {
                            writableMap.putString(data.getName(), data.getVendor());
                        }
                    }
                    if (!cameraInfosRes.isEmpty()) {
                        for (CameraInfo data : cameraInfosRes) {
                            writableMap.putString(data.getCameraName(), data.getCameraType());
                        }
                    }
                    promise.resolve(writableMap);
                } catch (Exception ex) {
                    // Any exception while reading the raw data or building the map rejects with
                    // that exception.
                    promise.reject(ex);
                }
                // Both callbacks return null only to satisfy their declared return type.
                return null;
            });
            return null;
        });
    }

}
