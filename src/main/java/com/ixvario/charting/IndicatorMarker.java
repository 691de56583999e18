/*
 * Draws a legend of indicator names, parameters and values over a combined chart, for one main
 * area and up to two sub areas. Each area has its own copy of one layout that is never attached to
 * the chart. For each area, setIndicatorText fills, measures and lays out that copy, and the draw
 * method then paints it into the canvas, clipped and moved into the area's rectangle. The values
 * come from the HistoryPrice of the first highlighted entry, or from the last price that was set.
 * Rectangles, axes, setting, precision and the sub flags are shared state that each draw reads, so
 * callers set them before calling draw.
 */
package com.ixvario.charting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixvario.R;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.CombinedData;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.databinding.LayoutIndicatorBinding;
import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.IndicatorSetting;
import com.ixvario.market.model.PrecisionInfo;
import com.ixvario.util.NumericUtil;
import com.ixvario.util.PrecisionUtils;
import com.ixvario.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

import static com.ixvario.market.view.IndicatorWrapper.*;

public class IndicatorMarker {
    /**
     * Three separate inflations of the same layout, created with attachToRoot false. They are
     * never added to the view tree, so they are only measured, laid out and drawn by hand in this
     * class.
     */
    private LayoutIndicatorBinding mMainBinding;
    private LayoutIndicatorBinding mSubBinding1;
    private LayoutIndicatorBinding mSubBinding2;
    /**
     * Rectangles in chart canvas coordinates. Until a setter fills them they are empty, and
     * clipping to an empty rectangle leaves the legend invisible.
     */
    private RectF mMainRect = new RectF();
    private RectF mSubRect1 = new RectF();
    private RectF mSubRect2 = new RectF();
    private CombinedChart mChart;
    /**
     * Optional sub-area axes. When an axis is null, the min and max labels for that area show 0.
     */
    private YAxis mSubYAxis1;
    private YAxis mSubYAxis2;
    /**
     * Both flags start false, so no sub legend is drawn until setHasSub turns them on.
     */
    private boolean mHasSub1 = false;
    private boolean mHasSub2 = false;

    /**
     * Extra downward shift of 2dp applied only to the sub legends; the main legend sits flush at
     * its rectangle's top.
     */
    private float yOffset = ScreenUtil.dp2px(2);

    /**
     * Fallback price shown when nothing is highlighted or the highlighted entry carries no data.
     */
    private HistoryPrice mLastHistoryPrice;

    /**
     * Holds the indicator codes for main, sub1 and sub2, plus the MA, EMA and BOLL parameter lists
     * read when formatting.
     */
    private IndicatorSetting mIndicatorSetting = new IndicatorSetting();

    private Paint mLabelPaint = new Paint();

    /**
     * Supplies the decimal precision passed to PrecisionUtils in preciseNonFormat.
     */
    private PrecisionInfo mPrecision = new PrecisionInfo();

    public IndicatorMarker(CombinedChart chart) {
        mChart = chart;

        // 1.主图指标
        mMainBinding = DataBindingUtil.inflate(LayoutInflater.from(chart.getContext()), R.layout.layout_indicator, chart, false);
        // The main legend hides both axis-range labels. Sub1 hides only its min label, and sub2
        // keeps both visible.
        mMainBinding.tvMax.setVisibility(View.GONE);
        mMainBinding.tvMin.setVisibility(View.GONE);

        // 2.副图指标1
        mSubBinding1 = DataBindingUtil.inflate(LayoutInflater.from(chart.getContext()), R.layout.layout_indicator, chart, false);
        mSubBinding1.tvMin.setVisibility(View.GONE);

        // 3.副图指标2
        mSubBinding2 = DataBindingUtil.inflate(LayoutInflater.from(chart.getContext()), R.layout.layout_indicator, chart, false);

        mLabelPaint.setTextSize(ScreenUtil.sp2px(8));
        // The colour is resolved through the skin resources, so it follows the active skin at
        // construction time.
        mLabelPaint.setColor(SkinCompatResources.getColor(chart.getContext(), R.color.chart_label));
    }

    public void setSubYAxis1(YAxis axis) {
        mSubYAxis1 = axis;
    }

    public void setSubYAxis2(YAxis axis2) {
        mSubYAxis2 = axis2;
    }

    public void setMainRect(float left, float top, float right, float bottom) {
        mMainRect.set(left, top, right, bottom);
    }

    public void setSubRect1(float left, float top, float right, float bottom) {
        mSubRect1.set(left, top, right, bottom);
    }

    public void setSubRect2(float left, float top, float right, float bottom) {
        mSubRect2.set(left, top, right, bottom);
    }

    public boolean hasSub1() {
        return mHasSub1;
    }

    public boolean hasSub2() {
        return mHasSub2;
    }

    /**
     * Both flags are set together; drawSub1 and drawSub2 each need their own flag true and a
     * non-NONE indicator code.
     */
    public void setHasSub(boolean hasSub1, boolean hasSub2) {
        mHasSub1 = hasSub1;
        mHasSub2 = hasSub2;
    }

    public void setIndicatorSetting(IndicatorSetting setting) {
        mIndicatorSetting = setting;
    }

    public void setLastHistoryPrice(HistoryPrice historyPrice) {
        mLastHistoryPrice = historyPrice;
    }

    public void setPrecision(PrecisionInfo precisionInfo) {
        mPrecision = precisionInfo;
    }

    /**
     * Areas are drawn in the order main, sub1, sub2. When no price can be resolved, nothing is
     * drawn at all.
     */
    public void draw(Canvas canvas) {
        HistoryPrice historyPrice = getHistoryPrice();

        if (historyPrice == null) {
            return;
        }

        drawMain(canvas, historyPrice);
        drawSub1(canvas, historyPrice);
        drawSub2(canvas, historyPrice);
    }

    private void drawMain(Canvas canvas, HistoryPrice historyPrice) {
        // The min and max passed here are 0, but both labels were hidden in the constructor, so
        // they never show. The height is the rectangle height truncated to an int.
        setIndicatorText(
                mMainBinding,
                historyPrice,
                mIndicatorSetting.main,
                (int) (mMainRect.bottom - mMainRect.top),
                0,
                0
        );

        // save and restoreToCount bracket the clip and translate, so neither one leaks into
        // whatever the chart draws next.
        int save = canvas.save();

        canvas.clipRect(mMainRect);
        // Only a vertical shift is applied, so the legend's (0,0) lands on the rectangle's top
        // edge while x stays at the canvas's left edge.
        canvas.translate(0, mMainRect.top);

        mMainBinding.getRoot().draw(canvas);

        canvas.restoreToCount(save);
    }

    private void drawSub1(Canvas canvas, HistoryPrice historyPrice) {
        // Returns when the slot is set to NONE or the sub area is switched off; either one alone
        // is enough.
        if (mIndicatorSetting.sub1 == INDICATOR_NONE || !mHasSub1) {
            return;
        }

        float min = 0;
        float max = 0;
        // Takes the axis's current computed range for the min and max labels.
        if (mSubYAxis1 != null) {
            min = mSubYAxis1.mAxisMinimum;
            max = mSubYAxis1.mAxisMaximum;
        }

        setIndicatorText(
                mSubBinding1,
                historyPrice,
                mIndicatorSetting.sub1,
                (int) (mSubRect1.bottom - mSubRect1.top),
                min,
                max
        );

        int save = canvas.save();

        canvas.clipRect(mSubRect1);
        // Adds yOffset on top of the rectangle top, unlike the main legend.
        canvas.translate(0, mSubRect1.top + yOffset);
        mSubBinding1.getRoot().draw(canvas);

        canvas.restoreToCount(save);
    }

    private void drawSub2(Canvas canvas, HistoryPrice historyPrice) {
        // Same gate as sub1, but it reads the sub2 code and flag.
        if (mIndicatorSetting.sub2 == INDICATOR_NONE || !mHasSub2) {
            return;
        }

        float min = 0;
        float max = 0;
        if (mSubYAxis2 != null) {
            min = mSubYAxis2.mAxisMinimum;
            max = mSubYAxis2.mAxisMaximum;
        }

        setIndicatorText(
                mSubBinding2,
                historyPrice,
                mIndicatorSetting.sub2,
                (int) (mSubRect2.bottom - mSubRect2.top),
                min,
                max
        );

        int save = canvas.save();

        canvas.clipRect(mSubRect2);
        canvas.translate(0, mSubRect2.top + yOffset);
        mSubBinding2.getRoot().draw(canvas);

        canvas.restoreToCount(save);
    }


    /**
     * Joins each element's string form with commas inside parentheses, e.g. [5, 10, 30] becomes
     * "(5,10,30)". A null or empty list gives an empty string, so no parentheses appear.
     */
    private String stringFormatIndicatorParams(ArrayList list) {
        if (list == null) {
            return "";
        }

        if (list.size() <= 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer("");

        sb.append("(");

        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }

        sb.append(")");

        return sb.toString();
    }

    /**
     * Fills one binding for the given indicator, then shows only the first validLen of tvName, tv1
     * through tv4. validLen counts tvName as one: MA uses 4 (name plus tv1 to tv3), DMI uses 5,
     * and CCI uses 2. tvParam, tvMin and tvMax are not in the array, so this method never changes
     * their visibility. Views beyond validLen keep stale text but are hidden.
     */
    private void setIndicatorText(LayoutIndicatorBinding binding, HistoryPrice historyPrice, int indicator, int height, double minValue, double maxValue) {
        TextView[] textViews = new TextView[]{
                binding.tvName,
                binding.tv1,
                binding.tv2,
                binding.tv3,
                binding.tv4
        };

        int maxLength = textViews.length;

        int validLen = 0;

        // The min and max labels are written before the branch, which lets the VOL branch
        // overwrite tvMax with different formatting.
        binding.tvMin.setText(preciseNonFormat(minValue));

        binding.tvMax.setText(preciseNonFormat(maxValue));

        if (indicator == INDICATOR_NONE) {
            // A validLen of 0 hides all five views, including the name.
            validLen = 0;
            binding.tvName.setText("");
            binding.tvParam.setText("");
        } else if (indicator == INDICATOR_MA) {
            validLen = 4;
            binding.tvName.setText("MA");

            // The list must hold at least three elements, because indices 0 to 2 are read below;
            // each label is the prefix plus the element, e.g. "MA" + 5 gives "MA5".
            ArrayList maParams = mIndicatorSetting.maParams;

            binding.tvParam.setText(stringFormatIndicatorParams(maParams));

            binding.tv1.setText(
                    getIndicatorString(
                            "MA" + maParams.get(0),
                            preciseNonFormat(historyPrice.ma1)
                    )
            );

            binding.tv2.setText(
                    getIndicatorString(
                            "MA" + maParams.get(1),
                            preciseNonFormat(historyPrice.ma2)
                    )
            );

            binding.tv3.setText(
                    getIndicatorString(
                            "MA" + maParams.get(2),
                            preciseNonFormat(historyPrice.ma3)
                    )
            );
        } else if (indicator == INDICATOR_EMA) {
            validLen = 4;
            binding.tvName.setText("EMA");

            // Same three-element requirement as the MA parameters.
            ArrayList emaParams = mIndicatorSetting.emaParams;

            binding.tvParam.setText(stringFormatIndicatorParams(emaParams));

            binding.tv1.setText(
                    getIndicatorString(
                            "EMA" + emaParams.get(0),
                            preciseNonFormat(historyPrice.ema1)
                    )
            );

            binding.tv2.setText(
                    getIndicatorString(
                            "EMA" + emaParams.get(1),
                            preciseNonFormat(historyPrice.ema2)
                    )
            );

            binding.tv3.setText(
                    getIndicatorString(
                            "EMA" + emaParams.get(2),
                            preciseNonFormat(historyPrice.ema3)
                    )
            );
        } else if (indicator == INDICATOR_BOLL) {
            validLen = 4;
            binding.tvName.setText("BOLL");

            // These parameters only feed the parameter text. The three labels BOLL, UB and LB are
            // fixed.
            ArrayList<Integer> bollParams = mIndicatorSetting.bollParams;

            binding.tvParam.setText(stringFormatIndicatorParams(bollParams));

            binding.tv1.setText(
                    getIndicatorString(
                            "BOLL",
                            preciseNonFormat(historyPrice.bollMid)
                    )
            );

            binding.tv2.setText(
                    getIndicatorString(
                            "UB",
                            preciseNonFormat(historyPrice.bollUp)
                    )
            );

            binding.tv3.setText(
                    getIndicatorString(
                            "LB",
                            preciseNonFormat(historyPrice.bollLow)
                    )
            );
        } else if (indicator == INDICATOR_VOL) {
            validLen = 3;
            binding.tvName.setText("VOL");
            // For VOL, tvParam carries the current volume, keyed by the fixed "(5,10)". VOL values
            // use NumericUtil rather than the precision setting.
            binding.tvParam.setText(getIndicatorString("(5,10)", NumericUtil.toStringValue(historyPrice.volume)));
            binding.tv1.setText(getIndicatorString("MA5", NumericUtil.toStringValue(historyPrice.volMa5)));
            binding.tv2.setText(getIndicatorString("MA10", NumericUtil.toStringValue(historyPrice.volMa10)));
            // Replaces the max label written above, so the volume axis maximum uses the same
            // formatting as the volume values.
            binding.tvMax.setText(NumericUtil.toStringValue(maxValue));
        } else if (indicator == INDICATOR_MACD) {
            validLen = 4;
            binding.tvName.setText("MACD");
            // From here on, parameter strings are fixed text and are not read from the indicator
            // setting.
            binding.tvParam.setText("(12,26,9)");
            binding.tv1.setText(getIndicatorString("DIF", preciseNonFormat(historyPrice.macd)));
            binding.tv2.setText(getIndicatorString("DEA", preciseNonFormat(historyPrice.macdSignal)));
            binding.tv3.setText(getIndicatorString("MACD", preciseNonFormat(historyPrice.macdHistogram)));
        } else if (indicator == INDICATOR_KDJ) {
            validLen = 4;
            binding.tvName.setText("KDJ");
            binding.tvParam.setText("(9,3,3)");
            binding.tv1.setText(getIndicatorString("K", preciseNonFormat(historyPrice.kdjK)));
            binding.tv2.setText(getIndicatorString("D", preciseNonFormat(historyPrice.kdjD)));
            binding.tv3.setText(getIndicatorString("J", preciseNonFormat(historyPrice.kdjJ)));
        } else if (indicator == INDICATOR_RSI) {
            validLen = 4;
            binding.tvName.setText("RSI");
            binding.tvParam.setText("(7,14,30)");
            binding.tv1.setText(getIndicatorString("RSI7", preciseNonFormat(historyPrice.rsi7)));
            binding.tv2.setText(getIndicatorString("RSI14", preciseNonFormat(historyPrice.rsi14)));
            binding.tv3.setText(getIndicatorString("RSI30", preciseNonFormat(historyPrice.rsi30)));
        } else if (indicator == INDICATOR_StochRsi) {
            validLen = 3;
            binding.tvName.setText("StochRSI");
            binding.tvParam.setText("(14,14,3,3)");
            binding.tv1.setText(getIndicatorString("StochRSI", preciseNonFormat(historyPrice.stochRsi)));
            binding.tv2.setText(getIndicatorString("MA3", preciseNonFormat(historyPrice.stochRsiMa)));
        } else if (indicator == INDICATOR_TRIX) {
            validLen = 3;
            binding.tvName.setText("TRIX");
            binding.tvParam.setText("(12,9)");
            binding.tv1.setText(getIndicatorString("TRIX", preciseNonFormat(historyPrice.trix)));
            binding.tv2.setText(getIndicatorString("MATRIX", preciseNonFormat(historyPrice.trixMa)));
        } else if (indicator == INDICATOR_OBV) {
            validLen = 3;
            binding.tvName.setText("OBV");
            binding.tvParam.setText("(30)");
            binding.tv1.setText(getIndicatorString("OBV", preciseNonFormat(historyPrice.obv)));
            binding.tv2.setText(getIndicatorString("MA30", preciseNonFormat(historyPrice.obvMa)));
        } else if (indicator == INDICATOR_WR) {
            validLen = 3;
            binding.tvName.setText("WR");
            binding.tvParam.setText("(6,10)");
            binding.tv1.setText(getIndicatorString("WR6", preciseNonFormat(historyPrice.wr6)));
            binding.tv2.setText(getIndicatorString("WR10", preciseNonFormat(historyPrice.wr10)));
        } else if (indicator == INDICATOR_CCI) {
            validLen = 2;
            binding.tvName.setText("CCI");
            binding.tvParam.setText("(20)");
            binding.tv1.setText(getIndicatorString("CCI", preciseNonFormat(historyPrice.cci)));
        } else if (indicator == INDICATOR_ROC) {
            validLen = 3;
            binding.tvName.setText("ROC");
            binding.tvParam.setText("(12,6)");
            binding.tv1.setText(getIndicatorString("ROC", preciseNonFormat(historyPrice.roc)));
            binding.tv2.setText(getIndicatorString("MA6", preciseNonFormat(historyPrice.rocMa)));
        } else if (indicator == INDICATOR_ATR) {
            validLen = 2;
            binding.tvName.setText("ATR");
            binding.tvParam.setText("(14)");
            binding.tv1.setText(getIndicatorString("ATR", preciseNonFormat(historyPrice.atr)));
        } else if (indicator == INDICATOR_DMI) {
            validLen = 5;
            binding.tvName.setText("DMI");
            binding.tvParam.setText("(14,6)");
            binding.tv1.setText(getIndicatorString("PDI", preciseNonFormat(historyPrice.pdi)));
            binding.tv2.setText(getIndicatorString("MDI", preciseNonFormat(historyPrice.mdi)));
            binding.tv3.setText(getIndicatorString("ADX", preciseNonFormat(historyPrice.adx)));
            binding.tv4.setText(getIndicatorString("ADXR", preciseNonFormat(historyPrice.adxr)));
        } else if (indicator == INDICATOR_VR) {
            validLen = 3;
            binding.tvName.setText("VR");
            binding.tvParam.setText("(26,6)");
            binding.tv1.setText(getIndicatorString("VR", preciseNonFormat(historyPrice.vr)));
            binding.tv2.setText(getIndicatorString("MA6", preciseNonFormat(historyPrice.vrMa)));
        } else if (indicator == INDICATOR_PSY) {
            validLen = 3;
            binding.tvName.setText("PSY");
            binding.tvParam.setText("(12,6)");
            binding.tv1.setText(getIndicatorString("PSY", preciseNonFormat(historyPrice.psy)));
            binding.tv2.setText(getIndicatorString("MA6", preciseNonFormat(historyPrice.psyMa)));
        } else if (indicator == INDICATOR_BIAS) {
            validLen = 4;
            binding.tvName.setText("BIAS");
            binding.tvParam.setText("(6,12,24)");
            binding.tv1.setText(getIndicatorString("BIAS6", preciseNonFormat(historyPrice.bias6)));
            binding.tv2.setText(getIndicatorString("BIAS12", preciseNonFormat(historyPrice.bias12)));
            binding.tv3.setText(getIndicatorString("BIAS24", preciseNonFormat(historyPrice.bias24)));
        } else if (indicator == INDICATOR_ARBR) {
            validLen = 3;
            binding.tvName.setText("ARBR");
            binding.tvParam.setText("(26)");
            binding.tv1.setText(getIndicatorString("AR", preciseNonFormat(historyPrice.ar)));
            binding.tv2.setText(getIndicatorString("BR", preciseNonFormat(historyPrice.br)));
        } else if (indicator == INDICATOR_CR) {
            validLen = 3;
            binding.tvName.setText("CR");
            binding.tvParam.setText("(26)");
            binding.tv1.setText(getIndicatorString("CR", preciseNonFormat(historyPrice.cr)));
            binding.tv2.setText(getIndicatorString("MA6", preciseNonFormat(historyPrice.crMa)));
        } else if (indicator == INDICATOR_DMA) {
            validLen = 3;
            binding.tvName.setText("DMA");
            binding.tvParam.setText("(10,50)");
            binding.tv1.setText(getIndicatorString("DDD", preciseNonFormat(historyPrice.ddd)));
            binding.tv2.setText(getIndicatorString("MA10", preciseNonFormat(historyPrice.dddMa)));
        } else if (indicator == INDICATOR_EMV) {
            validLen = 3;
            binding.tvName.setText("EMV");
            binding.tvParam.setText("(14)");
            binding.tv1.setText(getIndicatorString("EMV", preciseNonFormat(historyPrice.emv)));
            binding.tv2.setText(getIndicatorString("EMVA", preciseNonFormat(historyPrice.emva)));
        } else if (indicator == INDICATOR_SAR) {
            validLen = 2;
            binding.tvName.setText("SAR");
            binding.tvParam.setText("(2,20)");
            // SAR shows its bare value without the "key: " prefix, so that line gets no bold span.
            binding.tv1.setText(preciseNonFormat(historyPrice.sar));
        }

        // Runs after the branch so visibility always matches the validLen chosen above, including
        // for unknown codes, which keep validLen 0.
        for (int i = 0; i < maxLength; i++) {
            TextView textView = textViews[i];
            if (i < validLen) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        // With UNSPECIFIED, each child sizes itself to its text. Because the view is detached, it
        // must be measured and laid out by hand before draw, or it would render at zero size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        binding.getRoot().measure(spec, spec);
        // The bounds are forced to the full screen width and the area height, whatever the
        // measured size was.
        binding.getRoot().layout(0, 0, ScreenUtil.getScreenWidth(), height);
    }

    /**
     * Only the first highlight is used. The result falls back to mLastHistoryPrice when there is
     * no highlight, when no entry matches, or when the entry has no data, so it is null only when
     * that fallback is null. The cast requires chart entries to carry HistoryPrice objects as
     * their data.
     */
    private HistoryPrice getHistoryPrice() {
        HistoryPrice result = null;
        Highlight[] highlights = mChart.getHighlighted();

        if (highlights == null || highlights.length == 0) {
            result = mLastHistoryPrice;
        } else {
            Highlight highlight = highlights[0];

            CombinedData data = mChart.getData();

            Entry e = data.getEntryForHighlight(highlight);
            if (e == null || e.getData() == null) {
                result = mLastHistoryPrice;
            } else {
                result = (HistoryPrice) e.getData();
            }
        }

        return result;
    }

    private String getString(int resId) {
        return mChart.getContext().getResources().getString(resId);
    }

    private SpannableString getIndicatorString(String key, String value) {
        // The text is built with Locale.ENGLISH, so the key and value are joined with ": "
        // whatever the device language.
        SpannableString spannableString = new SpannableString(String.format(Locale.ENGLISH, "%s: %s", key, value));

        if (!TextUtils.isEmpty(key)) {
            StyleSpan spanBold = new StyleSpan(Typeface.BOLD);
            // The span covers the key plus the colon. For example, key "K" with value "12.3" gives
            // "K: 12.3", and the span from 0 to 2 bolds "K:". An empty key skips the span, leaving
            // ": value" in plain weight.
            spannableString.setSpan(spanBold, 0, key.length() + 1, 0);
        }

        return spannableString;
    }

    private String preciseNonFormat(double value) {
        // Integer.MIN_VALUE marks a missing value
        if (value == Integer.MIN_VALUE) {
            return "--";
        }

        // Any other value, including real zero, is formatted with the current precision setting.
        return PrecisionUtils.precise(value, mPrecision.precision);
    }
}
