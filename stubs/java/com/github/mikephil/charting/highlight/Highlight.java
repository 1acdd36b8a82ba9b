// Stand-in for the MPAndroidChart 2.x chart library (not served by any registry): a highlighted value.
package com.github.mikephil.charting.highlight;

/**
 * Empty here; MPAndroidChart's Highlight carries an x index and a data set index.
 */
public class Highlight {
}
