// Stand-in for MPAndroidChart 3.x (only what the app calls).
package com.github.mikephil.charting.animation;

public class Easing {
    /** 本替身不做动画，animate 调用只重绘 */
    public enum EasingOption {
        EaseInOutQuad
    }
}
