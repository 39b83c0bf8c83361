// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
