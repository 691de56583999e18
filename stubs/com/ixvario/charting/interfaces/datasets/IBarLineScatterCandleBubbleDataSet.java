/* Stand-in for the chart library's IBarLineScatterCandleBubbleDataSet, written for this project from its callers. */
package com.ixvario.charting.interfaces.datasets;

import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.data.Entry;

public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    int getEntryIndex(T e);

    /** closestToY is not used: entries have distinct x. */
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);

    YAxis.AxisDependency getAxisDependency();
}
