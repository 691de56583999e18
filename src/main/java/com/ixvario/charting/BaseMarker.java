package com.ixvario.charting;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvario.charting.charts.Chart;
import com.ixvario.charting.components.IMarker;
import com.ixvario.charting.data.Entry;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.utils.MPPointF;
import com.ixvario.databinding.ChartMarkerTextBinding;
import com.ixvario.util.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * View showing a MarkerView for a Chart.
 */
public class BaseMarker<T extends ViewDataBinding> implements IMarker {

    protected T mDataBinding;

    protected View mRootView;

    protected IHighlightLabelFormatter mHighlightLabel;

    /**
     * the offset on the x- and y-axis the marker will be rendered
     */
    protected MPPointF mOffset = new MPPointF();

    /**
     * reference to the chart object the marker is currently associated with
     */
    protected WeakReference<Chart> mWeakChart;

    /**
     * Only ever grows and is never reset, so the marker keeps its widest width for as long as this
     * instance lives.
     */
    private int mMaxWidth = 0;

    public BaseMarker(int res, Chart chart){
        // Inflated with no parent and not attached, so the view only gets a size from the measure
        // and layout in refreshContent.
        this(DataBindingUtil.inflate(LayoutInflater.from(chart.getContext()), res, null, false), chart);
    }

    public BaseMarker(T dataBinding, Chart chart){
        mDataBinding = dataBinding;
        mRootView = mDataBinding.getRoot();
        // With no chart, getOffsetForDrawingAtPoint returns (0, 0) until setChart is called.
        if(chart != null) {
            setChart(chart);
        }
    }


    /**
     * Returns the offset specified for the IMarker.
     * @return The offset
     */
    @Override
    public MPPointF getOffset() {
        return mOffset;
    }

    public void setOffset(float x, float y){
        mOffset.x = x;
        mOffset.y = y;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = new MPPointF();

        Chart chart = getChart();
        if(chart == null){
            return offset;
        }

        // place the marker on the opposite half of the chart from the touched point
        offset.x = posX < chart.getWidth() / 2 ?
                chart.getWidth() - mRootView.getWidth() - ScreenUtil.dp2px(6) :
                ScreenUtil.dp2px(40);

        // Subtracting posX cancels the posX that draw adds back, so the left edge is fixed. With
        // chart width 1000, marker width 200 and a touch at 300, the marker lands at 800 -
        // dp2px(6) + mOffset.x.
        offset.x += mOffset.x - posX;

        // draw translates to posY + offset.y, which is mOffset.y, so the marker's vertical
        // position does not follow the touch.
        offset.y = mOffset.y - posY;

        return offset;
    }





    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // keep the widest measured width so the marker does not shrink between refreshes
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the content take its natural size before the max-width rule is applied.
        mRootView.measure(spec, spec);
        int measuredWidth = mRootView.getMeasuredWidth();
        if (mMaxWidth < measuredWidth) {
            mMaxWidth = measuredWidth;
        }
        mRootView.layout(0, 0, mMaxWidth, mRootView.getMeasuredHeight());
    }


    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        // Save and restore keep the translation from affecting anything drawn on the canvas
        // afterwards.
        int saveId = canvas.save();
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y);
        mRootView.draw(canvas);
        canvas.restoreToCount(saveId);
    }

    public Chart getChart() {
        // Null when no chart was set or the chart has been garbage-collected.
        return mWeakChart == null ? null : mWeakChart.get();
    }

    public void setChart(Chart chart) {
        this.mWeakChart = new WeakReference<Chart>(chart);
    }

    public void setHighlightLabel(IHighlightLabelFormatter highlightLabel) {
        this.mHighlightLabel = highlightLabel;
    }

    public interface IHighlightLabelFormatter{
        boolean setHighlightLabelX(Entry e, Highlight highlight, ChartMarkerTextBinding dataBinding);
        boolean setHighlightLabelLeft(Entry e, Highlight highlight, ChartMarkerTextBinding dataBinding);
        boolean setHighlightLabelRight(Entry e, Highlight highlight, ChartMarkerTextBinding dataBinding);
    }
}
