/* Stand-in for the chart library's IBarDataSet, written for this project from its callers. */
package com.ixvario.charting.interfaces.datasets;

import com.ixvario.charting.data.BarEntry;

public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet<BarEntry> {

    int getBarBorderColor();

    float getBarBorderWidth();

    int getColor(int index);
}
