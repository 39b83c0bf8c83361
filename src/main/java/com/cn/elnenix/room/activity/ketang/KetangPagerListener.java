/*
 * Callback contract with a single method that implementers run once an update finishes.
 */
package com.cn.elnenix.room.activity.ketang;

public interface KetangPagerListener {
    /**
     * 更新完成后回调。
     */
    public void finishUpdate();
}
