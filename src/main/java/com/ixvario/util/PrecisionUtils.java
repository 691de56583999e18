/*
 * Turns doubles into display strings with a fixed number of fraction digits, chosen by scene and
 * asset type. preciseNumber maps a scene/type pair and optional positional strings to a digit
 * count, a trailing-zero choice and an output style. It then hands off to precise, which uses a
 * grouped DecimalFormat in the default locale, or to preciseNonFormat, which uses String.format in
 * English with no grouping. Both widen the digit count for tiny values so their first nonzero
 * digits stay visible. Pairs with no rule fall back to String.valueOf.
 */
package com.ixvario.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 数字精度格式化工具.
 */
public class PrecisionUtils {

    private static DecimalFormat sDecimalFormat;
    static {
        sDecimalFormat = (DecimalFormat) DecimalFormat.getInstance();
    }

    /**
     * Scene values select the rule set in preciseNumber; any other scene value leaves only the
     * TYPE_PERCENT rule in effect.
     */
    public static final int SCENE_BALANCE = 1;//余额界面的场景.
    public static final int SCENE_PRICE = 2;//价格场景.

    /**
     * Fraction digit counts that preciseNumber assigns for each scene/type rule.
     */
    public static final int PRECISION_BALANCE_BTC = 8;
    public static final int PRECISION_BALANCE_ETH = 4;
    public static final int PRECISION_BALANCE_AMOUNT = 8;
    public static final int PRECISION_BALANCE_FIAT = 2;
    public static final int PRECISION_QUOTE_COIN = 4;
    public static final int PRECISION_PRICE_FIAT = 2;
    public static final int PRECISION_PRICE_FIAT_SMALL = 4;
    /**
     * Flag strings are matched only by position in preciseNumber's varargs: PARAM_DELETE_END_ZERO
     * at index 1 and PARAM_NON_FORMAT at index 2, while index 0 holds the coin symbol.
     */
    public static final String PARAM_DELETE_END_ZERO = "delete_end_zero";
    public static final String PARAM_NON_FORMAT = "non_format";
    public static final int PRECISION_PRICE_COIN = 8;
    public static final int PRECISION_VOLUME = 2;
    public static final int PRECISION_PERCENTAGE = 2;

    /**
     * Which type values apply depends on the scene; pairs with no rule, such as TYPE_VOLUME in
     * either scene, print through String.valueOf.
     */
    public static final int TYPE_FIAT = 1;//法币.
    public static final int TYPE_BTC = 2;//BTC.
    public static final int TYPE_ETH = 3;//ETH.
    public static final int TYPE_ORIGINAL = 4;//本位币.
    public static final int TYPE_PERCENT = 5;//百分比.
    public static final int TYPE_AMOUNT = 6;//币的数量.
    public static final int TYPE_VOLUME = 7;//币的交易量.
    public static final int TYPE_PUSH = 8;

    /**
     * Fiat price thresholds: a price at or above 100 gets 2 digits, below it 4, and at or below 1
     * the small-number widening in precise is also enabled.
     */
    public static final double PRICE_FIAT_MAGIC_NUMBER = 100;
    public static final double PRICE_FIAT_MAGIC_NUMBER_SMALL = 1;

    /**
     * Symbols that count as quote currencies for TYPE_ORIGINAL prices and get 4 digits instead of
     * 8; lookup is exact and case-sensitive, so a lowercase symbol gets 8.
     */
    private static Set<String> sQuoteMap = new HashSet<>();

    static {
        sQuoteMap.add("USDT");
        sQuoteMap.add("BNB");
        sQuoteMap.add("OKB");
        sQuoteMap.add("BITCNY");
        sQuoteMap.add("QC");

        sQuoteMap.add("CKUSD");
        sQuoteMap.add("WUSD");
        sQuoteMap.add("CNY");
        sQuoteMap.add("EUR");
        sQuoteMap.add("INR");
        sQuoteMap.add("JPY");
        sQuoteMap.add("KRW");
        sQuoteMap.add("RUB");
        sQuoteMap.add("TWD");
        sQuoteMap.add("USD");
        sQuoteMap.add("ARS");
        sQuoteMap.add("MYR");
        sQuoteMap.add("PHP");
        sQuoteMap.add("GBP");
        sQuoteMap.add("AUD");
        sQuoteMap.add("CAD");
        sQuoteMap.add("SEK");
        sQuoteMap.add("NZD");
        sQuoteMap.add("MXN");
        sQuoteMap.add("SGD");
        sQuoteMap.add("HKD");
        sQuoteMap.add("NOK");
        sQuoteMap.add("TRY");
        sQuoteMap.add("BRL");
        sQuoteMap.add("ZAR");
        sQuoteMap.add("BGN");
        sQuoteMap.add("CZK");
        sQuoteMap.add("DKK");
        sQuoteMap.add("HRK");
        sQuoteMap.add("HUF");
        sQuoteMap.add("IDR");
        sQuoteMap.add("ILS");
        sQuoteMap.add("PLN");
        sQuoteMap.add("RON");
        sQuoteMap.add("THB");
        sQuoteMap.add("CHF");
        sQuoteMap.add("UAH");
        sQuoteMap.add("PKR");
        sQuoteMap.add("RUR");
    }

    /**
     * 价格数字转字符串.
     */
    public static String precisePrice(double input, final int type) {
        return preciseNumber(input, PrecisionUtils.SCENE_PRICE, type);
    }

    /**
     * strings passes through to preciseNumber, where it carries the coin symbol and the positional
     * flags.
     */
    public static String precisePrice(double input, final int type, String... strings) {
        return preciseNumber(input, SCENE_PRICE, type, strings);
    }

    /**
     * 余额数字转字符串.
     * 10.35f=10.35.
     * 10.36f=10.36.
     * 100.29f=100.29.
     */
    public static String preciseBalance(double input, final int type) {
        return preciseNumber(input, PrecisionUtils.SCENE_BALANCE, type);
    }

    public static String precisePercentage(double input) {
        // With no flags the percent rule gives 2 zero-padded digits through the grouped
        // DecimalFormat, e.g. 1234.5 gives 1,234.50 in an English locale.
        return preciseNumber(input, PrecisionUtils.SCENE_BALANCE, TYPE_PERCENT);
    }

    public static String precisePercentage(double input, boolean deleteEndZero) {
        if (deleteEndZero) {
            // The leading null fills the symbol slot so the two flags land at indexes 1 and 2; the
            // result has English digits, no grouping and no trailing zeros, e.g. 12.0 gives 12 and
            // 12.3456 gives 12.35.
            return preciseNumber(input, SCENE_BALANCE, TYPE_PERCENT, null, PARAM_DELETE_END_ZERO, PARAM_NON_FORMAT);
        }
        return precisePercentage(input);
    }

    /**
     * 量的精度.
     */
    public static String preciseVolume(double input) {
        // Skips preciseNumber and always pads to 2 digits with grouping.
        return PrecisionUtils.precise(input, PRECISION_VOLUME);
    }

    /**
     * 数字格式化.
     */
    public static String preciseNumber(double input, final int scene, final int type, String... strings) {
        // Stays -1 when no rule matches, which sends the value to String.valueOf at the end.
        int cnt = -1;//格式化小数点后位数.
        boolean isFormatNonFormat = false;
        boolean deleteEndZero = false;//是否删除尾部为0的数字.
        boolean isFormatSmallNumber = false;//是否格式化比较小的数字.
        if (scene == SCENE_BALANCE) {//余额界面场景.
            if (type == TYPE_FIAT) {//法币.
                cnt = PrecisionUtils.PRECISION_BALANCE_FIAT;//格式化小数点后2位.
                deleteEndZero = false;
            } else if (type == TYPE_BTC) {//BTC.
                cnt = PrecisionUtils.PRECISION_BALANCE_BTC;//格式化小数点后8位.
                deleteEndZero = false;
            } else if (type == TYPE_ETH) {//ETH.
                cnt = PrecisionUtils.PRECISION_BALANCE_ETH;//格式化小数点后4位.
                deleteEndZero = false;
            } else if (type == TYPE_AMOUNT) {//TYPE_AMOUNT.
                cnt = PrecisionUtils.PRECISION_BALANCE_AMOUNT;//格式化小数点后8位.
                // Amounts drop trailing zeros, so 1.5 prints as 1.5 rather than 1.50000000.
                deleteEndZero = true;
            }
        } else if (scene == SCENE_PRICE) {//价格场景(交易界面).
            if (type == TYPE_FIAT || type == TYPE_PUSH) {//法币.
                // Worked cases: 150.237 gives 150.24 and 5.5 gives 5.5000; 0.5 also gives 0.5000,
                // because the widening flag is set but precise widens only below 0.1.
                if (Double.compare(input, PRICE_FIAT_MAGIC_NUMBER) >= 0) {//比较大的价格.
                    isFormatSmallNumber = false;
                    cnt = PrecisionUtils.PRECISION_PRICE_FIAT;//格式化小数点后2位.
                } else {//比较小的价格.
                    isFormatSmallNumber = Double.compare(input, PRICE_FIAT_MAGIC_NUMBER_SMALL) <= 0;
                    cnt = PrecisionUtils.PRECISION_PRICE_FIAT_SMALL;//格式化小数点后4位.
                }
                // Push prices use the same digits but drop trailing zeros, e.g. 150.20 prints as
                // 150.2.
                deleteEndZero = type == TYPE_PUSH;
            } else if (type == TYPE_ORIGINAL) {//本位币.
                //报价币使用报价币精度, 其余币使用币的价格精度.
                if (strings.length > 0 && strings[0] != null && sQuoteMap.contains(strings[0])) {
                    cnt = PrecisionUtils.PRECISION_QUOTE_COIN;
                } else {
                    cnt = PrecisionUtils.PRECISION_PRICE_COIN;
                }
                deleteEndZero = strings.length > 1 && TextUtils.equals(strings[1], PARAM_DELETE_END_ZERO);
                isFormatNonFormat = strings.length > 2 && TextUtils.equals(strings[2], PARAM_NON_FORMAT);
            } else if (type == TYPE_BTC || type == TYPE_ETH) {
                cnt = PrecisionUtils.PRECISION_PRICE_COIN;
                deleteEndZero = false;
            }
        }
        // Checked after the scene branches, so the percent rule applies in every scene, including
        // unknown ones.
        if (type == TYPE_PERCENT) {//百分比.
            cnt = PRECISION_PERCENTAGE;
            deleteEndZero = strings.length > 1 && TextUtils.equals(strings[1], PARAM_DELETE_END_ZERO);
            isFormatNonFormat = strings.length > 2 && TextUtils.equals(strings[2], PARAM_NON_FORMAT);
        }
        // Only the TYPE_ORIGINAL and TYPE_PERCENT rules can choose non-format output, and neither
        // sets the small-number flag, so preciseNonFormat widens by its own rule instead.
        if (cnt > 0) {
            return isFormatNonFormat ? preciseNonFormat(input, cnt, deleteEndZero)
                    : precise(input, cnt, deleteEndZero, isFormatSmallNumber);
        } else {
            // Prints the raw double unrounded, e.g. 12345.678 stays 12345.678.
            return String.valueOf(input);
        }
    }

    /**
     * 按小数点后cnt位格式化数字.
     */
    public static String precise(double input, int cnt) {
        return PrecisionUtils.precise(input, cnt, false);
    }

    public static String precise(double input, int cnt, boolean deleteEndZero) {
        return PrecisionUtils.precise(input, cnt, deleteEndZero, false);
    }

    /**
     * 格式化数字.
     *
     * @param input           输入的数字.
     * @param cnt             小数点后位数.
     * @param deleteEndZero   是否删除尾部为0的数字.
     * @param formatSmallable 是否格式化比较小的数字.
     */
    public static String precise(double input, int cnt, boolean deleteEndZero, boolean formatSmallable) {
        // A negative count acts as 0, which drops the fraction part entirely.
        if (cnt < 0) {
            cnt = 0;
        }
        try {
            // Widening keeps cnt significant digits from the first nonzero fraction digit. Trace
            // for 0.0625 with cnt 4: the exact plain string is 0.0625, and endZero counts up to
            // and including the 6, giving 2. realCnt is then 5, but the string has only 4 fraction
            // digits, so 4 digits give 0.0625.
            if (formatSmallable && Double.compare(Math.abs(input), 0.1) < 0) {//绝对值无限小的数字.
                String source = new BigDecimal(input).toPlainString();
                int length = source.length();
                int point = source.indexOf('.');
                int endZero = 0;
                for (int i = point + 1; i < length; i++) {
                    endZero++;
                    char current = source.charAt(i);
                    if (current != '0') {
                        break;//找到下一个非0的数字就停下来.
                    }
                }
                int realCnt = endZero + (cnt - 1);
                int maxCnt = length - point - 1;
                // maxCnt takes the smaller of realCnt and the fraction digits the exact value
                // really has, then is raised back to cnt. For 0 the plain string is 0 with no
                // point, which yields 1, so it is lifted to cnt and gives 0.0000 for cnt 4.
                maxCnt = realCnt < maxCnt ? realCnt : maxCnt;
                if (maxCnt < cnt) {
                    maxCnt = cnt;
                }
                return createDecimalFormat(maxCnt, deleteEndZero).format(input);
            } else {
                return createDecimalFormat(cnt, deleteEndZero).format(input);
            }
        } catch (Exception e) {
            // Any failure in the widening path falls back to the plain cnt-digit format.
            return createDecimalFormat(cnt, deleteEndZero).format(input);
        }
    }

    /**
     * 不格式化千分位.
     */
    public static String preciseNonFormat(double input, int cnt, boolean deleteEndZero) {
        if (cnt < 0) {
            cnt = 0;
        }
        // Built before the try so the catch can reuse it, e.g. cnt 2 gives %.2f.
        String format = "%." + Integer.toString(cnt) + "f";
        try {
            // Values of 0.1 and above use cnt digits directly, as does NaN, which compares above
            // every number; negatives are not made absolute here, so every negative number takes
            // the widening path.
            if (Double.compare(input, 0.1) >= 0) {
                String result = String.format(Locale.ENGLISH, format, input);
                return deleteEndZero ? deleteEndZeroAfterDot(result) : result;
            } else {
                // For negative infinity this constructor throws, and the catch prints it with the
                // original format, giving -Infinity.
                String source = new BigDecimal(input).toPlainString();
                int length = source.length();
                int point = source.indexOf('.');
                int endZero = 0;
                for (int i = point + 1; i < length; i++) {
                    endZero++;
                    char current = source.charAt(i);
                    if (current != '0') {
                        break;//找到下一个非0的数字就停下来.
                    }
                }
                int realCnt = endZero + (cnt - 1);
                // A whole number such as 0 or -5 has no '.', so it keeps cnt digits.
                int maxCnt = point < 0 ? cnt : length - point - 1;
                // Unlike precise, nothing raises the count back to cnt, so a short exact value
                // keeps fewer digits: 0.0625 with cnt 8 gives realCnt 9 but only 4 fraction
                // digits, so 0.0625.
                maxCnt = realCnt < maxCnt ? realCnt : maxCnt;
                format = "%." + Integer.toString(maxCnt) + "f";
                String result = String.format(Locale.ENGLISH, format, input);
                return deleteEndZero ? deleteEndZeroAfterDot(result) : result;
            }
        } catch (Exception e) {
            return String.format(Locale.ENGLISH, format, input);
        }
    }

    /**
     * Builds a new formatter on each call from the default locale, so separators follow that
     * locale and rounding is DecimalFormat's half-even default. For cnt 2 the pattern is
     * ,###,##0.00, or ,###,##0.## when trailing zeros are dropped, and the grouping size is 3.
     */
    private static DecimalFormat createDecimalFormat(int cnt, boolean deleteEndZero) {
        StringBuilder formatBuilder = new StringBuilder(",###,##0");
        if (cnt > 0) {
            formatBuilder.append(".");
            for (int j = 0; j < cnt; j++) {
                if (deleteEndZero) {
                    formatBuilder.append("#");
                } else {
                    // append(0) adds the character 0, which forces a digit even when it is zero.
                    formatBuilder.append(0);
                }
            }
        }
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        decimalFormat.applyPattern(formatBuilder.toString());
        return decimalFormat;
    }

    /**
     * 去除小数点后最后为0的数字.
     * 50.00 -> 50
     * 50.01 -> 50.01
     * 50.0100 -> 50.01
     * 81146.28171800 -> 81146.281718
     * 50 -> 50
     */
    private static String deleteEndZeroAfterDot(String source) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // A string that does not end in 0 has no trailing zeros to strip.
        if (!source.endsWith("0")) {
            return source;
        }
        int pointIndex = source.indexOf('.');
        if (pointIndex == -1) {//没有小数点, 直接返回.
            return source;
        }
        int lastZeroIndex = -1;
        // Walks back from the end, leaving lastZeroIndex at the first zero of the trailing run;
        // for 50.0100 that is index 5, so the result is 50.01.
        for (int i = source.length() - 1; i > pointIndex; i--) {
            char c = source.charAt(i);
            if (c == '0') {
                lastZeroIndex = i;
            } else {
                break;
            }
        }
        if (lastZeroIndex == -1) {//没有末尾的0.
            return source;
        }
        if (lastZeroIndex == pointIndex + 1) {//小数点后全为0, 连小数点一起去掉.
            return source.substring(0, pointIndex);
        }
        return source.substring(0, lastZeroIndex);
    }
}
