/*
 * Turns a response's JSON array into a list of note entries held in data.
 */
package com.cn.elnenix.room.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;
import com.cn.elnenix.room.util.JsonUtils;

import com.google.gson.JsonArray;

import java.util.List;

public class RespbookList extends BaseResponseEntity<RespbookList> {

    public List<KeTangBookListEntity> data;

    @Override
    public RespbookList parseFromResp(JsonArray jrDatas) {
        try {
            // On success this object is returned with data filled. On failure the trace is printed
            // and null is returned, so callers must check.
            data = JsonUtils.toJsonList(jrDatas, KeTangBookListEntity.class);
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
