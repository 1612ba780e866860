// Stand-in for MPAndroidChart's BarChart (not served): draws one plain bar per entry, the value
// above it (through the set's formatter) and the x labels (through the x axis formatter).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBarShadow, drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    private float xMin() {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) for (BarEntry e : data.getDataSetByIndex(i).getValues()) min = Math.min(min, e.getX());
        return min;
    }

    private int slots() {
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) for (BarEntry e : data.getDataSetByIndex(i).getValues()) max = Math.max(max, e.getX());
        return Math.max(1, (int) (max - xMin()) + 1);
    }

    @Override
    protected float xValueAt(float px) {
        if (data == null || data.getDataSetCount() == 0) return Float.NaN;
        return xMin() + (float) Math.floor(px / (getWidth() / (float) slots()));
    }

    /**
     * Unlike MPAndroidChart, this stub draws no grid lines, axis lines, y labels, legend or
     * description; those settings are only stored.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0 || data.getYMax() < data.getYMin()) return;
        float density = getResources().getDisplayMetrics().density;
        float labelArea = xAxis.isEnabled() ? 14 * density : 0;
        float top = 0, bottom = getHeight() - labelArea;
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0, data.getYMin());
        float yMax = Math.max(data.getYMax(), yMin + 1);
        yMax += (yMax - yMin) * axisLeft.getSpaceTop() / 100f;
        float slot = getWidth() / (float) slots(), xMin = xMin();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.getValueTextSize() * density);
        int entries = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) entries += data.getDataSetByIndex(i).getEntryCount();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (BarEntry e : set.getValues()) {
                float cx = (e.getX() - xMin + 0.5f) * slot, half = slot * data.getBarWidth() / 2;
                float y = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
                float y0 = bottom - (Math.max(0, yMin) - yMin) / (yMax - yMin) * (bottom - top);
                if (drawBarShadow) {
                    paint.setColor(0x33000000);
                    canvas.drawRect(cx - half, top, cx + half, bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(cx - half, Math.min(y, y0), cx + half, Math.max(y, y0), paint);
                if (entries <= maxVisibleValueCount) {
                    String text = set.getValueFormatter() != null ? set.getValueFormatter().getBarLabel(e) : String.valueOf(e.getY());
                    paint.setColor(0xff000000);
                    canvas.drawText(text, cx, drawValueAboveBar ? Math.min(y, y0) - 2 * density : Math.min(y, y0) + paint.getTextSize(), paint);
                }
                // Labels always go along the bottom, one under each entry, unlike MPAndroidChart,
                // which places them by the axis position (top by default) and label count.
                if (xAxis.isEnabled()) {
                    String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getAxisLabel(e.getX(), xAxis) : String.valueOf(e.getX());
                    paint.setColor(0xff000000);
                    paint.setTextSize(xAxis.getTextSize() * density);
                    canvas.drawText(label, cx, getHeight() - 2 * density, paint);
                    paint.setTextSize(data.getValueTextSize() * density);
                }
            }
        }
    }
}
