/*
 * Checks the app's static helpers against Robolectric's application, package manager, notification
 * manager and file system. Most calls pass no context, so the helpers reach the application on
 * their own. Several keep static state (the test config, the kline host, the shared date
 * formatter); tests that change it either restore it in a finally block or rely on the order of
 * their own calls.
 */
package com.ixvario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.ixvario.MainApplication;
import com.ixvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilityLayerTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void installApkStartsTheInstallerWithAFileProviderUri() throws Exception {
        File apk = new File(app.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());

        // Only a path is passed; the resulting intent is read back from Robolectric's record of
        // started activities.
        Commons.installApk(apk.getAbsolutePath());

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.ixvario.fileprovider", intent.getData().getAuthority());
        // Masked so that extra flags may be set, but all three must be present.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void notifyUnsafePostsAProgressNotificationOnItsChannel() {
        // The call must also create the download channel, which is looked up next.
        assertTrue(Commons.notifyUnsafe(app, "download", 7, null, "Update", "Downloading", 40));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("download"));
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("download", notification.getChannelId());
        assertEquals(R.mipmap.ic_launcher_round, notification.getSmallIcon().getResId());
        assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }

    @Test
    public void installedAppsAreFoundByPackageName() {
        // Robolectric's package manager starts without com.android.vending, so the check fails
        // until that package is installed; the app's own package is known from the start.
        assertFalse(Commons.isGPInstalled());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        assertTrue(Commons.isGPInstalled());
        assertTrue(Commons.isAppInstalled(app.getPackageName()));
    }

    @Test
    public void countryCodesComeFromTheAsset() {
        List<DeviceUtil.CountryCodeInfo> list = DeviceUtil.getCountryCodeList();
        DeviceUtil.CountryCodeInfo china = list.get(0);
        assertEquals("86", china.code);
        assertEquals("CN", china.region);
        assertTrue(china.mcc.contains("460"));
    }

    @Test
    public void testFileMccWinsOnlyWithTheStoragePermission() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), ".bituniverse_test.json");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"mcc\":\"440\"}");
        }
        try {
            TestConfigManager.init();
            // Without WRITE_EXTERNAL_STORAGE the file's value must not be used.
            assertEquals("", DeviceUtil.getMCC());

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Granting the permission changes nothing until init runs again and picks up 440.
            TestConfigManager.init();
            assertEquals("440", DeviceUtil.getMCC());
        } finally {
            // testConfig is static, so it is reset for later tests even if an assertion fails.
            TestConfigManager.testConfig = new TestConfigManager.TestConfig();
        }
    }

    @Test
    public void initHostFallsBackToEnglishAndKeepsItOnBadJson() {
        // With ja chosen and only an en entry, initHost falls back to en, and the trailing :8443
        // in the stored value is dropped from the result.
        PreferenceUtils.putString("key_setting_local", "ja");
        PreferenceUtils.putString("key_host_config",
                "{\"klineHost\":{\"en\":\"http://127.0.0.1:1/en/:8443\"}}");
        Constants.initHost();
        assertEquals("http://127.0.0.1:1/en/", Constants.klineHost);

        // Unparseable config leaves the host from the previous call unchanged, so this check
        // depends on the first half of the test.
        PreferenceUtils.putString("key_host_config", "{not json");
        Constants.initHost();
        assertEquals("http://127.0.0.1:1/en/", Constants.klineHost);
    }

    @Test
    public void precisionKeepsSmallNumbersDigitsAndDropsEndZeros() {
        // With the last flag true, 4 counts significant digits, so 1.23456e-4 rounds to 0.0001235;
        // with it false, 4 counts decimal places and gives 0.0001.
        assertEquals("0.0001235", PrecisionUtils.precise(0.000123456, 4, false, true));
        assertEquals("0.0001", PrecisionUtils.precise(0.000123456, 4, false, false));
        assertEquals("1,234.50", PrecisionUtils.precisePrice(1234.5, PrecisionUtils.TYPE_FIAT));
        // With true, trailing zeros are dropped: 50.00 becomes 50, and 1.5 stays short below,
        // while the default pads to 1.50.
        assertEquals("50", PrecisionUtils.preciseNonFormat(50.0, 2, true));
        assertEquals("1.5", PrecisionUtils.precisePercentage(1.5, true));
        assertEquals("1.50", PrecisionUtils.precisePercentage(1.5));
        // The double nearest 12.345 lies just below it, so the expected 12.35 means rounding from
        // the decimal form; the exact binary value would give 12.34.
        assertEquals("12.35", PrecisionUtils.preciseVolume(12.345));
    }

    @Test
    public void numbersAreShortenedWithKMAndB() {
        // The examples scale by thousand, million and billion with two decimals and keep the sign:
        // 1500 → 1.50K, −2,500,000 → −2.50M.
        assertEquals("999.00", NumericUtil.toStringValue(999));
        assertEquals("1.50K", NumericUtil.toStringValue(1500));
        assertEquals("-2.50M", NumericUtil.toStringValue(-2_500_000));
        assertEquals("3.00B", NumericUtil.toStringValue(3e9));
        assertEquals("-", NumericUtil.toStringValue(-2147483648D));
        // Plain double addition gives 0.30000000000000004, so add must not be a bare +; dividing
        // by zero yields 0 rather than Infinity.
        assertEquals(0.3, NumericUtil.add(0.1, 0.2), 0);
        assertEquals(0, NumericUtil.divide(1, 0), 0);
        // Integer.parseInt does not trim, so the leading space makes the text unparseable and the
        // default 7 comes back.
        assertEquals(7, NumericUtil.parseInt(" 12", 7));
    }

    @Test
    public void datesAreMonthFirstExceptInChinese() {
        long noonUtc = 1709640000000L; // 2024-03-05 12:00 UTC, the same day in every zone within 11 hours
        DateFormatter formatter = DateFormatter.getInstance();
        // DateFormatter is one shared instance, so the finally block restores the app's locale for
        // later tests.
        try {
            formatter.updateFormatter(Locale.ENGLISH);
            assertEquals("03/05/2024", DateFormatter.to_year_day(noonUtc));
            assertEquals("03/05", DateFormatter.to_month_day(noonUtc));
            formatter.updateFormatter(Locale.CHINESE);
            assertEquals("2024/03/05", DateFormatter.to_year_day(noonUtc));
        } finally {
            formatter.updateFormatter(Commons.getLocal());
        }
    }
}
