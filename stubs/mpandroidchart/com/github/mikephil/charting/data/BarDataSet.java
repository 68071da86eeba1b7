// Stand-in for MPAndroidChart's BarDataSet: bars, stacked when their entries hold several values.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels = {"Stack"};

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    /**
     * Rescans entries per call (3 and 2 values give 3); MPAndroidChart counts once, in the
     * constructor.
     */
    @Override
    public int getStackSize() {
        int size = 1;
        for (int i = 0; i < getEntryCount(); i++) {
            float[] vals = getEntryForIndex(i).getYVals();
            if (vals != null) size = Math.max(size, vals.length);
        }
        return size;
    }

    @Override
    public boolean isStacked() {
        return getStackSize() > 1;
    }
}
