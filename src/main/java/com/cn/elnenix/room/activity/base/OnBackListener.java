/*
 * Declares a single onBack callback that returns a boolean.
 */
package com.cn.elnenix.room.activity.base;

public interface OnBackListener {

    boolean onBack();
}
