/* Stand-in for the chart library's IAxisValueFormatter, written for this project from its callers. */
package com.ixvario.charting.formatter;

import com.ixvario.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
