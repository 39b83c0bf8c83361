/*
 * Turns a response's JSON array into a list of score-band entries held in data.
 */
package com.cn.elnenix.room.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;
import com.cn.elnenix.room.util.JsonUtils;

import com.google.gson.JsonArray;

import java.util.List;

public class RespFracionDistributionList extends BaseResponseEntity<RespFracionDistributionList>{

    public List<FractionDistributionEntity> data;

    @Override
    public RespFracionDistributionList parseFromResp(JsonArray jrDatas) {
        // On success it fills data and returns this. On any exception it prints the stack trace
        // and returns null, so callers must check for null before reading data.
        try {
            data = JsonUtils.toJsonList(jrDatas, FractionDistributionEntity.class);
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
