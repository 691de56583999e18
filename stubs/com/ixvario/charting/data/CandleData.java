/* Stand-in for the chart library's CandleData, written for this project from its callers. */
package com.ixvario.charting.data;

public class CandleData extends ChartData<CandleDataSet> {
}
