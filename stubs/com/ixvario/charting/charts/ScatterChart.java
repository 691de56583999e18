/* Stand-in for the chart library's ScatterChart, written for this project from its callers: only its shape enum. */
package com.ixvario.charting.charts;

public class ScatterChart {
    public enum ScatterShape { CIRCLE }
}
