/*
 * Exposes a native trading chart to React as the TradingView component. Each view instance is a
 * ConstraintLayout produced by a TradingViewWrapper, and every prop setter finds that wrapper
 * again through the view's tag. The setter converts the JS map or array into a chart model object
 * and hands it to the wrapper. Null props are ignored, so clearing a prop from JS leaves the chart
 * as it was, and dropping the view destroys its wrapper.
 */
package com.ixvario.react;

import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.ixvario.charting.components.LimitLine;
import com.ixvario.market.model.IndicatorSetting;
import com.ixvario.market.model.PrecisionInfo;
import com.ixvario.market.model.TradingViewChartProps;
import com.ixvario.market.model.TradingViewParam;
import com.ixvario.market.view.TradingViewWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TradingViewManager extends SimpleViewManager<ConstraintLayout> {

    @Nonnull
    @Override
    public String getName() {
        return "TradingView";
    }

    @Nonnull
    @Override
    protected ConstraintLayout createViewInstance(@Nonnull ThemedReactContext reactContext) {
        // The current activity is cast to FragmentActivity, so the component can be created only
        // while such an activity is current.
        TradingViewWrapper wrapper = new TradingViewWrapper((FragmentActivity) reactContext.getCurrentActivity());
        return wrapper.getView();
    }

    @Override
    public void onDropViewInstance(ConstraintLayout view) {
        // Releases the wrapper when React drops the view, finding it through the tag as every
        // setter does.
        getViewWrapper(view).destroy();
    }

    private TradingViewWrapper getViewWrapper(ConstraintLayout view) {
        // Relies on the wrapper having stored itself as the view's tag; a view whose tag holds
        // anything else fails this cast.
        return (TradingViewWrapper)view.getTag();
    }

    @ReactProp(name = "param")
    public void setParam(ConstraintLayout view, @Nullable ReadableMap param) {
        if (param == null) {
            return;
        }

        TradingViewParam tradingViewParam = new TradingViewParam();
        tradingViewParam.base = param.getString("base");
        tradingViewParam.baseDisplay = param.getString("baseDisplay");
        tradingViewParam.quote = param.getString("quote");
        tradingViewParam.exchange = param.getString("exchange");
        tradingViewParam.interval = param.getString("interval");
        tradingViewParam.chartStyle = param.getInt("chartStyle");
        tradingViewParam.combineType = param.getInt("combineType");
        tradingViewParam.range = param.getString("range");

        // chartStyle is pushed on its own before setParam, so the wrapper already has the style
        // when the full parameter set arrives.
        getViewWrapper(view).setChartStyle(tradingViewParam.chartStyle);
        getViewWrapper(view).setParam(tradingViewParam);
    }

    @ReactProp(name = "chartProps")
    public void setChartProps(ConstraintLayout view, @Nullable ReadableMap param) {
        if (param == null) {
            return;
        }

        TradingViewChartProps props = new TradingViewChartProps();
        // Colours arrive as strings such as "#00C087" and are parsed to ARGB ints.
        props.colorIncrease = Color.parseColor(param.getString("colorIncrease"));
        props.colorDecrease = Color.parseColor(param.getString("colorDecrease"));

        getViewWrapper(view).setChartProps(props);
    }

    @ReactProp(name="indicatorSetting")
    public void setIndicatorSetting(ConstraintLayout view, @Nullable ReadableMap setting) {
        if (setting == null) {
            return;
        }

        IndicatorSetting indicatorSetting = new IndicatorSetting();
        indicatorSetting.main = setting.getInt("main");
        indicatorSetting.sub1 = setting.getInt("sub1");
        indicatorSetting.sub2 = setting.getInt("sub2");
        // Each indicator array is copied into an int list; a null array becomes an empty list, and
        // [5, 10, 30] becomes [5, 10, 30].
        indicatorSetting.maParams = readableArray2IntList(setting.getArray("maParams"));
        indicatorSetting.emaParams = readableArray2IntList(setting.getArray("emaParams"));
        indicatorSetting.bollParams = readableArray2IntList(setting.getArray("bollParams"));

        getViewWrapper(view).setIndicatorSetting(indicatorSetting);
    }

    @ReactProp(name="precision")
    public void setPrecision(ConstraintLayout view, @Nullable ReadableMap param) {
        if (param == null) {
            return;
        }

        PrecisionInfo info = new PrecisionInfo();
        info.precision = param.getInt("precision");
        info.amount = param.getInt("amount");

        getViewWrapper(view).setPrecision(info);
    }

    @ReactProp(name="price")
    public void setPrice(ConstraintLayout view, double param) {
        // A zero or negative price is ignored, so the prop's default of 0 never reaches the
        // wrapper.
        if (param <= 0) {
            return;
        }

        getViewWrapper(view).setPrice(param);
    }


    @ReactProp(name = "placedOrderLines")
    public void setPlacedOrderLines(ConstraintLayout view, ReadableArray list) {
        if (list == null) {
            return;
        }

        List<LimitLine> orderLines = new ArrayList<>();
        // Null entries are skipped. Each line gets its label, the price narrowed to float, the
        // colour read as an int and white text.
        for (int i = 0; i < list.size(); ++i) {
            ReadableMap param = list.getMap(i);
            if (param == null) {
                continue;
            }
            LimitLine line = new LimitLine();
            line.setLabel(param.getString("label"));
            line.setLimit((float)param.getDouble("price"));
            line.setLineColor(param.getInt("color"));
            line.setTextColor(Color.WHITE);
            orderLines.add(line);
        }

        getViewWrapper(view).setPlacedOrderLines(orderLines);
    }

    /**
     * Copies the array element by element into Integers; null gives an empty list rather than
     * null, so the wrapper always receives a list.
     */
    private ArrayList<Integer> readableArray2IntList(ReadableArray readableArray) {
        ArrayList<Integer> result = new ArrayList<>();
        if (readableArray != null) {
            for (int i = 0; i < readableArray.size(); i++) {
                result.add(readableArray.getInt(i));
            }
        }
        return result;
    }
}
