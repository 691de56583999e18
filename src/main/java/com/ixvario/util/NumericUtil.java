/*
 * Provides double arithmetic routed through BigDecimal with half-up rounding to 10 decimal places.
 * It also has lenient parsers that return a default instead of throwing, and compact number
 * labels. The label path uses K/M/B suffixes, or Chinese units when the locale language starts
 * with "zh", and hands the scaled value to PrecisionUtils.preciseBalance.
 */
package com.ixvario.util;

import com.ixvario.MainApplication;
import com.ixvario.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 金额计算类
 */
public final class NumericUtil {

    private static final int DECIMAL_SCALE = 10;

    private NumericUtil() {
    }

    public static double add(double dataOne, double dataTwo) {
        // new BigDecimal(double) takes the exact binary value, which the rounding then trims. For
        // example 0.1 + 0.2 gives 0.3000000000000000166…, rounded to 0.3000000000, which is 0.3.
        // NaN or infinite inputs make the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(dataOne).add(new BigDecimal(dataTwo))
                .setScale(DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double subtract(double dataOne, double dataTwo) {
        return new BigDecimal(dataOne)
                .subtract(new BigDecimal(dataTwo))
                .setScale(DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multiply(double dataOne, double dataTwo) {
        return new BigDecimal(dataOne)
                .multiply(new BigDecimal(dataTwo))
                .setScale(DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static double divide(double dataOne, double dataTwo) {
        // A divisor equal to 0 returns 0 instead of raising ArithmeticException.
        if (Double.compare(dataTwo, 0) == 0) {
            return 0;
        }
        return new BigDecimal(dataOne)
                .divide(new BigDecimal(dataTwo), DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP
                ).setScale(DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int parseInt(String src) {
        return parseInt(src, 0);
    }

    /**
     * Null or malformed text such as "12a" returns defaultValue. The Unsafe variants let the
     * exception propagate.
     */
    public static int parseInt(String src, int defaultValue) {
        try {
            return parseIntUnsafe(src);
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntUnsafe(String src) throws NullPointerException, NumberFormatException {
        return Integer.parseInt(src);
    }

    public static long parseLong(String src) {
        return parseLong(src, 0);
    }

    public static long parseLong(String src, long defaultValue) {
        try {
            return parseLongUnsafe(src);
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongUnsafe(String src) throws NullPointerException, NumberFormatException {
        return Long.parseLong(src);
    }

    public static double parseDouble(String src) {
        return parseDouble(src, 0);
    }

    public static double parseDouble(String src, double defaultValue) {
        try {
            return parseDoubleUnsafe(src);
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleUnsafe(String src) throws NullPointerException, NumberFormatException {
        return Double.parseDouble(src);
    }

    /**
     * Exactly Integer.MIN_VALUE renders as "-".
     */
    public static String toStringValue(double d) {
        if (d == Integer.MIN_VALUE) {
            return "-";
        }

        // Chinese locales switch to units of 10^4 and 10^8 instead of thousands.
        if (Commons.getLocal().getLanguage().startsWith("zh")) {
            return toChinaStringValue(d);
        }

        String suffix = "";
        String negativeValue = "";
        // The sign is removed before scaling and put back as a prefix. For example -2500 becomes
        // 2.5 with suffix "K" and prefix "-".
        int ret = Double.compare(d, 0);
        if (ret < 0) {
            d = Math.abs(d);
            negativeValue = "-";
        }

        // Checks run from largest to smallest, so 1234567 divides by 10^6 into 1.234567 with "M".
        // Values below 1000 keep no suffix.
        if (d >= Math.pow(10d, 9)) {
            d = d / Math.pow(10d, 9);
            suffix = "B";
        } else if (d >= Math.pow(10d, 6)) {
            d = d / Math.pow(10, 6);
            suffix = "M";
        } else if (d >= Math.pow(10d, 3)){
            d = d / Math.pow(10d, 3);
            suffix = "K";
        }

        return String.format(Locale.getDefault(),
                "%s%s%s",
                negativeValue,
                PrecisionUtils.preciseBalance(d, 1),
                suffix);
    }

    private static String toChinaStringValue(double d) {
        String suffix = "";
        String negativeValue = "";
        int ret = Double.compare(d, 0);
        if (ret < 0) {
            d = Math.abs(d);
            negativeValue = "-";
        }
        // At least 10^8 divides by 10^8 and takes the unit_yi string; at least 10^4 divides by
        // 10^4 and takes unit_wan. So 35000 becomes 3.5 plus unit_wan.
        if (d >= Math.pow(10d, 8)) {
            d = d / Math.pow(10d, 8);
            suffix = MainApplication.getInstance().getString(R.string.unit_yi);
        } else if (d >= Math.pow(10d, 4)) {
            d = d / Math.pow(10d, 4);
            suffix = MainApplication.getInstance().getString(R.string.unit_wan);
        }

        return String.format(Locale.getDefault(),
                "%s%s%s",
                negativeValue,
                PrecisionUtils.preciseBalance(d, 1),
                suffix);
    }

    public static int bool2int(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Any non-zero value, including negatives such as -1, maps to true.
     */
    public static boolean int2bool(int i) {
        return i != 0;
    }
}
