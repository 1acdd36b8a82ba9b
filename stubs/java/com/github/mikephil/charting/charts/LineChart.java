// Stand-in for the MPAndroidChart 2.x chart library (not served by any registry): a line chart view that stores its data and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {

    private final Legend legend = new Legend();
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setMarkerView(MarkerView view) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart animates the line across the x axis. Every other setter in this
     * stub is ignored as well.
     */
    public void animateX(int durationMillis) {
    }
}
