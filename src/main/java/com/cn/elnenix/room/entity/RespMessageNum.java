/*
 * Response that holds the unread message count, kept as a string.
 */
package com.cn.elnenix.room.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;

import java.io.Serializable;

public class RespMessageNum extends BaseResponseEntity<RespMessageNum> implements Serializable{
    public String unReadNo;

}
