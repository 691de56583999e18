/* Stand-in for the chart library's BarDataProvider, written for this project from its callers. */
package com.ixvario.charting.interfaces.dataprovider;

import com.ixvario.charting.data.BarData;

public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {
    BarData getBarData();
}
