/*
 * One row of catalog data held as plain public fields, with getters that return them unchanged.
 * TreeListViewAdapter reads id, pId, name and the file fields by reflection, so renaming a field
 * breaks that copy even though the code still compiles. type and trainingContent are not copied to
 * Node.
 */
package com.cn.elnenix.room.widget.bean;

/**
 * 课程目录树的一行（fastjson 按 JSON 键解析）。TreeListViewAdapter 按字段名 id、pId、name
 * 建树，fileType、fileUrl、fileSuffix、formUrl、iconSink 带到 Node 上。
 */
public class Bean {
    public String id;
    public String pId;
    public String name;
    /** "0" 视频，"2" PDF/PPT，"3" H5，空 = 作业 */
    public String fileType;
    public String fileUrl;
    /** 文件后缀，如 "pdf"、"ppt" */
    public String fileSuffix;
    /** 作业表单地址 */
    public String formUrl;
    /** 图标种类：pdf、project、task、word、ppt、excel、video、music、test、picture */
    public String iconSink;
    public String type;
    public String trainingContent;

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public String getType() {
        return type;
    }

    public String getTrainingContent() {
        return trainingContent;
    }
}
