/*
 * Pairs a picture's local path with the path the server returns and a description.
 */
package com.cn.elnenix.room.entity;

public class PublishPicItem {
    public String localUrl;//本地路径
    public String serverUrl;//服务器返回路径
    public String imgAlt;//图片描述

    /**
     * Note the order: imgAlt comes first here, ahead of the two paths.
     */
    public PublishPicItem(String imgAlt, String localUrl, String serverUrl) {
        this.imgAlt = imgAlt;
        this.localUrl = localUrl;
        this.serverUrl = serverUrl;
    }
}
