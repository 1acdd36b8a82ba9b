// Stand-in for the MPAndroidChart 2.x chart library (not served by any registry): one value at an x index.
package com.github.mikephil.charting.data;

public class Entry {

    /**
     * Both values are dropped here; MPAndroidChart keeps them for getVal and getXIndex.
     */
    public Entry(float val, int xIndex) {
    }
}
