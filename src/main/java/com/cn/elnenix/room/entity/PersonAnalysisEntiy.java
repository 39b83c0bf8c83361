/*
 * Holds one entry of the personal-analysis timeline as plain properties, with date and time kept
 * as separate strings.
 */
package com.cn.elnenix.room.entity;

/**
 * 个人分析时间线的一条：日期、时间、内容和图标（drawable id，0 = 无）。
 */
public class PersonAnalysisEntiy {
    private String infoDate;
    private String infoTime;
    private String infoContent;
    /**
     * No setter exists, so unless it is set by reflection this stays 0, meaning no icon.
     */
    private int infoPicResourse;

    public String getInfoDate() {
        return infoDate;
    }

    public void setInfoDate(String infoDate) {
        this.infoDate = infoDate;
    }

    public String getInfoTime() {
        return infoTime;
    }

    public void setInfoTime(String infoTime) {
        this.infoTime = infoTime;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public int getInfoPicResourse() {
        return infoPicResourse;
    }
}
