/*
 * Describes one home-screen tab: its name, images, style and share settings. It also decodes two
 * of its string flags into booleans.
 */
package com.cn.elnenix.room.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HomeTab implements Serializable {
    public static final String SHOW = "1";//显示
    public static final String LOCAL = "2";//本地页面
    /**
     * COMMUNITY has the same value "2" as LOCAL, and BUY has the same value "1" as SHOW, so
     * comparing by value cannot tell these constants apart.
     */
    public static final String COMMUNITY = "2";//本地:带参数
    public static final String FORUM = "3";
    public static final String MINE = "4";//本地:带参数
    public static final String BUY = "1";//网页
    /**
     * name : 推荐
     * style : 1
     * show : 1
     * share : 1
     */

    public String name;
    public String img;
    public String style;
    public String show;
    public String imgshow;
    public String styleAdd;
    public String share;

    public String sharetitle;
    public String shareimg;

    public Bitmap imgBmp;
    public Bitmap imgShowBmp;

    public boolean isChecked() {
        // True only when show is exactly "1". A null show gives false.
        return SHOW.equals(show);
    }

    public boolean isShowWeb() {
        // Any style other than "2", null included, is treated as a web page.
        return !LOCAL.equals(style);
    }
}
