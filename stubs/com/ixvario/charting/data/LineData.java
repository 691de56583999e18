/* Stand-in for the chart library's LineData, written for this project from its callers. */
package com.ixvario.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
