/*
 * Shows an open/high/low/close detail panel for the highlighted candle of a combined chart, plus
 * two floating text labels for the highlighted point's x and y positions. refreshContent fills the
 * panel from the entry's HistoryPrice payload and sizes the two labels. draw then paints the
 * labels onto the chart canvas at clamped positions and reveals the panel. A draw listener on the
 * chart hides the panel when no highlight remains, and tapping the panel clears the highlight.
 * Colours, precision, pair info and the x-label top come from setters and are read on each refresh
 * or draw.
 */
package com.ixvario.charting;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixvario.charting.charts.Chart;
import com.ixvario.charting.charts.CombinedChart;
import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.listener.OnDrawListener;
import com.ixvario.charting.utils.MPPointD;
import com.ixvario.charting.utils.MPPointF;
import com.ixvario.charting.utils.Transformer;
import com.ixvario.databinding.ChartMarkerTextBinding;
import com.ixvario.databinding.LayoutKlineMarkerBinding;
import com.ixvario.market.model.HistoryPrice;
import com.ixvario.market.model.PrecisionInfo;
import com.ixvario.market.model.TradingViewParam;
import com.ixvario.util.Commons;
import com.ixvario.util.DateFormatter;
import com.ixvario.util.NumericUtil;
import com.ixvario.util.PrecisionUtils;
import com.ixvario.util.ScreenUtil;

public class KlineMarkerView extends BaseMarker<LayoutKlineMarkerBinding> {
    private CombinedChart mChart;
    /**
     * Inflated with attachToRoot false, so these labels are never added to the chart's view
     * hierarchy; refreshTextContent measures and lays them out by hand, and they are painted
     * straight onto the canvas.
     */
    private ChartMarkerTextBinding mXAxisBinding;
    private ChartMarkerTextBinding mYAxisBinding;
    private Highlight mHighlight;

    private int colorIncreasing = 0;
    private int colorDecreasing = 0;

    /**
     * Top pixel of the x-axis label; it stays 0 until setXLabelY is called.
     */
    private float mXLabelY = 0f;
    private TradingViewParam mPair = new TradingViewParam();
    /**
     * Gap the y label must keep from the highlight's x pixel before it flips to the left edge.
     */
    private final float minDistance = ScreenUtil.dp2px(10);
    private PrecisionInfo mPrecision = new PrecisionInfo();

    public KlineMarkerView(LayoutKlineMarkerBinding binding, CombinedChart chart) {
        super(binding, chart);
        this.mChart = chart;
        mXAxisBinding = DataBindingUtil.inflate(LayoutInflater.from(chart.getContext()), com.ixvario.R.layout.chart_marker_text, chart, false);
        mYAxisBinding = DataBindingUtil.inflate(LayoutInflater.from(chart.getContext()), com.ixvario.R.layout.chart_marker_text, chart, false);
        mYAxisBinding.rootLayout.setBackgroundResource(com.ixvario.R.drawable.bg_marker_right);
        // Only onDrawFinished acts: it hides the panel once the chart reports no highlighted
        // values.
        mChart.setOnDrawListener(new OnDrawListener() {
            @Override
            public void onEntryAdded(Entry entry) {
            }

            @Override
            public void onEntryMoved(Entry entry) {
            }

            @Override
            public void onDrawFinished(DataSet<?> dataSet) {
                // hide the marker once nothing is highlighted anymore
                if (mChart.getHighlighted() == null || mChart.getHighlighted().length == 0) {
                    hide();
                }
            }
        });

        // Clearing the highlight produces the empty-highlight state that the draw listener above
        // checks before hiding the panel.
        mRootView.setOnClickListener(v -> {
            mChart.highlightValue(null);
        });

        // Row titles are set once here; refreshContent only rewrites the value texts.
        Resources resources = Commons.wrapContext(chart.getContext()).getResources();
        mDataBinding.open.tvTitle.setText(resources.getText(com.ixvario.R.string.market_open));
        mDataBinding.high.tvTitle.setText(resources.getText(com.ixvario.R.string.market_high));
        mDataBinding.low.tvTitle.setText(resources.getText(com.ixvario.R.string.market_low));
        mDataBinding.close.tvTitle.setText(resources.getText(com.ixvario.R.string.market_close));
        mDataBinding.vol.tvTitle.setText(resources.getText(com.ixvario.R.string.market_vol));
        mDataBinding.change.tvTitle.setText(resources.getText(com.ixvario.R.string.market_change_value));
        mDataBinding.changePercent.tvTitle.setText(resources.getText(com.ixvario.R.string.market_change_rate));
    }

    public void setTickerColor(int colorIncreasing, int colorDecreasing) {
        this.colorIncreasing = colorIncreasing;
        this.colorDecreasing = colorDecreasing;
    }

    public void setPrecision(PrecisionInfo precision) {
        mPrecision = precision;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = new MPPointF();

        Chart chart = getChart();
        if (chart == null) {
            return offset;
        }
        float left;
        if (posX < chart.getWidth() / 2) {
            left = chart.getWidth() - mRootView.getWidth() - ScreenUtil.dp2px(40);
        } else {
            left = ScreenUtil.dp2px(6);
        }

        // set the relativeOffset
        offset.x = left + mOffset.x - posX;
        offset.y = mOffset.y - posY;
        return offset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        this.mHighlight = highlight;

        // An entry without a HistoryPrice payload leaves the panel text from the previous candle,
        // but mHighlight has already been replaced for the label drawing.
        Object data = e.getData();
        if (data == null || !(data instanceof HistoryPrice))
            return;
        HistoryPrice entry = (HistoryPrice) e.getData();
        // The date is treated as seconds and scaled to milliseconds for the formatter.
        mDataBinding.tvTime.setText(DateFormatter.to_year_minute_week(entry.date * 1000L));

        double cps = entry.close - entry.open;

        int color = colorDecreasing;
        String sign = "";
        // A zero change counts as an increase: open 10 and close 10 give "+0%" in the increasing
        // colour. The percentage is 100 * change / open, so open 20 and close 21 give 5.
        if (Double.compare(cps, 0) >= 0) {
            sign = "+";
            color = colorIncreasing;
        }
        mDataBinding.changePercent.tvValue.setTextColor(color);
        mDataBinding.changePercent.tvValue.setText(String.format("%s%s%%", sign, PrecisionUtils.precisePercentage(100 * cps / entry.open)));
        mDataBinding.change.tvValue.setTextColor(color);
        // With combineType 1, the volume row is shown and the quote unit is appended to prices.
        // Any other value hides the volume row and prints bare numbers.
        if (mPair.combineType == 1) {
            mDataBinding.vol.getRoot().setVisibility(View.VISIBLE);
            // A zero or negative volume shows "-". Otherwise the base display name follows the
            // volume, falling back to base when the display name is empty.
            if (entry.volume > 0) {
                String baseDisplay = mPair.baseDisplay;
                if (TextUtils.isEmpty(baseDisplay)) {
                    baseDisplay = mPair.base;
                }
                mDataBinding.vol.tvValue.setText(String.format("%s %s", NumericUtil.toStringValue(entry.volume), baseDisplay));
            } else {
                mDataBinding.vol.tvValue.setText("-");
            }
            mDataBinding.high.tvValue.setText(String.format("%s %s", PrecisionUtils.precise(entry.high, mPrecision.precision), mPair.quote));
            mDataBinding.low.tvValue.setText(String.format("%s %s", PrecisionUtils.precise(entry.low, mPrecision.precision), mPair.quote));
            mDataBinding.open.tvValue.setText(String.format("%s %s", PrecisionUtils.precise(entry.open, mPrecision.precision), mPair.quote));
            mDataBinding.close.tvValue.setText(String.format("%s %s", PrecisionUtils.precise(entry.close, mPrecision.precision), mPair.quote));
            mDataBinding.change.tvValue.setText(String.format("%s%s %s", sign, PrecisionUtils.precise(cps, mPrecision.precision), mPair.quote));
        } else {
            mDataBinding.vol.getRoot().setVisibility(View.GONE);
            mDataBinding.high.tvValue.setText(String.format("%s", PrecisionUtils.precise(entry.high, mPrecision.precision)));
            mDataBinding.low.tvValue.setText(String.format("%s", PrecisionUtils.precise(entry.low, mPrecision.precision)));
            mDataBinding.open.tvValue.setText(String.format("%s", PrecisionUtils.precise(entry.open, mPrecision.precision)));
            mDataBinding.close.tvValue.setText(String.format("%s", PrecisionUtils.precise(entry.close, mPrecision.precision)));
            mDataBinding.change.tvValue.setText(String.format("%s%s", sign, PrecisionUtils.precise(cps, mPrecision.precision)));
        }
        // Without a highlight-label helper, both axis labels are hidden, so drawXLabel and
        // drawYLabel return early.
        if (mHighlightLabel == null) {
            mXAxisBinding.getRoot().setVisibility(View.GONE);
            mYAxisBinding.getRoot().setVisibility(View.GONE);
            return;
        }

        refreshTextContent(mXAxisBinding, mHighlightLabel.setHighlightLabelX(e, highlight, mXAxisBinding));
        refreshTextContent(mYAxisBinding, mHighlightLabel.setHighlightLabelRight(e, highlight, mYAxisBinding));
    }

    /**
     * Detached views get no layout pass. Measuring with UNSPECIFIED gives the label its natural
     * size, and laying it out at 0,0 sets the width and height that drawXLabel and drawYLabel
     * read; otherwise those stay 0.
     */
    private void refreshTextContent(final ChartMarkerTextBinding binding, final boolean visible) {
        if (!visible) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        binding.getRoot().measure(spec, spec);
        int measuredWidth = binding.getRoot().getMeasuredWidth();
        int measuredHeight = binding.getRoot().getMeasuredHeight();
        binding.getRoot().layout(0, 0, measuredWidth, measuredHeight);
    }


    public void setExchangePair(TradingViewParam pair) {
        this.mPair = pair;
    }

    public void setXLabelY(float mXLabelY) {
        this.mXLabelY = mXLabelY;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // draw the marker
        drawXLabel(canvas);
        drawYLabel(canvas);
        mRootView.setTranslationY(ScreenUtil.dp2px(-80));

        mRootView.setVisibility(View.VISIBLE);
    }


    public void hide() {
        // Skips the redundant visibility change when the panel is already hidden.
        if (mRootView.getVisibility() == View.GONE)
            return;
        mRootView.setVisibility(View.GONE);
    }

    public void drawXLabel(Canvas canvas) {
        if (mHighlight == null || mXAxisBinding.getRoot().getVisibility() != View.VISIBLE) {
            return;
        }
        // The highlight's x pixel comes from the right-axis transformer. The label is centred on
        // it and clamped into the range 0 to the chart width minus the label width: x 10px with a
        // 100px label gives -40, clamped to 0.
        Transformer transformer = mChart.getTransformer(YAxis.AxisDependency.RIGHT);
        MPPointD ptXAxisValue = transformer.getPixelForValues(mHighlight.getX(), mHighlight.getY());
        float labelWidth = mXAxisBinding.getRoot().getWidth();
        float positionLeft = (float) ptXAxisValue.x - labelWidth / 2;

        float positionTop = mXLabelY;
        if (positionLeft < 0) {
            positionLeft = 0;

        } else if (positionLeft + labelWidth > mChart.getWidth()) {
            positionLeft = mChart.getWidth() - labelWidth;

        }
        draw(canvas, mXAxisBinding, positionLeft, positionTop);
    }

    public void drawYLabel(Canvas canvas) {
        if (mHighlight == null || mYAxisBinding.getRoot().getVisibility() != View.VISIBLE) {
            return;
        }
        float labelWidth = mYAxisBinding.getRoot().getWidth();
        float positionLeft;
        float positionTop;
        // The label sits at the right edge unless highlight x plus label width plus minDistance
        // reaches the chart width. Then it moves to the left edge and its background switches. For
        // example, width 1000, label 150 and gap 30 at x 830 give 1010, so the label goes left.
        if (mHighlight.getXPx() + labelWidth + minDistance >= mChart.getWidth()) {
            positionLeft = 0;
            mYAxisBinding.rootLayout.setBackgroundResource(com.ixvario.R.drawable.bg_marker_left);
        } else {
            positionLeft = mChart.getWidth() - labelWidth;
            mYAxisBinding.rootLayout.setBackgroundResource(com.ixvario.R.drawable.bg_marker_right);
        }

        // The label is centred vertically on the highlight's y pixel, then clamped so it stays
        // fully inside the chart height.
        float top = mHighlight.getYPx() - mYAxisBinding.getRoot().getHeight() / 2;
        if (top < 0) {
            positionTop = 0;
        } else if (top + mYAxisBinding.getRoot().getHeight() > mChart.getHeight()) {
            positionTop = mChart.getHeight() - mYAxisBinding.getRoot().getHeight();
        } else {
            positionTop = top;
        }
        draw(canvas, mYAxisBinding, positionLeft, positionTop);
    }

    public void draw(Canvas canvas, ChartMarkerTextBinding binding, float positionLeft, float positionTop) {
        // Save, translate and restore let the label draw at its own origin without shifting
        // anything drawn on the canvas afterwards.
        int save = canvas.save();
        canvas.translate(positionLeft, positionTop);
        binding.getRoot().draw(canvas);

        canvas.restoreToCount(save);
    }
}
