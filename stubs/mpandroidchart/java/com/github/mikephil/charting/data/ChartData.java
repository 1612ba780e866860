// Stand-in for MPAndroidChart's ChartData (not served): the data sets and their y range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> dataSets;
    private float yMin, yMax, valueTextSize = 10f;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Recomputes the y range after the sets' values changed. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry e : set.getValues()) {
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /**
     * This stub stores one size for the whole chart, whereas MPAndroidChart passes the size on to
     * every data set.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
