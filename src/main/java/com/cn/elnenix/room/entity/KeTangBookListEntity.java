package com.cn.elnenix.room.entity;

public class KeTangBookListEntity {
    /**
     headerImg	头像
     stuName
     knowledgeTagLabel
     noteInfo
     createDate	时间
     courseName
     noteId
     isCollect
     */
    public String headerImg;
    public String stuName;
    public String knowledgeTagLabel;
    public String noteInfo;
    public String createDate;
    public String courseName;
    public String noteId;
    /**
     * isCollect is kept as raw text; no meaning for its values is defined here.
     */
    public String isCollect;
}
