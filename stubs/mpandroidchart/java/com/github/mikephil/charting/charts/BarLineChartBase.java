// Stand-in for MPAndroidChart's BarLineChartBase (not served): a View keeping the chart's data,
// axes, legend, description, settings and value-selected listener; a tap selects the nearest entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    protected final Legend legend = new Legend();
    protected final Description description = new Description();
    protected int maxVisibleValueCount = 100;
    /**
     * These flags are only stored in this stub, so taps and pinches never zoom or scale, unlike
     * MPAndroidChart.
     */
    protected boolean pinchZoom, doubleTapToZoom = true, scaleEnabled = true, drawGridBackground;
    private OnChartValueSelectedListener selectionListener;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Recomputes the ranges after the data changed. */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /** The bars are drawn at their final height at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** The x value shown at horizontal pixel px. */
    protected abstract float xValueAt(float px);

    /**
     * Unlike MPAndroidChart, no highlight is drawn and only the listener is told; a second tap on
     * the same entry selects it again, where MPAndroidChart clears the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP || selectionListener == null) return false;
        float x = xValueAt(event.getX());
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null || Math.abs(best.getX() - x) > 0.5f) selectionListener.onNothingSelected();
        else selectionListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
