// Stand-in for the MPAndroidChart 2.x chart library (not served by any registry): one line's values and style.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    /**
     * The values and label are dropped, and the setters below style nothing.
     */
    public LineDataSet(List<Entry> yVals, String label) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setHighLightColor(int color) {
    }
}
