/*
 * Holds one bar of price history: its time value, open, close, high and low prices, volume, and
 * indicator values stored alongside it. Each indicator field starts at UNKNOWN and keeps that
 * value until something assigns it. A reader must treat UNKNOWN as "no value for this bar", not as
 * a number to plot. IndicatorWrapper reads these fields through small lambdas and drops every
 * point still equal to UNKNOWN.
 */
package com.ixvario.market.model;

public class HistoryPrice {

    /**
     * Integer.MIN_VALUE converts exactly to a double, so the double fields below compare equal to
     * this sentinel with == and != without rounding problems.
     */
    public static final int UNKNOWN = Integer.MIN_VALUE;
    public long date;
    public double open;
    public double close;
    public double high;
    public double low;
    public double volume;
    // 均线
    public double ma1 = UNKNOWN;
    public double ma2 = UNKNOWN;
    public double ma3 = UNKNOWN;
    //ema
    public double ema1 = UNKNOWN;
    public double ema2 = UNKNOWN;
    public double ema3 = UNKNOWN;
    // 布林线
    public double bollUp = UNKNOWN;
    public double bollMid = UNKNOWN;
    public double bollLow = UNKNOWN;
    // 停损点
    public double sar = UNKNOWN;
    // MACD
    public double macd = UNKNOWN;
    public double macdSignal = UNKNOWN;
    public double macdHistogram = UNKNOWN;
    // KDJ
    public double kdjK = UNKNOWN;
    public double kdjD = UNKNOWN;
    public double kdjJ = UNKNOWN;
    // RSI
    public double rsi7 = UNKNOWN;
    public double rsi14 = UNKNOWN;
    public double rsi30 = UNKNOWN;
    // StochRsi
    public double stochRsi = UNKNOWN;
    public double stochRsiMa = UNKNOWN;
    // Trix
    public double trix = UNKNOWN;
    public double trixMa = UNKNOWN;
    public double obv = UNKNOWN;
    public double obvMa = UNKNOWN;
    // WR
    public double wr6 = UNKNOWN;
    public double wr10 = UNKNOWN;
    // CCI
    public double cci = UNKNOWN;
    // ROC
    public double roc = UNKNOWN;
    public double rocMa = UNKNOWN;
    // ATR
    public double atr = UNKNOWN;
    // VOL
    public double volMa5 = UNKNOWN;
    public double volMa10 = UNKNOWN;
    // DMI
    public double pdi = UNKNOWN;
    public double mdi = UNKNOWN;
    public double adx = UNKNOWN;
    public double adxr = UNKNOWN;
    // VR
    public double vr = UNKNOWN;
    public double vrMa = UNKNOWN;
    // PSY
    public double psy = UNKNOWN;
    public double psyMa = UNKNOWN;
    // BIAS
    public double bias6 = UNKNOWN;
    public double bias12 = UNKNOWN;
    public double bias24 = UNKNOWN;
    // ARBR
    public double ar = UNKNOWN;
    public double br = UNKNOWN;
    // CR
    public double cr = UNKNOWN;
    public double crMa = UNKNOWN;
    // dma
    public double ddd = UNKNOWN;
    public double dddMa = UNKNOWN;
    // emv
    public double emv = UNKNOWN;
    public double emva = UNKNOWN;

}
