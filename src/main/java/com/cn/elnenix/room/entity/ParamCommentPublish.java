package com.cn.elnenix.room.entity;

/**
 * 数据ID	是	Comment ID 是主文ID	主文ID
 * 用户ID	是	登录用户ID 主题ID	是	主文ID(装扮跟主文是同一样)
 * 主题类型	是	用户：0 推荐：1
 * 评论类型	是	主文：0 评论：1
 * 发表人ID	是	登录用户ID
 * 接收人ID	是	回复人的ID
 * <p>
 * 是否转载	是	不转：0	转载 1
 * 内容  html5的格式
 */
public class ParamCommentPublish {
    public static final String TYPE_NEWS = "0";//主文ID
    public static final String TYPE_COMMENT = "1";//评论
    /**
     * TYPE_COMMENT_IN adds a third commentstype value beyond the two documented above.
     */
    public static final String TYPE_COMMENT_IN = "2";

    public static final String NO_NEWS = "0";//不转载
    public static final String TO_NEWS = "1";//转载


    // 评论	是	全局唯一标识符(uuid)	comment ID
    public String comid;
    public String mainid;//主文ID
    public String maintype;//用户：0 推荐：1
    public String commentstype;//主文：0 评论：1
    public String speakerid; // 发表人ID
    public String listenerid; //  接收人ID
    public String content; //内容  html5的格式
    public String targetid; // 用户ID	是	登录用户ID
    /**
     * Set this to NO_NEWS or TO_NEWS.
     */
    public String tomain; // 是否转载	是	不转：0	转载 1

    /**
     * Nine String arguments come in a row, so a swapped pair still compiles. Keep this exact order
     * when calling.
     */
    public ParamCommentPublish(String comid, String mainid, String maintype, String commentstype, String speakerid, String listenerid, String content, String targetid, String tomain) {
        this.comid = comid;
        this.mainid = mainid;
        this.maintype = maintype;
        this.commentstype = commentstype;
        this.speakerid = speakerid;
        this.listenerid = listenerid;
        this.content = content;
        this.targetid = targetid;
        this.tomain = tomain;
    }
}
