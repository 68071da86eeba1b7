// Stand-in for MPAndroidChart's IBarDataSet: a series of (stacked) bars with a label per stack.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    boolean isStacked();

    int getStackSize();

    String[] getStackLabels();
}
