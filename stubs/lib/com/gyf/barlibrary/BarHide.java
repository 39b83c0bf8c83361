// Stand-in for ImmersionBar (com.gyf.barlibrary.BarHide): only the value the app uses.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR
}
