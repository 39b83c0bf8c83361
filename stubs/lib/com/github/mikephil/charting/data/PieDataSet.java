// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** 扇区间隙（dp） */
    public void setSliceSpace(float space) {
        // Stored raw; MPAndroidChart clamps the space to 0–20 dp and converts it to pixels.
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** 选中扇区外移的距离（dp） */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
