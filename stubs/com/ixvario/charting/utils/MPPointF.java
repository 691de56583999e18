/* Stand-in for the chart library's MPPointF, written for this project from its callers. */
package com.ixvario.charting.utils;

public class MPPointF {
    public float x;
    public float y;
}
