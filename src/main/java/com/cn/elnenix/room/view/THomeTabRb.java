/*
 * Radio button that adds nothing to AppCompatRadioButton; both constructors only pass their
 * arguments up.
 */
package com.cn.elnenix.room.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * “我的”页换背景色（白天/夜间）用的单选按钮。
 */
public class THomeTabRb extends AppCompatRadioButton {

    public THomeTabRb(Context context) {
        super(context);
    }

    public THomeTabRb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
