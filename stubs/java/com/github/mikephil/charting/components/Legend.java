// Stand-in for the MPAndroidChart 2.x chart library (not served by any registry): a chart legend's settings.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        /**
         * Only CIRCLE exists here; MPAndroidChart also has SQUARE and LINE.
         */
        CIRCLE
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
