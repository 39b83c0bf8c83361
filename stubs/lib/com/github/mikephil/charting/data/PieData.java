// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(listOf(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }
}
