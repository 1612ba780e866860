// Stand-in for MPAndroidChart's Legend (not served): keeps its settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public LegendForm form = LegendForm.SQUARE;
    public LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    public LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public boolean drawInside;
    public float formSize = 8f, xEntrySpace = 6f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }
}
