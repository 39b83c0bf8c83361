package com.cn.elnenix.room.entity;

/**
 * 评论列表请求参数
 */
public class ParamCommentList {
    public static final String RECOMMEND = "0";//推荐
    public static final String ZHUANG = "1";//装

    /**
     * TIME/HOT and ASC/DESC are the values documented for sorttype.
     */
    public static final String TIME = "time";
    public static final String HOT = "hot";

    public static final String ASC = "asc";
    public static final String DESC = "desc";


    /**
     *
     * 字段名称	是否必填	备注
     数据ID	是	主文ID
     用户ID	是	登录用户ID
     主题ID	是	装扮：装扮用户的ID；主题：主文主题的ID
     评论类型	是	用户：0		推荐：1
     排序类型	是	都	字段：time/hot
     正序或倒序：asc/desc
     页数	是
     */

    public String targetid; // 数据ID
    public String userid;   // 用户ID
    public String mainid;   // 主题ID

    public String maintype; // 用户：0		推荐：1
    public String sorttype; //字段：time/hot//正序或倒序：asc/desc

    public String pageNo;
    public String pageSize;

    /**
     * The argument order puts userid before targetid, unlike the field list. Swapping them still
     * compiles, since both are Strings.
     */
    public ParamCommentList(String userid, String targetid, String mainid, String maintype, String sorttype, String pageNo, String pageSize) {
        this.userid = userid;
        this.targetid = targetid;
        this.mainid = mainid;
        this.maintype = maintype;
        this.sorttype = sorttype;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
