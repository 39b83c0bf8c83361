// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter formatter;
    private boolean drawLabels = true;

    public void setValueFormatter(IAxisValueFormatter f) {
        formatter = f;
    }

    /** 轴上值的文字：有格式化器时用它，否则取整数 */
    public String getFormattedLabel(float value) {
        // Without a formatter this stub truncates to an int; MPAndroidChart falls back to a
        // default formatter instead.
        return formatter != null ? formatter.getFormattedValue(value, this) : String.valueOf((int) value);
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
