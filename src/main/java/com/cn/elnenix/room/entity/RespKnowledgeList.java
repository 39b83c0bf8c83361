/*
 * Turns a response's JSON array into a list of knowledge tag entries held in data.
 */
package com.cn.elnenix.room.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;
import com.cn.elnenix.room.util.JsonUtils;

import com.google.gson.JsonArray;

import java.util.List;

public class RespKnowledgeList extends BaseResponseEntity<RespKnowledgeList> {

    public List<KnowledgeEntity> data;

    @Override
    public RespKnowledgeList parseFromResp(JsonArray jrDatas) {
        try {
            // If conversion throws, data keeps its earlier value, the trace is printed and the
            // method returns null instead of this.
            data = JsonUtils.toJsonList(jrDatas, KnowledgeEntity.class);
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
