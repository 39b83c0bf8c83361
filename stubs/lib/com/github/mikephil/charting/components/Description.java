// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.components;

/** 图表右下角的说明文字 */
public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
