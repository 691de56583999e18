/* Stand-in for the chart library's BarEntry, written for this project from its callers. */
package com.ixvario.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
