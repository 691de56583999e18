/*
 * Groups app-wide helpers for locale choice, package checks, notifications and APK install, all
 * reading the application singleton or stored preferences. The locale flows from getLocal into
 * wrapContext. getLocalSetting separately builds a language tag from the stored setting or the
 * system locale, and Constants uses it to pick hosts. isAppInstalled tries a direct package lookup
 * and falls back to scanning the installed-package list; isGPInstalled builds on it. notifyUnsafe
 * and installApk post system UI from a supplied context or the application context.
 */
package com.ixvario.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixvario.MainApplication;
import com.ixvario.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class Commons {
    public static final String TAG = "Common";

    public static Locale getLocal() {
        return getLocal(PreferenceUtils.getString("key_setting_local"));
    }

    /**
     * Returns Locale.ENGLISH for any argument, so getLocal, wrapContext and DateFormatter all get
     * English whatever the stored setting holds.
     */
    public static Locale getLocal(String appSetting) {
        return Locale.ENGLISH;
    }

    public static String getLocalSetting() {
        Locale locale;
        // From Android N the first entry of the system locale list is used; older releases read
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        String local = PreferenceUtils.getString("key_setting_local");

        // A stored setting wins as is. Otherwise a Chinese system locale maps by country: "CN"
        // gives "zh-CN" and any other country gives "zh-TW". Other languages give the bare
        // language code, for example "fr".
        if (local == null) {
            if ("zh".equals(locale.getLanguage())) {
                if ("CN".equals(locale.getCountry())) {
                    local = "zh-CN";
                } else {
                    local = "zh-TW";
                }
            } else {
                local = locale.getLanguage();
            }
        }
        return local == null ? "en" : local;
    }

    public static Context wrapContext(Context context) {
        // Applies the getLocal() locale to the configuration and returns a new context built from
        // it, with the passed context as base.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(getLocal());
        return context.createConfigurationContext(configuration);
    }

    public static boolean isAppInstalled(String packagename) {
        PackageManager manager = MainApplication.getInstance().getPackageManager();
        try {
            // NameNotFoundException means the package is absent and yields false. Any other
            // exception falls back to scanning the full installed-package list.
            manager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return isInInstalledPackages(packagename);
        }
    }

    /**
     * Compares names with TextUtils.equals over the whole list. It yields false for a null list or
     * if the query throws.
     */
    private static boolean isInInstalledPackages(String packagename) {
        boolean isInstall = false;
        PackageManager manager = MainApplication.getInstance().getPackageManager();
        try {
            List<PackageInfo> packageInfoList = manager.getInstalledPackages(0);
            if (packageInfoList == null) {
                return isInstall;
            }
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (TextUtils.equals(packagename, packageInfoList.get(i).packageName)) {
                    isInstall = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstall;
    }

    public static boolean notifyUnsafe(Context context, String channelId, int notificationId, PendingIntent pendingIntent,
                                       CharSequence title, CharSequence content,
                                       int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a channel is registered on each call, named after the
        // notification title, before the notification can be posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, title, importance);
            notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableVibration(true);
            manager.createNotificationChannel(notificationChannel);
        }
        // Shows a determinate progress bar out of 100 with the given progress. setOnlyAlertOnce
        // lets repeat calls with the same notificationId update it in place without alerting
        // again. Returns true whenever it completes.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_HIGH)
                //设置震动为空可取消振动
                .setVibrate(new long[]{0})
                //设置铃声为空
                .setSound(null)
                .setContentIntent(pendingIntent)
                .setProgress(100, progress, false)
                .build();

        manager.notify(notificationId, notification);
        return true;
    }


    public static void installApk(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The activity is started from the application context rather than an Activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";

        Context context = MainApplication.getInstance();
        // FileProvider8 attaches the file and the APK MIME type to the intent before launch.
        FileProvider8.setIntentDataAndType(context, intent, type, file, true);
        context.startActivity(intent);
    }

    public static boolean isGPInstalled() {
        // Checks for the Play Store package through isAppInstalled.
        return isAppInstalled("com.android.vending");
    }

}
