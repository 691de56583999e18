/*
 * Picks the indicator code drawn in the main pane and in each of the two sub panes, defaulting to
 * MA, VOL and MACD, and keeps parameter lists for MA, EMA and BOLL.
 */
package com.ixvario.market.model;

import com.ixvario.market.view.IndicatorWrapper;

import java.util.ArrayList;

public class IndicatorSetting {
    public int main = IndicatorWrapper.INDICATOR_MA;
    public int sub1 = IndicatorWrapper.INDICATOR_VOL;
    public int sub2 = IndicatorWrapper.INDICATOR_MACD;
    /**
     * Double-brace initialization creates an anonymous ArrayList subclass for each instance, so
     * every setting object gets its own mutable list.
     */
    public ArrayList<Integer> maParams = new ArrayList<Integer>() {{
        add(5);
        add(10);
        add(20);
    }};
    public ArrayList<Integer> emaParams = new ArrayList<Integer>() {{
        add(5);
        add(10);
        add(20);
    }};
    public ArrayList<Integer> bollParams = new ArrayList<Integer>() {{
        add(21);
        add(2);
    }};
}
