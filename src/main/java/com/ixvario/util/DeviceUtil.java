/*
 * Supplies country data and the mobile country code. The country list comes lazily from the
 * CountryCode.json asset through Gson on first request. The MCC comes from a test-config override
 * when set, otherwise from the first three digits of the telephony network operator.
 */
package com.ixvario.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvario.MainApplication;

import java.lang.reflect.Type;
import java.util.List;

public final class DeviceUtil {
    /**
     * Null until loaded. It stays null if the asset reads as empty, so getCountryCodeList can
     * return null.
     */
    private static List<CountryCodeInfo> sCountryCodeList;

    /**
     * Gson fills these public fields by matching JSON property names.
     */
    public static class CountryCodeInfo implements IKeepClass {
        public String name;
        public String code;
        public String region;
        public List<String> mcc;
    }

    public static void loadCountryCodeFromFile() {
        String countryCodeJson = FileUtil.readAssetToString("CountryCode.json");
        if (TextUtils.isEmpty(countryCodeJson)) {
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<CountryCodeInfo>>(){}.getType();
        sCountryCodeList = gson.fromJson(countryCodeJson, type);
    }

    public static String getMCC() {
        return getMCC(MainApplication.getInstance().getApplicationContext());
    }

    public static String getMCC(Context context) {
        // A non-empty test-config MCC overrides the device value.
        if (!TextUtils.isEmpty(TestConfigManager.testConfig.mcc)) {
            return TestConfigManager.testConfig.mcc;
        }

        String mcc = null;
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator string is MCC followed by MNC digits, so "310260" yields "310".
            mcc = telephonyManager.getNetworkOperator();
        } catch (Exception ignore) {
        }

        // A missing operator, a lookup failure or a string shorter than 3 characters yields "".
        if (TextUtils.isEmpty(mcc) || mcc.length() < 3) {
            return "";
        }

        return mcc.substring(0, 3);
    }

    public static List<CountryCodeInfo> getCountryCodeList() {
        if (sCountryCodeList == null) {
            loadCountryCodeFromFile();
        }
        return sCountryCodeList;
    }
}
