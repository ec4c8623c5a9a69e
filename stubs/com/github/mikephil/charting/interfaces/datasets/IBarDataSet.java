// Stand-in for MPAndroidChart 2.2 com.github.mikephil.charting.interfaces.datasets.IBarDataSet:
// what the stand-in BarChart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The entry at the x index, or null. */
    BarEntry getEntryForXIndex(int xIndex);

    /** The color of the entry at this position in the set. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    float getYMin();

    float getYMax();
}
