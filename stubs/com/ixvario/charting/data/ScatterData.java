/* Stand-in for the chart library's ScatterData, written for this project from its callers. */
package com.ixvario.charting.data;

public class ScatterData extends ChartData<ScatterDataSet> {
}
