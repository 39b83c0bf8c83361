package com.cn.elnenix.room.entity;

import java.util.List;

/**
 * 专题发表参数封装
 */
public class ParamForumPublish {

//    appid	是	本系统的appid
    public String appid;
//    comid	是	分类的id
    public String comid;
//    userid	否	是否可以为空。非匿名传此参数。
    public String userid;
//    content	否
    public String content;
//    typeid	是	相关专题的id
    public String typeid;
//    title	是	文章的标题
    public String title;
//    speakerhide	是	评论人是否匿名。(是否隐藏用户id。1、是。0、否)
    public String speakerhide;
//    data	否	图片的URL
    public List<ForumPublishPic> data;

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up here.
     * userid may stay null.
     */
    public ParamForumPublish(String appid, String comid, String userid, String content, String typeid, String title, String speakerhide, List<ForumPublishPic> data) {
        this.appid = appid;
        this.comid = comid;
        this.userid = userid;
        this.content = content;
        this.typeid = typeid;
        this.title = title;
        this.speakerhide = speakerhide;
        this.data = data;
    }
}
