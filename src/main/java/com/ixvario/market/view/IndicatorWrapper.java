/*
 * Turns a list of HistoryPrice bars into chart series and appends them to a CombinedData, for the
 * main pane or for one of two sub panes. The public add methods wrap the target data, the bars and
 * a y-axis side into an IndicatorParam. The private dispatcher then maps that pane's code from the
 * IndicatorSetting to one builder. Builders pick HistoryPrice fields and pass them to
 * IndicatorParam helpers, which skip UNKNOWN values and use 1-based x positions. Rise and fall
 * colors stay zero until setChartProps runs, so call it before building VOL or MACD.
 */
package com.ixvario.market.view;

import com.ixvario.MainApplication;
import com.ixvario.R;
import com.ixvario.charting.ColorBarDataSet;
import com.ixvario.charting.ColorBarEntry;
import com.ixvario.charting.charts.ScatterChart;
import com.ixvario.charting.components.Legend;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.BarData;
import com.ixvario.charting.data.BarEntry;
import com.ixvario.charting.data.CombinedData;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.data.LineData;
import com.ixvario.charting.data.LineDataSet;
import com.ixvario.charting.data.ScatterData;
import com.ixvario.charting.data.ScatterDataSet;
import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.IndicatorSetting;
import com.ixvario.market.model.TradingViewChartProps;
import com.ixvario.util.Func1;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class IndicatorWrapper {
    /**
     * Codes run consecutively from NONE as 0, so MA is 1, EMA is 2 and so on; IndicatorSetting
     * holds these ints, so reordering them changes which indicator an existing setting value
     * selects.
     */
    public static final int INDICATOR_NONE = 0;
    public static final int INDICATOR_MA = INDICATOR_NONE + 1;
    public static final int INDICATOR_EMA = INDICATOR_MA + 1;
    public static final int INDICATOR_BOLL = INDICATOR_EMA + 1;
    public static final int INDICATOR_SAR = INDICATOR_BOLL + 1;
    public static final int INDICATOR_VOL = INDICATOR_SAR + 1;
    public static final int INDICATOR_MACD = INDICATOR_VOL + 1;
    public static final int INDICATOR_KDJ = INDICATOR_MACD + 1;
    public static final int INDICATOR_RSI = INDICATOR_KDJ + 1;
    public static final int INDICATOR_StochRsi = INDICATOR_RSI + 1;
    public static final int INDICATOR_TRIX = INDICATOR_StochRsi + 1;
    public static final int INDICATOR_OBV = INDICATOR_TRIX + 1;
    public static final int INDICATOR_WR = INDICATOR_OBV + 1;
    public static final int INDICATOR_CCI = INDICATOR_WR + 1;
    public static final int INDICATOR_ROC = INDICATOR_CCI + 1;
    public static final int INDICATOR_ATR = INDICATOR_ROC + 1;
    public static final int INDICATOR_DMI = INDICATOR_ATR + 1;
    public static final int INDICATOR_VR = INDICATOR_DMI + 1;
    public static final int INDICATOR_PSY = INDICATOR_VR + 1;
    public static final int INDICATOR_BIAS = INDICATOR_PSY + 1;
    public static final int INDICATOR_ARBR = INDICATOR_BIAS + 1;
    public static final int INDICATOR_CR = INDICATOR_ARBR + 1;
    public static final int INDICATOR_DMA = INDICATOR_CR + 1;
    /**
     * EMV takes the next code after DMA through INDICATOR_BASE; because that field is static but
     * not final, EMV is computed once at class initialization and is not a compile-time constant.
     */
    private static int INDICATOR_BASE = INDICATOR_DMA + 1;
    public static final int INDICATOR_EMV = INDICATOR_BASE + 0;

    //k线展示样式
    public static final int INDICATOR_STYLE_KANDLE = 1;//蜡烛图
    public static final int INDICATOR_STYLE_LINE = 2;//折线图

    /**
     * Default setting until setIndicatorSetting replaces it; the wrapper keeps the reference it is
     * given, so later field changes on that object affect the next add call.
     */
    private IndicatorSetting mIndicatorSetting = new IndicatorSetting();

    /**
     * 指标颜色值
     * 第一条线 / 第二条线 / ...
     */
    private int[] mColors = new int[4];

    /**
     * Carries one build target: the CombinedData to append to, the bars to read and the y-axis
     * side for every dataset created. Its three helpers follow one rule: the bar at list position
     * i is plotted at x = i + 1, and bars whose picked value equals UNKNOWN are left out.
     */
    private static class IndicatorParam {
        CombinedData combinedData;
        List<HistoryPrice> historyPrices;
        private YAxis.AxisDependency dependency;

        IndicatorParam(CombinedData combinedData, List<HistoryPrice> historyPrices, YAxis.AxisDependency dependency) {
            this.combinedData = combinedData;
            this.historyPrices = historyPrices;
            this.dependency = dependency;
        }

        /**
         * Builds one bar series whose color is chosen bar by bar by pickColor, which is called
         * only for bars with a known value.
         */
        void addBarDataSet(Func1<HistoryPrice, Double> priceValue, Func1<HistoryPrice, Integer> pickColor) {
            List<BarEntry> entries = new ArrayList<>();
            // index is advanced inside the body before the entry is made, so x is already position
            // + 1; e.g. the third bar (position 2) lands at x = 3, matching the line helpers.
            for (int index = 0; index < this.historyPrices.size(); ) {
                HistoryPrice value = historyPrices.get(index++);
                double v = priceValue.call(value);
                if (v != HistoryPrice.UNKNOWN) {
                    entries.add(new ColorBarEntry(index, (float) v, pickColor.call(value)));
                }
            }
            // When every value is UNKNOWN, no empty dataset is added, so the chart gets nothing
            // for this series.
            if (entries.isEmpty()) {
                return;
            }
            ColorBarDataSet set = new ColorBarDataSet(entries, "");
            set.setAxisDependency(dependency);
            set.setDrawValues(false);
            set.setForm(Legend.LegendForm.EMPTY);
            set.setHighlightEnabled(false);
            // Appends to the bar data already in combinedData and sets it back, so repeated calls
            // stack series rather than replace them.
            BarData barData = combinedData.getBarData();
            barData.addDataSet(set);
            combinedData.setData(barData);
        }

        /**
         * Builds one single-color line with no circles, value labels or highlighting; x uses 1 +
         * index so points line up with the bar helpers.
         */
        void addLineDataSet(int color, Func1<HistoryPrice, Double> priceValue) {
            List<Entry> entries = new ArrayList<>();
            for (int index = 0; index < this.historyPrices.size(); index++) {
                HistoryPrice value = historyPrices.get(index);
                double v = priceValue.call(value);
                if (v != HistoryPrice.UNKNOWN) {
                    entries.add(new Entry(1 + index, (float) v));
                }
            }
            if (entries.isEmpty()) {
                return;
            }
            LineDataSet set = new LineDataSet(entries, "");
            set.setDrawValues(false);
            set.setColors(new int[]{color});
            set.setDrawCircles(false);
            set.setForm(Legend.LegendForm.EMPTY);
            set.setHighlightEnabled(false);
            set.setAxisDependency(dependency);
            LineData lineData = combinedData.getLineData();
            lineData.addDataSet(set);
            combinedData.setData(lineData);
        }

        /**
         * Builds a dot series of circles of size 6 with a hole radius of 3, at the same 1-based x
         * positions.
         */
        void addScatterDataSet(int color, Func1<HistoryPrice, Double> priceValue) {
            List<Entry> entries = new ArrayList<>();
            for (int index = 0; index < this.historyPrices.size(); index++) {
                HistoryPrice value = historyPrices.get(index);
                double v = priceValue.call(value);
                if (v != HistoryPrice.UNKNOWN) {
                    entries.add(new Entry(1 + index, (float) v));
                }
            }
            if (entries.isEmpty()) {
                return;
            }
            ScatterDataSet set = new ScatterDataSet(entries, "");
            set.setDrawValues(false);
            set.setHighlightEnabled(false);
            set.setForm(Legend.LegendForm.EMPTY);
            set.setAxisDependency(dependency);
            set.setColor(color);
            set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            set.setScatterShapeSize(6);
            set.setScatterShapeHoleRadius(3);

            // Appended to the existing scatter data in the same way as bars and lines.
            ScatterData scatterData = combinedData.getScatterData();
            scatterData.addDataSet(set);
            combinedData.setData(scatterData);
        }
    }

    /**
     * Reads the four line colors from the current skin once and stores them as ints, so a skin
     * change after construction is not reflected; slot 3 is used only by the fourth DMI line.
     */
    public IndicatorWrapper() {
        mColors[0] = SkinCompatResources.getColor(MainApplication.getInstance(), R.color.color_ma5);
        mColors[1] = SkinCompatResources.getColor(MainApplication.getInstance(), R.color.color_ma10);
        mColors[2] = SkinCompatResources.getColor(MainApplication.getInstance(), R.color.color_ma20);
        mColors[3] = SkinCompatResources.getColor(MainApplication.getInstance(), R.color.avg_line_color_fiat);
    }

    /**
     * Zero, which is fully transparent in ARGB, until setChartProps copies in the chart's rise and
     * fall colors.
     */
    private int colorIncreasing = 0x00000000;
    private int colorDecreasing = 0x00000000;

    /**
     * Copies the two color ints, so later changes to chartProps do not reach this wrapper.
     */
    public void setChartProps(TradingViewChartProps chartProps) {
        colorIncreasing = chartProps.colorIncrease;
        colorDecreasing = chartProps.colorDecrease;
    }

    public void setIndicatorSetting(IndicatorSetting indicatorSetting) {
        mIndicatorSetting = indicatorSetting;
    }

    /**
     * Main pane series use the right y-axis; the builder's result is dropped, so an unrecognized
     * main code or a history without volume adds nothing.
     */
    public void addMainIndicator(CombinedData combinedData, List<HistoryPrice> historyPrices) {
        addIndicator(new IndicatorParam(
                combinedData,
                historyPrices,
                YAxis.AxisDependency.RIGHT
        ), mIndicatorSetting.main);
    }

    /**
     * First sub pane on the left y-axis; returns false when sub1 is NONE or unrecognized, or when
     * it is VOL and no bar has positive volume.
     */
    public boolean addIndicator(CombinedData combinedData, List<HistoryPrice> historyPrices) {
        return addIndicator(new IndicatorParam(
                combinedData,
                historyPrices,
                YAxis.AxisDependency.LEFT
        ), mIndicatorSetting.sub1);
    }

    /**
     * Same as addIndicator, but uses the second sub pane's code.
     */
    public boolean addIndicator2(CombinedData combinedData, List<HistoryPrice> historyPrices) {
        return addIndicator(new IndicatorParam(
                combinedData,
                historyPrices,
                YAxis.AxisDependency.LEFT
        ), mIndicatorSetting.sub2);
    }

    /**
     * Returns true for any recognized code, even if every series turned out empty and nothing was
     * added. Only VOL can report false for lack of data; unrecognized codes, e.g. INDICATOR_NONE
     * (0), return false.
     */
    private boolean addIndicator(IndicatorParam param, int indicator) {
        if (indicator == INDICATOR_MA) {
            addMA(param);
        } else if (indicator == INDICATOR_EMA) {
            addEMA(param);
        } else if (indicator == INDICATOR_BOLL) {
            addBoll(param);
        } else if (indicator == INDICATOR_SAR) {
            addSAR(param);
        } else if (indicator == INDICATOR_VOL) {
            return addVOL(param);
        } else if (indicator == INDICATOR_MACD) {
            addMACD(param);
        } else if (indicator == INDICATOR_KDJ) {
            addKDJ(param);
        } else if (indicator == INDICATOR_RSI) {
            addRSI(param);
        } else if (indicator == INDICATOR_StochRsi) {
            addStochRsi(param);
        } else if (indicator == INDICATOR_TRIX) {
            addTRIX(param);
        } else if (indicator == INDICATOR_OBV) {
            addOBV(param);
        } else if (indicator == INDICATOR_WR) {
            addWR(param);
        } else if (indicator == INDICATOR_CCI) {
            addCCI(param);
        } else if (indicator == INDICATOR_ROC) {
            addROC(param);
        } else if (indicator == INDICATOR_ATR) {
            addATR(param);
        } else if (indicator == INDICATOR_DMI) {
            addDMI(param);
        } else if (indicator == INDICATOR_VR) {
            addVR(param);
        } else if (indicator == INDICATOR_PSY) {
            addPSY(param);
        } else if (indicator == INDICATOR_BIAS) {
            addBIAS(param);
        } else if (indicator == INDICATOR_ARBR) {
            addARBR(param);
        } else if (indicator == INDICATOR_CR) {
            addCR(param);
        } else if (indicator == INDICATOR_DMA) {
            addDMA(param);
        } else if (indicator == INDICATOR_EMV) {
            addEMV(param);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Three lines in colors 0, 1 and 2; each line is dropped on its own when it has no known
     * value, so a short history may show fewer than three.
     */
    private void addMA(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.ma1);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.ma2);
        param.addLineDataSet(mColors[2], (HistoryPrice value) -> value.ma3);
    }

    private void addEMA(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.ema1);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.ema2);
        param.addLineDataSet(mColors[2], (HistoryPrice value) -> value.ema3);
    }


    /**
     * Middle band first in color 0, then the upper and lower bands in colors 1 and 2.
     */
    private void addBoll(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.bollMid);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.bollUp);
        param.addLineDataSet(mColors[2], (HistoryPrice value) -> value.bollLow);
    }

    /**
     * Drawn as scatter dots rather than a line, with one dot for each bar whose value is known.
     */
    private void addSAR(IndicatorParam param) {
        param.addScatterDataSet(mColors[0], (HistoryPrice value) -> value.sar);
    }

    /**
     * Unlike addBarDataSet, every bar gets an entry here: non-positive volume is drawn as 0. The
     * indicator is skipped only when no bar has positive volume.
     */
    private boolean addVOL(IndicatorParam param) {
        List<BarEntry> volume = new ArrayList<>();
        int index = 0;
        boolean hasVOL = false;
        while (index < param.historyPrices.size()) {
            HistoryPrice value = param.historyPrices.get(index++);
            double v = value.volume;
            // Double.compare ranks NaN above every number, so a NaN volume counts as present and
            // is kept as NaN instead of being set to 0.
            if (Double.compare(v, 0) > 0) {
                hasVOL = true;
            } else {
                v = 0;
            }
            // A bar whose open is above its close takes the falling color, and equal or rising
            // bars take the rising color; e.g. open 10, close 9 is falling, while open 9, close 9
            // is rising.
            volume.add(new ColorBarEntry(
                    index,
                    (float) v,
                    (Double.compare(value.open, value.close) > 0) ? colorDecreasing : colorIncreasing
            ));
        }
        // Returning here, before anything is added, means no bars and no volume average lines
        // appear when every volume is zero or negative.
        if (!hasVOL) {
            return false;
        }
        ColorBarDataSet set = new ColorBarDataSet(volume, "");
        set.setAxisDependency(param.dependency);
        set.setDrawValues(false);
        set.setForm(Legend.LegendForm.EMPTY);
        set.setHighlightEnabled(false);
        BarData barData = param.combinedData.getBarData();
        barData.addDataSet(set);
        param.combinedData.setData(barData);
        // The two average lines are added after the bars, on the same axis, and each is skipped on
        // its own when all its values are UNKNOWN.
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.volMa5);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.volMa10);
        return true;
    }

    /**
     * Histogram bars are colored by sign: below zero takes the falling color, and zero or above
     * takes the rising one (e.g. -0.3 is falling, 0.0 is rising); the MACD and signal lines follow
     * in colors 0 and 1.
     */
    private void addMACD(IndicatorParam param) {
        param.addBarDataSet((HistoryPrice value) -> value.macdHistogram, (HistoryPrice value) -> (Double.compare(value.macdHistogram, 0.0) < 0) ? colorDecreasing : colorIncreasing);
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.macd);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.macdSignal);
    }

    private void addKDJ(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.kdjK);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.kdjD);
        param.addLineDataSet(mColors[2], (HistoryPrice value) -> value.kdjJ);
    }

    /**
     * rsi7, rsi14 and rsi30 are drawn in colors 0, 1 and 2.
     */
    private void addRSI(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.rsi7);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.rsi14);
        param.addLineDataSet(mColors[2], (HistoryPrice value) -> value.rsi30);
    }

    /**
     * Like the other two-line builders below, it draws the first field in color 0 and the second
     * in color 1.
     */
    private void addStochRsi(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.stochRsi);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.stochRsiMa);
    }

    private void addTRIX(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.trix);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.trixMa);
    }

    private void addOBV(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.obv);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.obvMa);
    }

    private void addWR(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.wr6);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.wr10);
    }

    /**
     * CCI, like ATR, draws a single line in color 0.
     */
    private void addCCI(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.cci);
    }

    private void addROC(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.roc);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.rocMa);
    }

    private void addATR(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.atr);
    }

    /**
     * The only builder with four lines, and the only one that uses mColors[3], for adxr.
     */
    private void addDMI(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.pdi);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.mdi);
        param.addLineDataSet(mColors[2], (HistoryPrice value) -> value.adx);
        param.addLineDataSet(mColors[3], (HistoryPrice value) -> value.adxr);
    }

    private void addVR(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.vr);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.vrMa);
    }

    private void addPSY(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.psy);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.psyMa);
    }

    private void addBIAS(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.bias6);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.bias12);
        param.addLineDataSet(mColors[2], (HistoryPrice value) -> value.bias24);
    }

    private void addARBR(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.ar);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.br);
    }

    private void addCR(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.cr);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.crMa);
    }

    private void addDMA(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.ddd);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.dddMa);
    }

    /**
     * Reached through the computed INDICATOR_EMV code; draws emv and emva in colors 0 and 1.
     */
    private void addEMV(IndicatorParam param) {
        param.addLineDataSet(mColors[0], (HistoryPrice value) -> value.emv);
        param.addLineDataSet(mColors[1], (HistoryPrice value) -> value.emva);
    }
}
