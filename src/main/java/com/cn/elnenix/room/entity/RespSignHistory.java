/*
 * Turns a response's JSON array into a list of sign-in records held in data.
 */
package com.cn.elnenix.room.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;
import com.cn.elnenix.room.util.JsonUtils;

import com.google.gson.JsonArray;

import java.util.List;

public class RespSignHistory extends BaseResponseEntity<RespSignHistory> {

    public List<SignHistoryEntity> data;

    @Override
    public RespSignHistory parseFromResp(JsonArray jrDatas) {
        try {

            // Any exception here is caught and printed, and the method then returns null instead
            // of this, so a failed parse reaches the caller as null.
            data = JsonUtils.toJsonList(jrDatas, SignHistoryEntity.class);

            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
