// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet extends IDataSet<RadarEntry> {
    int getFillColor();

    int getFillAlpha();

    boolean isDrawFilledEnabled();

    float getLineWidth();
}
