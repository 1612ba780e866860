// Stand-in for MPAndroidChart's BarDataSet (not served).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
