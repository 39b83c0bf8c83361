/*
 * Turns a response's JSON array into a list of ranking rows held in data.
 */
package com.cn.elnenix.room.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;
import com.cn.elnenix.room.util.JsonUtils;

import com.google.gson.JsonArray;

import java.util.List;

public class ZHPDCheckList extends BaseResponseEntity<ZHPDCheckList> {


    public List<ZHPDCheckEntity> data;

    @Override
    public ZHPDCheckList parseFromResp(JsonArray jrDatas) {
        try {
            // When conversion fails, the exception is printed and swallowed, and the method
            // returns null rather than this, so a null result means parsing failed.
            data = JsonUtils.toJsonList(jrDatas, ZHPDCheckEntity.class);
            return this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
