/*
 * Holds one picture attached to a forum post: its URL and its sort position, both strings.
 */
package com.cn.elnenix.room.entity;

public class ForumPublishPic {
    /**
     * {"PictureUrl":"/UploadFiles/aa.jpg","PictureSortNo":"0"}
     */
    public String PictureUrl;
    /**
     * The field names match the keys in the sample JSON above, capitals included.
     */
    public String PictureSortNo;
}
