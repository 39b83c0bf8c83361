/*
 * Holds one message: its id, sender, content, creation date and read flag, all as strings.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable{
    public String id;
    public String sender;
    public String content;
    public String createDate;
    public String isRead;
}
