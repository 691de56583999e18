/*
 * Rise and fall colors, read from app resources at construction, so the application instance must
 * already exist.
 */
package com.ixvario.market.model;

import com.ixvario.MainApplication;
import com.ixvario.R;

public class TradingViewChartProps {

    public int colorIncrease = MainApplication.getInstance().getResources().getColor(R.color.candle_dark_green);
    public int colorDecrease = MainApplication.getInstance().getResources().getColor(R.color.candle_dark_red);
}
