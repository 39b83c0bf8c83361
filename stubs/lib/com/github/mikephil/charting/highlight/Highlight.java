// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.highlight;

/** 被选中的值：x（饼图即扇区序号）和数据集序号 */
public class Highlight {
    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
