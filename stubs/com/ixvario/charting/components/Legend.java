/* Stand-in for the chart library's Legend, written for this project from its callers (no legend is drawn). */
package com.ixvario.charting.components;

public class Legend {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
}
