/*
 * Supplies a map of device, locale and app values that React Native reads as the constants of
 * ConstantsModule. getConstants gathers the device id, the system locale and the chosen locale,
 * the model, brand and API level, one system property, install flags for several messaging apps,
 * stored host settings and screen values. Some build values are fixed in the code.
 */
package com.ixvario.react;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixvario.util.Commons;
import com.ixvario.util.DeviceUtil;
import com.ixvario.util.PreferenceUtils;
import com.ixvario.util.ScreenUtil;
import com.ixvario.xlog.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RNConstantsModule extends ReactContextBaseJavaModule {

    public RNConstantsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ConstantsModule";
    }

    /**
     * Reads one system property through reflection on the hidden SystemProperties class; a
     * reflection failure is logged and gives an empty string.
     */
    private String readMIVersion() {
        String miVersion = "";
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is static, so the class object passed as receiver is ignored.
            miVersion = (String) (get.invoke(c, "ro.miui.ui.version.name"));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return miVersion;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        // This is the same Util.getDeviceId that LogModule uses to name log zips.
        String deviceId = Util.getDeviceId(getReactApplicationContext());

        Locale locale;
        // From API 24 the first locale in the system list is used; earlier versions use the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }

        // A stored setting wins. Without one, the system language is mapped: zh with CN gives
        // zh-CN, any other zh gives zh-TW, en gives en-US, and any other language stays bare, such
        // as fr.
        String setLocal = PreferenceUtils.getString("key_setting_local");
        if (setLocal == null) {
            setLocal = locale.getLanguage();
            if ("zh".equals(setLocal)) {
                if ("CN".equals(locale.getCountry())) {
                    setLocal = "zh-CN";
                } else {
                    setLocal = "zh-TW";
                }
            } else if ("en".equals(setLocal)) {
                setLocal = "en-US";
            }
        }

        // Built as language-country, such as pt-BR, or as the language alone when no country is
        // set.
        String lang = locale.getCountry().isEmpty() ? locale.getLanguage() : (locale.getLanguage() + "-" + locale.getCountry());

        constants.put("mcc", DeviceUtil.getMCC());
        // The version, commit and channel values below are written into the code.
        constants.put("version", 10710000);
        constants.put("versionName", "1.7.10");
        constants.put("deviceId", deviceId);
        constants.put("locale", setLocal);
        constants.put("region", locale.getCountry());
        constants.put("sys_lang", lang);
        constants.put("installedApp", installedApp());
        constants.put("commitId", "2a346be2f");
        constants.put("channel", "gp");
        constants.put("os_api", Build.VERSION.SDK_INT);
        constants.put("model", Build.MODEL);
        constants.put("brand", Build.BRAND);
        constants.put("miui", readMIVersion());
        constants.put("useBeta", false);
        constants.put("pkg", getReactApplicationContext().getPackageName());

        String hostConfig = PreferenceUtils.getString("key_host_config");
        constants.put("hostConfig", hostConfig);
        // The navigation bar height, converted from pixels to dp.
        constants.put("safeBottom", ScreenUtil.px2dp(ScreenUtil.getNavigationBarHeight(getReactApplicationContext())));
        // True from API 29 onward.
        constants.put("isSupportChangeTheme", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);

        return constants;
    }

    /**
     * Builds a nested map of install flags keyed by app label, each checked by its package name.
     */
    private WritableNativeMap installedApp() {
        WritableNativeMap map = new WritableNativeMap();
        map.putBoolean("WeChat", Commons.isAppInstalled("com.tencent.mm"));
        map.putBoolean("Telegram", Commons.isAppInstalled("org.telegram.messenger"));
        map.putBoolean("Line", Commons.isAppInstalled("jp.naver.line.android"));
        map.putBoolean("KakaoTalk", Commons.isAppInstalled("com.kakao.talk"));
        map.putBoolean("QQ", Commons.isAppInstalled("com.tencent.mobileqq"));
        map.putBoolean("WhatsApp", Commons.isAppInstalled("com.whatsapp"));
        return map;
    }
}
