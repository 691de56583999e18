/*
 * Describes one chart request (pair, exchange, range, interval and chart style). From those fields
 * it derives the interval sent to the server and the key of the matching kline cache.
 */
package com.ixvario.market.model;

public class TradingViewParam {
    public static final int CHART_STYLE_CANDLE = 1;
    public static final int CHART_STYLE_LINE = 2;
    public static final int REQUEST_TYPE_ONE = 1;
    public static final int REQUEST_TYPE_TWO = 2;

    public String base;
    public String quote;
    public String baseDisplay;
    public String exchange;
    public String range;

    public String interval;
    public int chartStyle;
    public int combineType;

    /**
     * 请求接口时使用的K线间隔：折线图按range映射，否则使用interval（time对应1m）
     */
    public String getServerIntervalType() {
        String intervalType;
        // Line charts ignore interval and map range to a coarser interval, e.g. "7d" gives "4h"
        // and any unlisted range gives "1h"; range must be non-null here because a switch on a
        // null String throws NullPointerException.
        if (chartStyle == CHART_STYLE_LINE) {
            switch (range) {
                case "1d":
                    intervalType = "15m";
                    break;
                case "7d":
                    intervalType = "4h";
                    break;
                case "30d":
                    intervalType = "12h";
                    break;
                case "1y":
                case "all":
                    intervalType = "7d";
                    break;
                default:
                    intervalType = "1h";
                    break;
            }
        } else {
            // For other styles "time" becomes "1m", and every other interval, null included,
            // passes through unchanged.
            if ("time".equals(interval)) {
                intervalType = "1m";
            } else {
                intervalType = interval;
            }
        }
        return intervalType;
    }

    /**
     * @return 对应kline缓存的key
     */
    public String getKey() {
        String intervalStr;
        // Candle charts key on the server interval and all other styles key on range, so "1y" and
        // "all", which both request "7d", still get separate cache entries.
        if (chartStyle == CHART_STYLE_CANDLE) {
            intervalStr = getServerIntervalType();
        } else {
            intervalStr = range;
        }
        // Null fields are printed as "null"; e.g. exchange "ex", base "A", quote "B", interval
        // "1h", style 1, combineType 0 and display "A" give "ex-A-B-1h-1-0-A".
        return String.format("%s-%s-%s-%s-%s-%s-%s", exchange,
                base, quote, intervalStr, chartStyle, combineType, baseDisplay);
    }

}
