/*
 * Computes technical indicators over a list of price bars and writes each result into fields of
 * the bars themselves. calcIndicators is the single entry point: it runs moving averages, EMA,
 * Bollinger bands, SAR, MACD and KDJ by hand over history_price, then copies high, low, close and
 * volume into arrays inside an IndicatorParam and hands them to TA-Lib for RSI, stochastic RSI,
 * TRIX, OBV, Williams %R, CCI, ROC, ATR, DMI and volume averages, before more hand-written passes.
 * Every pass treats list index i-1 as the bar before i, and most leave bars inside their warm-up
 * window unwritten. Some passes read values written by earlier ones, so the call order in
 * calcIndicators matters.
 */
package com.ixvario.market.model;

import com.ixvario.util.Action2;
import com.ixvario.util.Func1;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class TradingViewData {

    /**
     * Bars that every pass reads and writes in place; element i-1 is treated as the bar just
     * before element i, and windows slide over neighbouring indexes.
     */
    public List<HistoryPrice> history_price;
    public TradingViewParam param;

    public boolean pre_has_more;
    public String intervalType;
    public String market;
    public String base;
    public String quote;

    public void calcIndicators(IndicatorSetting indicator) {
        // All passes below assume at least one bar, so a null or empty list returns before any of
        // them runs.
        if (history_price == null || history_price.isEmpty()) return;

        // Custom periods are used only when at least three are given; entries past the third are
        // ignored and a shorter list falls back to 5, 10 and 20.
        if (null != indicator.maParams && indicator.maParams.size() >= 3){
            calcMA(indicator.maParams.get(0),
                    indicator.maParams.get(1),
                    indicator.maParams.get(2));
        } else {
            calcMA();
        }
        // Same rule as for MA: three or more values and the first three are used, otherwise 5, 10
        // and 20.
        if (null != indicator.emaParams && indicator.emaParams.size() >= 3){
            calcEMA(indicator.emaParams.get(0),
                    indicator.emaParams.get(1),
                    indicator.emaParams.get(2));
        } else {
            calcEMA();
        }
        // Bollinger takes the period first and the band multiplier second; fewer than two values
        // fall back to 20 and 2.
        if (null != indicator.bollParams && indicator.bollParams.size() >= 2){
            calcBoll(indicator.bollParams.get(0), indicator.bollParams.get(1));
        } else {
            calcBoll();
        }
        calcSAR();
        // TA-Lib works on primitive arrays, so high, low, close and volume are copied once into
        // one IndicatorParam shared by every TA-Lib pass below; the MA, EMA, Bollinger, SAR, MACD
        // and KDJ passes read the list directly and do not need it.
        IndicatorParam param = new IndicatorParam(history_price.size());
        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice item = history_price.get(i);
            param.highData[i] = item.high;
            param.lowData[i] = item.low;
            param.closeData[i] = item.close;
            param.volumeData[i] = item.volume;
        }
        calcMACD();
        calcKDJ();

        // Each TA-Lib pass overwrites the shared output buffer and index counters and copies its
        // results into the bars before the next pass runs, and each reads only the input arrays,
        // so none depends on another's output.
        calcRSI(param);
        calcStochRsi(param);
        calcTRIX(param);
        calcOBV(param);
        calcWR(param);
        calcCCI(param);
        calcROC(param);
        calcATR(param);
        calcDMI(param);

        calcVR();
        calcPSY();
        calcBIAS();
        calcMAVOL(param);

        calcARBR();
        calcCR();
        // calcDMA reads ma2, so it has to stay after calcMA.
        calcDMA();
        calcEMV();
    }

    private void calcMA(){
        calcMA(5,10,20);
    }

    /**
     * The three periods fill ma1, ma2 and ma3 in that order; ma2 is read again later by calcDMA.
     */
    private void calcMA(int p1, int p2, int p3) {
        calcMA(p1, (item, v) -> item.ma1 = v);
        calcMA(p2, (item, v) -> item.ma2 = v);
        calcMA(p3, (item, v) -> item.ma3 = v);
    }

    /**
     * Simple moving average of close with a running sum: the close of bar i is added and the close
     * of bar i - dayCount dropped, so each result covers exactly dayCount bars. With dayCount 5
     * the first value lands on bar 4 as the mean of closes 0..4, and bar 5 subtracts bar 0. Bars
     * before dayCount - 1 are not written, and a dayCount larger than the list writes nothing.
     */
    private void calcMA(int dayCount, Action2<HistoryPrice, Double> call) {
        double sum = 0;
        int n = dayCount - 1;
        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            sum += price.close;
            if (i >= n) {
                // At i == n the window has only just filled, so nothing is removed yet.
                if (i > n) {
                    HistoryPrice old = history_price.get(i - dayCount);
                    sum -= old.close;
                }
                call.call(price, sum / dayCount);
            }
        }
    }

    private void calcEMA(){
        calcEMA(5,10,20);
    }

    private void calcEMA(int p1, int p2, int p3){
        calcEMA(p1, item -> item.ema1, (item, v) -> item.ema1 = v);
        calcEMA(p2, item -> item.ema2, (item, v) -> item.ema2 = v);
        calcEMA(p3, item -> item.ema3, (item, v) -> item.ema3 = v);
    }

    /**
     * Exponential moving average seeded at bar dayCount - 1 with the plain mean of the first
     * dayCount closes; each later bar blends its close with the previous bar's EMA, read back
     * through getter. With dayCount 5 the ratio is 2 / 6, so a close of 12 after an EMA of 9 gives
     * 12 / 3 + 9 * 2 / 3 = 10.
     */
    private void calcEMA(int dayCount, Func1<HistoryPrice, Double> getter, Action2<HistoryPrice, Double> setter) {
        double sum = 0;
        double ratio = 2.0 / (dayCount + 1);
        int n = dayCount - 1;
        // Starting at n means the getter only ever reads a bar that this same call has already
        // written.
        for (int i = n; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            if (i == n) {
                sum = 0;
                for (int j = 0; j <= i; j++) {
                    sum += history_price.get(j).close;
                }
                sum = sum / dayCount;
                setter.call(price, sum);
            } else {
                HistoryPrice yestday = history_price.get(i - 1);
                double ema = getter.call(yestday);
                ema = price.close * ratio + (1 - ratio) * ema;
                setter.call(price, ema);
            }
        }
    }

    private void calcBoll(){
        calcBoll(20, 2);
    }

    /**
     * Bollinger bands: mid is the mean close of the last dayCount bars (an expanding mean while
     * fewer exist), and the bands sit k population standard deviations above and below it. Bar 0
     * has a single close, so all three lines equal it. With closes 1, 2, 3 at bar 2 and dayCount
     * 20, mid is 2, the deviation is sqrt(2 / 3), about 0.816, and with k 2 the bands are about
     * 3.63 and 0.37.
     */
    private void calcBoll(int dayCount, int k) {
        double total = 0;
        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice current = history_price.get(i);
            total += current.close;
            if (i == 0) {
                current.bollMid = current.close;
                current.bollUp = current.close;
                current.bollLow = current.close;
            } else {
                if (i < dayCount) {
                    current.bollMid = total / (i + 1);
                } else {
                    HistoryPrice removed = history_price.get(i - dayCount);
                    total -= removed.close;
                    current.bollMid = total / dayCount;
                }
                int start = i - dayCount + 1;
                if (start < 0) {
                    start = 0;
                }
                double subTotal = 0;
                for (int j = start; j <= i; j++) {
                    HistoryPrice item = history_price.get(j);
                    double value = (item.close - current.bollMid);
                    subTotal += value * value;
                }
                // Divides by the window length actually used, which is i + 1 during warm-up and
                // dayCount afterwards.
                double mb = Math.sqrt(subTotal / (i - start + 1));
                current.bollUp = current.bollMid + k * mb;
                current.bollLow = current.bollMid - k * mb;
            }
        }
    }

    /**
     * Parabolic SAR. The first trend comes from bar 0 (close at or above open means up), and bar 1
     * gets the lowest low or highest high of bars 0 and 1. Each later bar moves the SAR toward the
     * extreme point ep by the acceleration factor af, clamps it so it never enters the previous
     * two bars' range, and flips the trend when the current bar crosses it. Bar 0's sar is never
     * written.
     */
    private void calcSAR(){
        int size = history_price.size();
        if (size < 2) return;
        HistoryPrice p0 = history_price.get(0);
        HistoryPrice p1 = history_price.get(1);
        //是否多头趋势
        boolean isUp = Double.compare(p0.close, p0.open) >= 0;
        p1.sar = getTrendFirstSar(0, 1, isUp);
        // af starts at 0.02 and rises by 0.02 on each new extreme, capped at 0.2.
        double af = 0.02;
        double ep = getExtremePoint(p1, isUp);
        int trendStartIndex = 1;
        for (int n = 2; n < history_price.size(); n++) {
            HistoryPrice current = history_price.get(n);
            HistoryPrice prev1 = history_price.get(n - 1);
            HistoryPrice prev2 = history_price.get(n - 2);
            double newSar;
            boolean isReverse;
            if (isUp) {
                newSar = prev1.sar + (ep - prev1.sar) * af;
                // In an up trend the SAR may not rise above either of the two previous lows; the
                // down branch mirrors this with highs.
                if (Double.compare(newSar, prev2.low) > 0) {
                    newSar = prev2.low;
                }
                if (Double.compare(newSar, prev1.low) > 0) {
                    newSar = prev1.low;
                }
                isReverse = Double.compare(newSar, current.low) > 0;

            } else {
                newSar = prev1.sar - (prev1.sar - ep) * af;
                if (Double.compare(newSar, prev2.high) < 0) {
                    newSar = prev2.high;
                }
                if (Double.compare(newSar, prev1.high) < 0) {
                    newSar = prev1.high;
                }
                isReverse = Double.compare(newSar, current.high) < 0;
            }
            // Without a reversal the SAR is kept, and ep moves only when the bar sets a new high
            // (up) or new low (down), which is also the only time af grows.
            if (!isReverse) {
                current.sar = newSar;
                double newEp = getExtremePoint(current, isUp);
                boolean isNewUpHigh = isUp && Double.compare(newEp, ep) > 0;
                boolean isNewDownLow = !isUp && Double.compare(newEp, ep) < 0;
                if (isNewUpHigh || isNewDownLow) {
                    if (af < 0.2) {
                        af += 0.02;
                        if (af > 0.2) {
                            af = 0.2;
                        }
                    }
                    ep = newEp;
                }
            } else {
                //反转
                isUp = !isUp;
                // On reversal the new trend's ep is the current bar's extreme in the new
                // direction, the SAR restarts from the opposite extreme of all bars since the last
                // trend start, and af resets.
                ep = getExtremePoint(current, isUp);
                newSar = getTrendFirstSar(trendStartIndex, n, isUp);
                current.sar = newSar;
                trendStartIndex = n;
                af = 0.02;
            }
        }
    }

    /**
     * Returns the lowest low (up) or highest high (down) over the inclusive index range
     * startIndex..endIndex.
     */
    private double getTrendFirstSar(int startIndex, int endIndex, boolean isUp) {
        HistoryPrice p0 = history_price.get(startIndex);
        double sar;
        if (isUp) {
            sar = p0.low;
            for (int i = startIndex + 1; i <= endIndex; i++) {
                HistoryPrice item = history_price.get(i);
                if (Double.compare(item.low, sar) < 0) {
                    sar = item.low;
                }
            }
        } else {
            sar = p0.high;
            for (int i = startIndex + 1; i <= endIndex; i++) {
                HistoryPrice item = history_price.get(i);
                if (Double.compare(item.high, sar) > 0) {
                    sar = item.high;
                }
            }
        }
        return sar;
    }

    private double getExtremePoint(HistoryPrice info, boolean isUp) {
        return isUp ? info.high : info.low;
    }

    /**
     * MACD with fixed 12, 26 and 9 periods. The fast EMA is seeded at bar 11 with the mean of the
     * first 12 closes and the slow EMA at bar 25 with the mean of the first 26; macd is written
     * from bar 25. The signal is seeded at bar 33 as the mean of the nine macd values at bars
     * 25..33, then smoothed, and the histogram is twice macd minus signal. A list shorter than 26
     * bars gets no MACD at all.
     */
    private void calcMACD(){
        double fastRatio = 2.0 / (12.0 + 1);
        double slowRatio = 2.0 / (26.0 + 1);
        double macdRatio = 2.0 / (9.0 + 1);
        double fastEma = 0.0;
        double slowEma = 0.0;
        double signal = 0.0;
        for (int i = 11; i < history_price.size(); i++) {
            if (i == 11) {
                fastEma = 0;
                for (int j = 0; j <= 11; j++) {
                    fastEma += history_price.get(j).close;
                }
                fastEma = fastEma / 12;
                // Seed bar only; the fast EMA starts updating on bar 12.
                continue;
            }
            HistoryPrice price = history_price.get(i);
            fastEma = price.close * fastRatio + (1 - fastRatio) * fastEma;
            // Bars 12..24 only advance the fast EMA, since the slow one has no value yet.
            if (i < 25) continue;
            if (i == 25) {
                slowEma = 0;
                for (int j = 0; j <= 25; j++) {
                    slowEma += history_price.get(j).close;
                }
                slowEma = slowEma / 26;
            } else {
                slowEma = price.close * slowRatio + (1 - slowRatio) * slowEma;
            }
            price.macd = fastEma - slowEma;
            if (i < 33) continue;
            if (i == 33) {
                signal = 0;
                for (int j = 25; j <= 33; j++) {
                    signal += history_price.get(j).macd;
                }
                signal = signal / 9;
                price.macdSignal = signal;
            } else {
                price.macdSignal = price.macd * macdRatio + (1 - macdRatio) * signal;
            }
            price.macdHistogram = (price.macd - price.macdSignal) * 2;
            // Carries this bar's signal into the next bar's smoothing step.
            signal = price.macdSignal;
        }
    }

    /**
     * KDJ over a nine-bar window, fewer at the start. RSV places the close within the window's
     * high-low range on a 0..100 scale; K and D are each two thirds of their previous value plus
     * one third of the new input, both starting at 50, and J = 3K - 2D. An RSV of 80 on the first
     * bar gives K = (100 + 80) / 3 = 60, D = (100 + 60) / 3 ≈ 53.33 and J ≈ 73.33.
     */
    private void calcKDJ(){
        double prevK = 50;
        double prevD = 50;
        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            int start = i - 9 + 1;
            if (start < 0) {
                start = 0;
            }

            double maxHigh = price.high;
            double minLow = price.low;

            int end = i;
            // Scans the earlier bars of the window; the current bar is already in maxHigh and
            // minLow.
            for (; start < end; start++) {
                HistoryPrice old = history_price.get(start);
                if (maxHigh < old.high) {
                    maxHigh = old.high;
                }
                if (minLow > old.low) {
                    minLow = old.low;
                }
            }

            // A flat window would divide by zero, so such a bar gets no KDJ values and prevK and
            // prevD carry over unchanged.
            if (maxHigh != minLow) {
                double rsv = (price.close - minLow) / (maxHigh - minLow) * 100;
                price.kdjK = (prevK * 2 + rsv) / 3;
                price.kdjD = (prevD * 2 + price.kdjK) / 3;
                price.kdjJ = price.kdjK * 3 - price.kdjD * 2;

                prevK = price.kdjK;
                prevD = price.kdjD;
            }
        }
    }

    /**
     * TA-Lib RSI with periods 6, 12 and 24, stored in rsi7, rsi14 and rsi30 respectively.
     */
    private void calcRSI(IndicatorParam option) {
        calcRSI(6, option, (item, v) -> item.rsi7 = v);
        calcRSI(12, option, (item, v) -> item.rsi14 = v);
        calcRSI(24, option, (item, v) -> item.rsi30 = v);
    }

    /**
     * A failing return code leaves that RSI field unwritten on every bar.
     */
    private void calcRSI(int timePeriod, IndicatorParam option, Action2<HistoryPrice, Double> call) {
        if (option.taLib.rsi(option.start, option.end, option.closeData, timePeriod,
                option.outBegIdx, option.outNBElement, option.outBuffer) == RetCode.Success) {
            option.parseResult(call);
        }
    }

    private void calcRSI(int dayCount, Action2<HistoryPrice, Double> call){
        int n = dayCount - 1;
        double positiveThisMonth = 0;
        double negativeThisMonth = 0;
        // smoothed averages carried across iterations
        double positiveSmoothed = 0.0;
        double negativeSmoothed = 0.0;
        HistoryPrice prev = null;
        for (int i = n; i < history_price.size(); i++) {
            HistoryPrice curr = history_price.get(i);
            positiveThisMonth = 0;
            negativeThisMonth = 0;
            int start = i - dayCount + 1;
            for (int j = start; j <= i; j++) {
                HistoryPrice price = history_price.get(j);
                double value;
                if (j == 0) {
                    value = price.close - price.open;
                } else {
                    value = price.close - history_price.get(j - 1).close;
                }
                if (Double.compare(value, 0.0) < 0) {
                    negativeThisMonth -= value;
                } else {
                    positiveThisMonth += value;
                }
            }

            double positiveAvg = positiveThisMonth / dayCount;
            double negativeAvg = negativeThisMonth / dayCount;
            if (i >= dayCount) {
                assert prev != null;
                double value = curr.close - prev.close;
                double positive = 0.0;
                double negative = 0.0;
                if (Double.compare(value, 0.0) < 0) {
                    negative -= value;
                } else {
                    positive += value;
                }
                positiveSmoothed = (positiveSmoothed * n + positive) / dayCount;
                negativeSmoothed = (negativeSmoothed * n + negative) / dayCount;
                positiveAvg = positiveSmoothed;
                negativeAvg = negativeSmoothed;
            }
            double rs = positiveAvg / negativeAvg;
            call.call(history_price.get(i), 100 - 100 / (1 + rs));
            prev = curr;
        }
    }

    /**
     * Stochastic RSI from TA-Lib with RSI period 14, fast K 14 and fast D 3 using a simple
     * average; K goes to stochRsi and D to stochRsiMa, mapped from bar outBegIdx on. It needs
     * outBuffer2 because this call has two outputs.
     */
    private void calcStochRsi(IndicatorParam option) {
        if (option.taLib.stochRsi(option.start, option.end, option.closeData, 14, 14, 3, MAType.Sma,
                option.outBegIdx, option.outNBElement, option.outBuffer,option.outBuffer2) != RetCode.Success) return;
        for (int i = 0; i < option.outNBElement.value; i++) {
            HistoryPrice price = history_price.get(option.outBegIdx.value + i);
            price.stochRsi = option.outBuffer[i];
            price.stochRsiMa = option.outBuffer2[i];
        }

    }

    /**
     * TRIX over 12 bars, then trixMa as a nine-bar simple average of the stored trix values, first
     * written eight bars after the first TRIX.
     */
    private void calcTRIX(IndicatorParam option) {
        if (option.taLib.trix(option.start, option.end, option.closeData, 12,
                option.outBegIdx, option.outNBElement, option.outBuffer) != RetCode.Success) return;
        option.parseResult((item, v) -> item.trix = v);
        // The end passed is exclusive: outBegIdx plus the output count is one past the last bar
        // written.
        option.calcMA(option.outBegIdx.value, option.outBegIdx.value + option.outNBElement.value,
                9, item -> item.trix, (item, v) -> item.trixMa = v);
    }

    /**
     * OBV from close and volume, with obvMa as a 30-bar simple average of the stored OBV.
     */
    private void calcOBV(IndicatorParam option) {
        if (option.taLib.obv(option.start, option.end, option.closeData, option.volumeData,
                option.outBegIdx, option.outNBElement, option.outBuffer) != RetCode.Success) return;
        option.parseResult((item, v) -> item.obv = v);
        option.calcMA(option.outBegIdx.value, option.outBegIdx.value + option.outNBElement.value,
                30, item -> item.obv, (item, v) -> item.obvMa = v);
    }

    /**
     * TA-Lib's Williams %R runs from -100 to 0; the setters negate it so wr6 and wr10 are stored
     * from 0 to 100.
     */
    private void calcWR(IndicatorParam option) {
        calcWR(option, 6, (item, v) -> item.wr6 = -v);
        calcWR(option, 10, (item, v) -> item.wr10 = -v);
    }

    private void calcWR(IndicatorParam option, int timePeriod, Action2<HistoryPrice, Double> call) {
        if (option.taLib.willR(option.start, option.end, option.highData, option.lowData, option.closeData,
                timePeriod, option.outBegIdx, option.outNBElement, option.outBuffer) != RetCode.Success) return;
        option.parseResult(call);
    }

    /**
     * Commodity channel index over 20 bars from high, low and close.
     */
    private void calcCCI(IndicatorParam option) {
        if (option.taLib.cci(option.start, option.end, option.highData, option.lowData, option.closeData,
                20, option.outBegIdx, option.outNBElement, option.outBuffer) != RetCode.Success) return;
        option.parseResult((item, v) -> item.cci = v);
    }

    /**
     * Rate of change over 12 closes, with rocMa as a six-bar simple average of it.
     */
    private void calcROC(IndicatorParam option) {
        if (option.taLib.roc(option.start, option.end, option.closeData, 12,
                option.outBegIdx, option.outNBElement, option.outBuffer) != RetCode.Success) return;
        option.parseResult((item, v) -> item.roc = v);
        option.calcMA(option.outBegIdx.value, option.outBegIdx.value + option.outNBElement.value,
                6, item -> item.roc, (item, v) -> item.rocMa = v);
    }

    private void calcATR(IndicatorParam option) {
        if (option.taLib.atr(option.start, option.end, option.highData, option.lowData, option.closeData,
                14, option.outBegIdx, option.outNBElement, option.outBuffer) != RetCode.Success) return;
        option.parseResult((item, v) -> item.atr = v);
    }

    /**
     * Directional movement: +DI and -DI over 14 bars, ADX and ADXR over 6. Each TA-Lib call is
     * checked on its own, so one failure does not stop the others.
     */
    private void calcDMI(IndicatorParam option) {
        if (option.taLib.plusDI(option.start, option.end, option.highData, option.lowData, option.closeData,
                14, option.outBegIdx, option.outNBElement, option.outBuffer) == RetCode.Success) {
            option.parseResult((item, v) -> item.pdi = v);
        }

        if (option.taLib.minusDI(option.start, option.end, option.highData, option.lowData, option.closeData,
                14, option.outBegIdx, option.outNBElement, option.outBuffer) == RetCode.Success) {
            option.parseResult((item, v) -> item.mdi = v);
        }

        if (option.taLib.adx(option.start, option.end, option.highData, option.lowData, option.closeData,
                6, option.outBegIdx, option.outNBElement, option.outBuffer) == RetCode.Success) {
            option.parseResult((item, v) -> item.adx = v);
        }

        if (option.taLib.adxr(option.start, option.end, option.highData, option.lowData, option.closeData,
                6, option.outBegIdx, option.outNBElement, option.outBuffer) == RetCode.Success) {
            option.parseResult((item, v) -> item.adxr = v);
        }
    }

    /**
     * Volume ratio over a 26-bar window. Volume goes into three running totals by bar type, rising
     * (open below close), falling (open above close) and flat, and vr = (flat / 2 + rising) /
     * (flat / 2 + falling) * 100, or 0 when the denominator is not positive. Rising 600, falling
     * 300 and flat 200 give (100 + 600) / (100 + 300) * 100 = 175.
     */
    private void calcVR() {
        double avsVolume = 0.0;
        double vs25Volume = 0.0;
        double avRVolume = 0.0;

        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);

            int compare = Double.compare(price.open, price.close);
            if (compare < 0) {
                avsVolume += price.volume;
            } else if (compare > 0) {
                avRVolume += price.volume;
            } else {
                vs25Volume += price.volume;
            }
            // At bar 25 the window holds bars 0..25; from bar 26 on, the bar 26 places back leaves
            // it.
            if (i >= 25) {
                if (i >= 26) {
                    HistoryPrice oldPrice = history_price.get(i - 26);
                    int c1 = Double.compare(oldPrice.open, oldPrice.close);
                    if (c1 < 0) {
                        avsVolume -= oldPrice.volume;
                    } else if (c1 > 0) {
                        avRVolume -= oldPrice.volume;
                    } else {
                        vs25Volume -= oldPrice.volume;
                    }
                }
                double subTotal = vs25Volume / 2 + avRVolume;
                if (subTotal > 0) {
                    price.vr = (vs25Volume / 2 + avsVolume) / subTotal * 100;
                } else {
                    price.vr = 0;
                }
            }
        }

        // vrMa averages the six vr values ending at bar i; starting at bar 30 makes 25..30 the
        // first window holding only computed vr values.
        for (int i = 30; i < history_price.size(); i++) {
            int start = i - 6 + 1;
            double total = 0.0;
            for (int j = start; j <= i; j++) {
                HistoryPrice ii = history_price.get(j);
                total += ii.vr;
            }
            history_price.get(i).vrMa = total / 6;
        }
    }

    /**
     * Psychological line: the share of the last 12 bars that closed at or above their open, as a
     * percentage from bar 11, with psyMa as the mean of psy over bars i - 5..i from bar 17. Seven
     * such bars out of 12 give 7 * 100 / 12 ≈ 58.33.
     */
    private void calcPSY() {
        int total = 0;
        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            if (Double.compare(price.open, price.close) <= 0) {
                total++;
            }
            if (i >= 11) {
                if (i >= 12) {
                    HistoryPrice oldPrice = history_price.get(i - 12);
                    if (Double.compare(oldPrice.open, oldPrice.close) <= 0) {
                        total--;
                    }
                }
                price.psy = total * 100.0 / 12;
                if (i >= 17) {
                    int start = i - 6 + 1;
                    double sTotal = 0.0;
                    for (int j = start; j <= i; j++) {
                        HistoryPrice ii = history_price.get(j);
                        sTotal += ii.psy;
                    }
                    price.psyMa = sTotal / 6;
                }
            }
        }
    }

    private void calcBIAS() {
        calcBIAS(6, (item, v) -> item.bias6 = v);
        calcBIAS(12, (item, v) -> item.bias12 = v);
        calcBIAS(24, (item, v) -> item.bias24 = v);
    }

    /**
     * Bias: the percentage gap between close and its dayCount simple average, kept with the same
     * running-sum window as calcMA. A close of 105 against an average of 100 gives 5.
     */
    private void calcBIAS(int dayCount, Action2<HistoryPrice, Double> call) {
        double sum = 0.0;
        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            sum += price.close;
            if (i >= dayCount - 1) {
                if (i >= dayCount) {
                    HistoryPrice old = history_price.get(i - dayCount);
                    sum -= old.close;
                }
                double ma = sum / dayCount;
                call.call(price, (price.close - ma) * 100.0 / ma);
            }
        }
    }

    /**
     * Volume simple moving averages over 5 and 10 bars from TA-Lib, into volMa5 and volMa10.
     */
    private void calcMAVOL(IndicatorParam option) {
        calcMAVOL(option, 5, (item, v) -> item.volMa5 = v);
        calcMAVOL(option, 10, (item, v) -> item.volMa10 = v);
    }

    private void calcMAVOL(IndicatorParam option, int timePeriod, Action2<HistoryPrice, Double> call) {
        if (option.taLib.sma(option.start, option.end, option.volumeData,
                timePeriod, option.outBegIdx, option.outNBElement, option.outBuffer) != RetCode.Success) return;
        option.parseResult(call);
    }

    /**
     * AR and BR over a 26-bar window starting at bar 1, since BR needs the previous close. h sums
     * high minus open, o sums open minus low, cy sums high minus previous close and l sums
     * previous close minus low; AR = h / o * 100 and BR = cy / l * 100. At bar 26 the sums cover
     * bars 1..26; each later bar drops bar i - 26, using bar i - 27 as its previous close.
     */
    private void calcARBR() {
        int N = 26;
        double ar = 0.0;
        double br = 0.0;
        double h = 0.0;
        double o = 0.0;
        double l = 0.0;
        double cy = 0.0;
        for (int i = 1; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            HistoryPrice preDayPrice = history_price.get(i - 1);
            h += price.high - price.open;
            o += price.open - price.low;
            cy += price.high - preDayPrice.close;
            l += preDayPrice.close - price.low;
            if (i >= N) {
                if (i > N) {
                    HistoryPrice oldPrice = history_price.get(i - N);
                    HistoryPrice oldCyPrice = history_price.get(i - N - 1);
                    h -= oldPrice.high - oldPrice.open;
                    o -= oldPrice.open - oldPrice.low;
                    cy -= oldPrice.high - oldCyPrice.close;
                    l -= oldCyPrice.close - oldPrice.low;
                }
                // A zero denominator leaves that bar's field unwritten; the sums still move on.
                if (o != 0) {
                    ar = h * 100 / o;
                    price.ar = ar;
                }

                if (l != 0) {
                    br = cy * 100 / l;
                    price.br = br;
                }
            }
        }
    }

    /**
     * CR over a 26-bar window: each bar is compared with the previous bar's mid price (high + low
     * + open + close) / 4. h sums how far the high rises above it, o how far the low falls below
     * it, and cr = h / o * 100. crMa is the mean of the last six cr values, first written at bar
     * 31, when m holds bars 26..31.
     */
    private void calcCR() {
        int N = 26;
        double cr = 0.0;
        double h = 0.0;
        double o = 0.0;
        double m = 0.0;
        for (int i = 1; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            HistoryPrice preDayPrice = history_price.get(i - 1);
            double mp = (preDayPrice.high + preDayPrice.low + preDayPrice.open + preDayPrice.close) / 4;
            h += price.high - mp;
            o += mp - price.low;
            if (i >= N) {
                if (i > N) {
                    HistoryPrice oldPrice = history_price.get(i - N);
                    HistoryPrice oldCyPrice = history_price.get(i - N - 1);
                    // The dropped bar's own previous-bar mid price is rebuilt so the same amounts
                    // are removed that were added for it.
                    double omp = (oldCyPrice.high + oldCyPrice.low + oldCyPrice.open + oldCyPrice.close) / 4;
                    h -= oldPrice.high - omp;
                    o -= omp - oldPrice.low;
                }
                if (o != 0) {
                    cr = h * 100 / o;
                    price.cr = cr;
                    m += price.cr;
                }
                if (i >= 31) {
                    // From bar 32 the cr of bar i - 6 leaves the six-value sum, keeping m over
                    // bars i - 5..i.
                    if (i >= 32) {
                        HistoryPrice oldPrice = history_price.get(i - 6);
                        if (oldPrice.cr != Integer.MIN_VALUE) {
                            m -= oldPrice.cr;
                        }
                    }
                    price.crMa = m / 6;
                }
            }
        }
    }

    /**
     * DMA is ma2 minus the 50-bar close average, from bar 49. dddMa averages the last ten ddd
     * values, from bar 58, the first with ten of them.
     */
    private void calcDMA() {
        double sum50 = 0.0;
        double ddd = 0.0;
        for (int i = 0; i < history_price.size(); i++) {
            HistoryPrice price = history_price.get(i);
            sum50 += price.close;
            if (i >= 49) {
                if (i >= 50) {
                    HistoryPrice old = history_price.get(i - 50);
                    sum50 -= old.close;
                }
                double ma50 = sum50 / 50;
                // ma2 is written by calcMA, so this relies on that pass having run first.
                price.ddd = price.ma2 - ma50;
                ddd += price.ddd;
                if (i >= 58) {
                    if (i >= 59) {
                        // The ddd of bar i - 10 leaves the ten-value sum; at bar 59 that is bar
                        // 49, the first ddd written.
                        double ddd10 = history_price.get(i - 10).ddd;
                        ddd -= ddd10;
                    }
                    price.dddMa = ddd / 10;
                }
            }
        }
    }

    /**
     * Ease of movement. Nothing is computed until a bar with positive volume appears; from then on
     * every bar is processed. dm is the move of the high-low midpoint from the previous bar, br is
     * volume divided by the bar's range, emv = dm / br, and emva is the running sum of emv divided
     * by 14 from bar 14. High 12 and low 10 after 11 and 9 give dm 1; volume 400 over a range of 2
     * gives br 200 and emv 0.005.
     */
    private void calcEMV() {
        double em = 0.0;
        double avm = 0.0;
        boolean calc = false;
        for (int i = 1; i < history_price.size(); i++) {
            HistoryPrice currentDay = history_price.get(i);
            HistoryPrice preDay = history_price.get(i - 1);
            if (currentDay.volume > 0) {
                calc = true;
            }
            if (calc) {
                double dm = (currentDay.high + currentDay.low - preDay.high - preDay.low) / 2.0;
                double br = (currentDay.volume) / (currentDay.high - currentDay.low);
                // A br of zero leaves emv unwritten and out of the running sum.
                if (0 != br) {
                    em = dm / br;
                    currentDay.emv = em;
                    avm += currentDay.emv;
                }
                if (i >= 14) {
                    if (i > 14) {
                        HistoryPrice oldData = history_price.get(i - 14);
                        if (oldData.emv != Integer.MIN_VALUE) {
                            avm -= oldData.emv;
                        }
                    }
                    currentDay.emva = avm / 14;
                }
            }
        }
    }

    /**
     * Inputs and outputs shared by the TA-Lib passes. The input arrays are filled once by
     * calcIndicators; each TA-Lib call writes its results from outBuffer[0] on, sets outBegIdx to
     * the first input index that has a result and outNBElement to how many there are. The range
     * start..end spans the whole series.
     */
    private class IndicatorParam {
        Core taLib = new Core();
        public final int start = 0;
        public final int end;
        public double[] highData;
        public double[] lowData;
        public double[] closeData;
        public double[] volumeData;
        public double[] outBuffer;
        public double[] outBuffer2;
        public MInteger outBegIdx = new MInteger();
        public MInteger outNBElement = new MInteger();

        public IndicatorParam(int size) {
            end = size - 1;
            highData = new double[size];
            lowData = new double[size];
            closeData = new double[size];
            volumeData = new double[size];
            outBuffer = new double[size];
            outBuffer2 = new double[size];
        }

        /**
         * Maps output i to bar outBegIdx + i, so bars before outBegIdx keep whatever value they
         * had. It reads outBuffer, so it has to run right after the call that filled it.
         */
        public void parseResult(Action2<HistoryPrice, Double> call) {
            for (int i = 0; i < outNBElement.value; i++) {
                HistoryPrice price = history_price.get(outBegIdx.value + i);
                call.call(price, outBuffer[i]);
            }
        }

        /**
         * Simple average over dayCount bars ending at bar i, for i from start + dayCount - 1 to
         * end - 1, reading each value from the bars through getter. Because j is incremented
         * before use, the inner loop covers i - dayCount + 1..i. With start 12 and dayCount 9 the
         * first average is written on bar 20 from bars 12..20.
         */
        public void calcMA(int start, int end, int dayCount, Func1<HistoryPrice, Double> getter, Action2<HistoryPrice, Double> setter) {
            for (int i = start + dayCount - 1; i < end; i++) {
                double total = 0.0;
                for (int j = i - dayCount; j < i; ) {
                    j++;
                    HistoryPrice item = history_price.get(j);
                    total += getter.call(item);
                }
                setter.call(history_price.get(i), total / dayCount);
            }
        }
    }
}
