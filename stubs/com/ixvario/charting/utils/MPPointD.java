/* Stand-in for the chart library's MPPointD, written for this project from its callers. */
package com.ixvario.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
