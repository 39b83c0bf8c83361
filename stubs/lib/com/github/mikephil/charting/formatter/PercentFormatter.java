// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** 值格式化为一位小数的百分数 */
public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
