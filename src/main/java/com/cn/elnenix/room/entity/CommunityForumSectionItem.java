/*
 * Holds one forum section entry: id, name, pid and picture URL strings.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class CommunityForumSectionItem implements Serializable{
    public String id;
    public String name;
    public String pid;
    public String picurl;
}
