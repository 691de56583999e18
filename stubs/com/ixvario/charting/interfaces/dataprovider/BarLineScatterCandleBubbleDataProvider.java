/* Stand-in for the chart library's BarLineScatterCandleBubbleDataProvider, written for this project from its
 * callers: what the data renderers read from the chart. */
package com.ixvario.charting.interfaces.dataprovider;

import com.ixvario.charting.components.YAxis;
import com.ixvario.charting.data.CandleData;
import com.ixvario.charting.data.LineData;
import com.ixvario.charting.data.ScatterData;
import com.ixvario.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {

    float getLowestVisibleX();

    float getHighestVisibleX();

    boolean isInverted(YAxis.AxisDependency axis);

    Transformer getTransformer(YAxis.AxisDependency axis);

    CandleData getCandleData();

    LineData getLineData();

    ScatterData getScatterData();
}
