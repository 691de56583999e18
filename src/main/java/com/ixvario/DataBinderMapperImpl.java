/*
 * Maps an inflated layout's root view to its binding class, and a root tag back to its layout id.
 * getDataBinder requires the root's tag to agree with the layout. For layout_kline_marker the tag
 * chooses between a portrait and a landscape binding. For any other id, the tag must equal
 * "layout/" plus that id's resource entry name plus "_0" before the id chain picks a class.
 * getLayoutId resolves a tag to an id through MainApplication's resources, and convertBrIdToString
 * names only BR._all.
 */
package com.ixvario;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvario.databinding.ChartMarkerTextBindingImpl;
import com.ixvario.databinding.LayoutIndicatorBindingImpl;
import com.ixvario.databinding.LayoutKlineMarkerBindingImpl;
import com.ixvario.databinding.LayoutKlineMarkerBindingLandImpl;
import com.ixvario.databinding.LayoutLimitLineMarkerBindingImpl;
import com.ixvario.databinding.LayoutMarkerItemBindingImpl;
import com.ixvario.databinding.LayoutNativeSeekbarBindingImpl;
import com.ixvario.databinding.LayoutStateViewBindingImpl;
import com.ixvario.databinding.LayoutTradeTickerLimitLineMarkerBindingImpl;
import com.ixvario.databinding.LayoutTradingViewBindingImpl;

/**
 * Picks the binding class for an inflated layout by its id and by the tag its root carries
 * ("layout/<name>_0", or "layout-land/<name>_0" for the landscape variant).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A root without a tag cannot be matched, so it fails here before any id is checked.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // layout_kline_marker has two bindings, so its tag chooses between them. A tag that
        // matches neither falls through to the IllegalArgumentException at the end.
        if (layoutId == R.layout.layout_kline_marker) {
            if ("layout/layout_kline_marker_0".equals(tag)) {
                return new LayoutKlineMarkerBindingImpl(component, view);
            }
            if ("layout-land/layout_kline_marker_0".equals(tag)) {
                return new LayoutKlineMarkerBindingLandImpl(component, view);
            }
        } else if (("layout/" + view.getResources().getResourceEntryName(layoutId) + "_0").equals(tag)) {
            if (layoutId == R.layout.layout_trading_view) {
                return new LayoutTradingViewBindingImpl(component, view);
            } else if (layoutId == R.layout.layout_marker_item) {
                return new LayoutMarkerItemBindingImpl(component, view);
            } else if (layoutId == R.layout.layout_state_view) {
                return new LayoutStateViewBindingImpl(component, view);
            } else if (layoutId == R.layout.layout_native_seekbar) {
                return new LayoutNativeSeekbarBindingImpl(component, view);
            } else if (layoutId == R.layout.layout_limit_line_marker) {
                return new LayoutLimitLineMarkerBindingImpl(component, view);
            } else if (layoutId == R.layout.layout_trade_ticker_limit_line_marker) {
                return new LayoutTradeTickerLimitLineMarkerBindingImpl(component, view);
            } else if (layoutId == R.layout.chart_marker_text) {
                return new ChartMarkerTextBindingImpl(component, view);
            } else if (layoutId == R.layout.layout_indicator) {
                return new LayoutIndicatorBindingImpl(component, view);
            }
        }
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or one not ending in _0, gives 0, which means no layout.
        if (tag == null || !tag.endsWith("_0")) {
            return 0;
        }
        // Keeps the text from after the first '/' up to the trailing "_0". For example,
        // "layout-land/layout_kline_marker_0" gives layout_kline_marker, so both variants resolve
        // to one id. A tag with no '/' is kept whole, since indexOf returns -1 and the cut then
        // starts at 0.
        String name = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
        // getIdentifier returns 0 when no layout has that name. This needs
        // MainApplication.onCreate to have run, otherwise getInstance() returns null.
        return MainApplication.getInstance().getResources().getIdentifier(name, "layout", MainApplication.getInstance().getPackageName());
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Any id other than BR._all gives null.
        return localId == BR._all ? "_all" : null;
    }
}
