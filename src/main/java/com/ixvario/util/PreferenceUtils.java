/*
 * Static shortcuts for reading and writing single values in one app-wide SharedPreferences file.
 * Each call resolves that file again through getPreferences, so MainApplication's instance must
 * exist before any call. The put methods and remove write with apply, which updates memory at once
 * and saves to disk in the background; the commit variants save synchronously on the calling
 * thread.
 */
package com.ixvario.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvario.MainApplication;

/**
 * 简易访问SharedPreferences中配置数据的工具类
 *
 */
public final class PreferenceUtils {

    public static final String KEY_HOST_CONFIG = "key_host_config";
    public static final String KEY_SETTING_LOCAL = "key_setting_local";

    //basic type
    public static String getString(String key) {
        // One-argument getters default to null, false or 0 when the key is missing.
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        // Reading a key stored under another type makes SharedPreferences throw
        // ClassCastException.
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void commitString(String key, String value) {
        // commit blocks until the write finishes and returns whether it succeeded, and this method
        // discards that result.
        getPreferences().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void commitBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    private static SharedPreferences getPreferences() {
        Context context = MainApplication.getInstance().getApplicationContext();
        // Uses the file name and mode the platform gives default shared preferences, so these
        // values share a store with PreferenceManager's default preferences.
        String prefsName = context.getPackageName() + "_preferences";
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
