/*
 * Bar data set where a ColorBarEntry supplies its own bar colour and a plain BarEntry falls back
 * to the set's colours.
 */
package com.ixvario.charting;

import com.ixvario.charting.data.BarDataSet;
import com.ixvario.charting.data.BarEntry;

import java.util.List;

public class ColorBarDataSet extends BarDataSet {

    public ColorBarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getColor(int index) {
        BarEntry barEntry = getEntryForIndex(index);
        if(barEntry instanceof ColorBarEntry){
            return ((ColorBarEntry)barEntry).getColor();
        }
        return super.getColor(index);
    }

    @Override
    public int getValueTextColor(int index) {
        return getColor(index);
    }
}
