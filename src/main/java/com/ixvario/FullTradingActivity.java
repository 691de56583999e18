package com.ixvario;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.ixvario.market.model.IndicatorSetting;
import com.ixvario.market.model.TradingViewChartProps;
import com.ixvario.market.view.TradingViewWrapper;
import com.ixvario.react.TradingViewManager;

/**
 * The full-screen (landscape) chart opened by NativeUtils.openPage("FullTradingViewPage", map).
 * The map arrives as extras under the keys the TradingView props use (param, precision,
 * chartProps, indicatorSetting), and each given one is applied as TradingViewManager applies the
 * prop, over the models' defaults.
 */
public class FullTradingActivity extends FragmentActivity {

    private TradingViewWrapper mTradingViewWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTradingViewWrapper = new TradingViewWrapper(this);
        ConstraintLayout view = mTradingViewWrapper.getView();
        setContentView(view);

        Bundle extras = getIntent().getExtras();
        ReadableMap props = Arguments.fromBundle(extras == null ? new Bundle() : extras);
        mTradingViewWrapper.setChartProps(new TradingViewChartProps());
        mTradingViewWrapper.setIndicatorSetting(new IndicatorSetting());
        TradingViewManager manager = new TradingViewManager();
        manager.setPrecision(view, props.getMap("precision"));
        manager.setChartProps(view, props.getMap("chartProps"));
        manager.setIndicatorSetting(view, props.getMap("indicatorSetting"));
        manager.setParam(view, props.getMap("param"));
    }

    @Override
    protected void onDestroy() {
        mTradingViewWrapper.destroy();
        super.onDestroy();
    }
}
