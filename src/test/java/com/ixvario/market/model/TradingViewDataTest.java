/*
 * Builds a fixed 60-bar price series in setUp and runs TradingViewData.calcIndicators with an
 * IndicatorSetting. It then compares indicator fields on every HistoryPrice against reference
 * arrays recomputed here from the same open, close, high and low values. Reference arrays hold NaN
 * for bars that lack enough history. check skips those bars and asserts that the bar just before
 * the first defined value holds HistoryPrice.UNKNOWN. setUp rebuilds both the bars and the
 * parallel arrays that every reference helper reads, so each test starts from identical data.
 */
package com.ixvario.market.model;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntToDoubleFunction;
import java.util.function.ToDoubleFunction;

public class TradingViewDataTest {
    private static final int N = 60;
    /**
     * Plain-double copies of each bar's prices, filled in setUp together with the HistoryPrice
     * fields, so the reference formulas never read back what calcIndicators wrote.
     */
    private final double[] o = new double[N], c = new double[N], h = new double[N], l = new double[N];
    private final TradingViewData data = new TradingViewData();

    @Before
    public void setUp() {
        data.history_price = new ArrayList<>();
        for (int i = 0; i < N; i++) {
            HistoryPrice p = new HistoryPrice();
            // Sine wave plus slow drift plus a three-step wobble of -1.5, 0 or +1.5. From bar 45
            // on, Math.max(0, i - 44) * 10 adds a steep rise: 10 at i = 45, 150 at i = 59.
            p.close = c[i] = 100 + 8 * Math.sin(i * 0.5) + 0.2 * i + (i % 3 - 1) * 1.5 + Math.max(0, i - 44) * 10;
            // Each open follows the previous close, offset by (i % 4 - 1.5) * 0.4, which is -0.6,
            // -0.2, 0.2 or 0.6. Bar 0 has no previous close, so it opens at 99.
            p.open = o[i] = i == 0 ? 99 : c[i - 1] + (i % 4 - 1.5) * 0.4;
            // High sits 0.5 to 1.7 above the body and low sits 0.5 to 1.3 below it, so high minus
            // low is never zero.
            p.high = h[i] = Math.max(o[i], c[i]) + 0.5 + i % 5 * 0.3;
            p.low = l[i] = Math.min(o[i], c[i]) - 0.5 - i % 3 * 0.4;
            // Precedence makes this (i * 37) % 400, so volumes stay within 1000..1399.
            p.volume = 1000 + i * 37 % 400;
            data.history_price.add(p);
        }
    }

    /**
     * Mean of x[from..to] with both ends included, so the count is to - from + 1.
     */
    private static double avg(double[] x, int from, int to) {
        double s = 0;
        for (int i = from; i <= to; i++) s += x[i];
        return s / (to - from + 1);
    }

    /**
     * Bars before `first` stay NaN, and check reads NaN as "not defined yet".
     */
    private static double[] series(int first, IntToDoubleFunction f) {
        double[] r = new double[N];
        Arrays.fill(r, Double.NaN);
        for (int i = first; i < N; i++) r[i] = f.applyAsDouble(i);
        return r;
    }

    /**
     * Simple moving average of close over p bars, first defined at bar p - 1. For example, p = 3
     * gives bar 2 the average of c[0..2].
     */
    private double[] ma(int p) {
        return series(p - 1, i -> avg(c, i - p + 1, i));
    }

    /** EMA seeded at from + p - 1 with the average of p values. */
    private static double[] ema(double[] x, int from, int p) {
        // series fills an average for every bar from the seed on, but the loop below overwrites
        // all of them except the seed at from + p - 1.
        double[] r = series(from + p - 1, i -> avg(x, from, i));
        // The new value is weighted 2 / (p + 1). With p = 4, r[4] = c[4] * 0.4 + r[3] * 0.6.
        for (int i = from + p; i < N; i++) r[i] = x[i] * 2 / (p + 1) + r[i - 1] * (p - 1) / (p + 1);
        return r;
    }

    private void check(ToDoubleFunction<HistoryPrice> field, double[] expected) {
        List<HistoryPrice> bars = data.history_price;
        // Index of the first defined expected value. The UNKNOWN check looks only at the single
        // bar before it.
        int first = 0;
        while (Double.isNaN(expected[first])) first++;
        // A delta of 0 means the sentinel must match exactly.
        if (first > 0) assertEquals(HistoryPrice.UNKNOWN, field.applyAsDouble(bars.get(first - 1)), 0);
        // The bar number in the message identifies which bar diverged. A tolerance of 1e-6 absorbs
        // differences in summation order.
        for (int i = first; i < N; i++) assertEquals("bar " + i, expected[i], field.applyAsDouble(bars.get(i)), 1e-6);
    }

    /**
     * Upper band computed from bar 0 on. Before p bars exist, the window is clamped to start at
     * bar 0; at i = 2 with p = 10 it covers c[0..2]. The variance divides by the window size, not
     * size - 1.
     */
    private double[] bollUp(int p, int k) {
        return series(0, i -> {
            int s = Math.max(0, i - p + 1);
            double mid = avg(c, s, i), var = 0;
            for (int j = s; j <= i; j++) var += (c[j] - mid) * (c[j] - mid);
            return mid + k * Math.sqrt(var / (i - s + 1));
        });
    }

    @Test
    public void movingAveragesAndBollingerUseTheGivenParameters() {
        IndicatorSetting s = new IndicatorSetting();
        // Non-default periods, so a match shows that the settings are read rather than defaults
        // applied.
        s.maParams = new ArrayList<>(List.of(3, 7, 15));
        s.emaParams = new ArrayList<>(List.of(4, 9, 16));
        s.bollParams = new ArrayList<>(List.of(10, 3));
        data.calcIndicators(s);
        // ma1 follows the first maParams entry, ema3 the third emaParams entry, and bollUp uses
        // bollParams as period 10, multiplier 3.
        check(p -> p.ma1, ma(3));
        check(p -> p.ema3, ema(c, 0, 16));
        check(p -> p.bollUp, bollUp(10, 3));
        // DMA takes the second MA period against the 50-bar average, and averages ten of those.
        double[] ma2 = ma(7);
        // ddd is first defined at bar 49, because the 50-bar average needs c[i - 49..i]. ma(7) is
        // already defined from bar 6.
        double[] ddd = series(49, i -> ma2[i] - avg(c, i - 49, i));
        check(p -> p.ddd, ddd);
        // Ten ddd values are first available at 49 + 9 = 58.
        check(p -> p.dddMa, series(58, i -> avg(ddd, i - 9, i)));
    }

    @Test
    public void tooShortParameterListsFallBackToDefaults() {
        IndicatorSetting s = new IndicatorSetting();
        // A one-entry maParams, a null emaParams and a one-entry bollParams. The expectations
        // below show that a short list is replaced wholesale by defaults (MA 5, third EMA 20, BOLL
        // 20 and 2). For example, the given 7 is not used for ma1.
        s.maParams = new ArrayList<>(List.of(7));
        s.emaParams = null;
        s.bollParams = new ArrayList<>(List.of(30));
        data.calcIndicators(s);
        check(p -> p.ma1, ma(5));
        check(p -> p.ema3, ema(c, 0, 20));
        check(p -> p.bollUp, bollUp(20, 2));
    }

    @Test
    public void macdAndKdjMatchTheirFormulas() {
        data.calcIndicators(new IndicatorSetting());
        // MACD is first defined at bar 25, where the 26-period EMA gets its seed.
        double[] fast = ema(c, 0, 12), slow = ema(c, 0, 26);
        double[] macd = series(25, i -> fast[i] - slow[i]);
        // The signal is a 9-period EMA of MACD starting at bar 25, so it is seeded at 25 + 9 - 1 =
        // 33. The histogram starts at the same bar.
        double[] signal = ema(macd, 25, 9);
        check(p -> p.macd, macd);
        check(p -> p.macdSignal, signal);
        check(p -> p.macdHistogram, series(33, i -> 2 * (macd[i] - signal[i])));

        // KDJ reference: a 9-bar high/low window (i - 8..i, clamped at bar 0) gives the raw
        // stochastic. K and D each keep two thirds of their previous value, starting from 50, and
        // J = 3K - 2D is defined from bar 0.
        double[] k = new double[N], d = new double[N];
        for (int i = 0; i < N; i++) {
            double hi = h[i], lo = l[i];
            for (int j = Math.max(0, i - 8); j < i; j++) {
                hi = Math.max(hi, h[j]);
                lo = Math.min(lo, l[j]);
            }
            k[i] = ((i == 0 ? 50 : k[i - 1]) * 2 + (c[i] - lo) / (hi - lo) * 100) / 3;
            d[i] = ((i == 0 ? 50 : d[i - 1]) * 2 + k[i]) / 3;
        }
        check(p -> p.kdjK, k);
        check(p -> p.kdjD, d);
        check(p -> p.kdjJ, series(0, i -> 3 * k[i] - 2 * d[i]));
    }

    @Test
    public void parabolicSarFollowsTrendsAndReversals() {
        data.calcIndicators(new IndicatorSetting());
        // Bar 0 stays NaN. Later zeros are placeholders, each overwritten in the loop below.
        double[] sar = series(1, i -> 0);
        // The initial trend comes from bar 0's direction. The first SAR is the extreme of bars 0
        // and 1 on the opposite side, and ep starts at bar 1's extreme on the trend side.
        boolean up = c[0] >= o[0];
        sar[1] = up ? Math.min(l[0], l[1]) : Math.max(h[0], h[1]);
        double ep = up ? h[1] : l[1], af = 0.02;
        for (int i = 2; i < N; i++) {
            // Each step moves SAR toward the extreme point by the acceleration factor.
            double s = sar[i - 1] + af * (ep - sar[i - 1]);
            // SAR may not pass into the previous two bars: below their lows in an uptrend, above
            // their highs in a downtrend.
            s = up ? Math.min(s, Math.min(l[i - 1], l[i - 2])) : Math.max(s, Math.max(h[i - 1], h[i - 2]));
            // A bar that crosses SAR flips the trend. The new SAR starts from the old extreme
            // point, bounded by this bar, and af resets to 0.02.
            if (up ? l[i] < s : h[i] > s) {
                up = !up;
                s = up ? Math.min(ep, l[i]) : Math.max(ep, h[i]);
                ep = up ? h[i] : l[i];
                af = 0.02;
            } else if (up ? h[i] > ep : l[i] < ep) {
                ep = up ? h[i] : l[i];
                // A new extreme point raises af by 0.02, capped at 0.2 after nine raises.
                af = Math.min(af + 0.02, 0.2);
            }
            sar[i] = s;
        }
        check(p -> p.sar, sar);
    }

    @Test
    public void rsiFromTaLibMatchesWildersFormula() {
        data.calcIndicators(new IndicatorSetting());
        // The first value is at bar 6, after six price changes.
        double[] rsi = series(6, i -> 0);
        double gain = 0, loss = 0;
        for (int i = 1; i < N; i++) {
            double g = Math.max(c[i] - c[i - 1], 0), ls = Math.max(c[i - 1] - c[i], 0);
            // The first six changes are averaged simply (sum / 6). After that, Wilder smoothing
            // keeps five sixths of the previous average.
            gain = i <= 6 ? gain + g / 6 : (gain * 5 + g) / 6;
            loss = i <= 6 ? loss + ls / 6 : (loss * 5 + ls) / 6;
            if (i >= 6) rsi[i] = 100 * gain / (gain + loss);
        }
        check(p -> p.rsi7, rsi);
    }
}
