package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class CourseResourseEntity implements Serializable {
//   courseid	课程ID
//   coursename	课程名称
//   coursenum	课程代码
//   teacherid	教案资源ID
//   teacherName	任课老师的名字
//   taskid	任务id
//   introduction	课程资源开始介绍
//   author	作者
//   authorintro	作者介绍
//   imgsrc	图片链接
//   coursedescription	课程简介
//   coursedescriptionimg	课程简介图片链接
//   describe	内容描述
//   shedulename	学时名称
//   professionplanning	专业规划
//   professionanalysis	专业分析
//   videosrc 视频资料
    public String courseId;
    /**
     * Every field is a String and starts null. Nothing here converts or checks values, so codes
     * such as courseNum stay as text.
     */
    public String courseName;
    public String courseNum;
    public String teacherId;
    public String teacherName;
    public String taskId;
    public String introduction;
    public String author;
    public String imgSrc;
    public String videoSrc;
    public String describe;
    public String professionAnalysis;
    public String professionPlanning;
    public String courseDescription;
    public String courseDescriptionIm;
	public String sheduleName;
	//   introimg	简介图片链接
	//   courseintros	课程资源课程简介的介绍
    public String introImg;
    public String courseIntro;
    public String authorIntro;

    public String getCourseId() {
        return courseId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getDescribe() {
        return describe;
    }
}
