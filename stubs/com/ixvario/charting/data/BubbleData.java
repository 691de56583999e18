/* Stand-in for the chart library's BubbleData, written for this project from its callers (the project never fills one). */
package com.ixvario.charting.data;

public class BubbleData extends ChartData<DataSet<Entry>> {
}
