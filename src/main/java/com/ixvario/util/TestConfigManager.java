/*
 * Replaces the test settings with values from a hidden JSON file at the external storage root when
 * init runs. On API 23 and up without storage write permission, or when the file is empty or its
 * JSON fails to parse, testConfig keeps its current value. Otherwise Gson builds a new instance
 * whose mcc comes from the JSON.
 */
package com.ixvario.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ixvario.MainApplication;

/**
 * 测试模式控制设置.
 * <p>请使用外存放置配置文件 /.bituniverse_test.json
 * <p>内容参考：{"mcc":"460"}
 */
public class TestConfigManager {
    /**
     * Public and mutable; mcc stays null until a file supplies it.
     */
    public static TestConfig testConfig = new TestConfig();
    
    public static void init() {
        // SDK23运行时权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MainApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.bituniverse_test.json";
        String json = FileUtil.readFileToString(path);
        if (json.isEmpty()) {
            return;
        }
        try {
            TestConfig testConfigBack = new Gson().fromJson(json, TestConfig.class);
            if (testConfigBack != null) {
                // A null parse result keeps the previous config.
                testConfig = testConfigBack;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class TestConfig implements IKeepClass {
        public String mcc;
    }
}
