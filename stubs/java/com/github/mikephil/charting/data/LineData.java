// Stand-in for the MPAndroidChart 2.x chart library (not served by any registry): the x labels and the line of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {

    /**
     * The labels and data set are dropped here, unlike MPAndroidChart.
     */
    public LineData(List<String> xVals, LineDataSet dataSet) {
    }
}
