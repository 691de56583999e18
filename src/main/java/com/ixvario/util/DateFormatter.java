/*
 * Keeps one shared set of SimpleDateFormat objects so that formatting epoch milliseconds does not
 * build a new formatter per call. The singleton is created at class load with Commons.getLocal();
 * calling updateFormatter rebuilds every pattern for a new locale. Each static to_* helper reads
 * one field of that singleton and formats with it.
 */
package com.ixvario.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化类
 * <p>
 * 在 App 语言切换和月日显示切换的场景下，避免每次日期绑定都需要重新实例化一个新的 SimpleDateFormat。
 * 日期格式化的绑定逻辑集中处理。
 */
public class DateFormatter {

    private SimpleDateFormat hour_second;
    private SimpleDateFormat hour_minute;
    private SimpleDateFormat year_minute;
    private SimpleDateFormat year_second;
    private SimpleDateFormat year_minute_week;
    private SimpleDateFormat year_day;
    private SimpleDateFormat month_minute;
    private SimpleDateFormat month_day;

    public static final int DATE_FORMAT_SETTING_YYMMDD = 0;
    public static final int DATE_FORMAT_SETTING_MMDDYY = 1;
    public static final int DATE_FORMAT_SETTING_DDMMYY = 2;

    /**
     * Created eagerly when the class loads, so the constructor's Commons.getLocal() call runs at
     * that moment.
     */
    private static DateFormatter mDateFormatter = new DateFormatter();

    public DateFormatter() {
        updateFormatter(Commons.getLocal());
    }

    public static DateFormatter getInstance() {
        return mDateFormatter;
    }

    public void updateFormatter(Locale local) {
        // Only language "zh" gets year-first patterns such as "yyyy/MM/dd". Every other language
        // gets month-first "MM/dd/yyyy".
        boolean isMonthFirst = !"zh".equals(local.getLanguage());

        //加上这个固定缓存的内容
        hour_second = new SimpleDateFormat("HH:mm:ss", local);
        hour_minute = new SimpleDateFormat("HH:mm", local);
        if (isMonthFirst) {
            year_second = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", local);
            year_minute = new SimpleDateFormat("MM/dd/yyyy HH:mm", local);
            year_minute_week = new SimpleDateFormat("MM/dd/yyyy HH:mm E", local);
            year_day = new SimpleDateFormat("MM/dd/yyyy", local);
            month_minute = new SimpleDateFormat("MM/dd HH:mm", local);
            month_day = new SimpleDateFormat("MM/dd", local);
        } else {
            year_second = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", local);
            year_minute = new SimpleDateFormat("yyyy/MM/dd HH:mm", local);
            year_minute_week = new SimpleDateFormat("yyyy/MM/dd HH:mm E", local);
            year_day = new SimpleDateFormat("yyyy/MM/dd", local);
            // The month-level patterns are the same in both branches; only the patterns that
            // include a year change order.
            month_minute = new SimpleDateFormat("MM/dd HH:mm", local);
            month_day = new SimpleDateFormat("MM/dd", local);

        }
    }

    public static String to_hour_second(long date) {
        // The argument is milliseconds since the epoch, rendered in the default time zone that
        // SimpleDateFormat uses.
        return getInstance().hour_second.format(new Date(date));
    }

    public static String to_hour_minute(long date) {
        return getInstance().hour_minute.format(new Date(date));
    }

    public static String to_year_second(long date) {
        return getInstance().year_second.format(new Date(date));
    }

    public static String to_year_minute(long date) {
        return getInstance().year_minute.format(new Date(date));
    }

    public static String to_year_minute_week(long date) {
        return getInstance().year_minute_week.format(new Date(date));
    }

    public static String to_year_day(long date) {
        return getInstance().year_day.format(new Date(date));
    }

    public static String to_month_minute(long date) {

        return getInstance().month_minute.format(new Date(date));
    }

    public static String to_month_day(long date) {
        return getInstance().month_day.format(new Date(date));
    }


}
