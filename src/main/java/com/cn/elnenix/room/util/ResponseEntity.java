/*
 * Implementers build a T from a response, given either an org.json object or a Gson array.
 */
package com.cn.elnenix.room.util;

import com.google.gson.JsonArray;

import org.json.JSONObject;

public interface ResponseEntity<T> {
    public T parseFromResp(JSONObject jsonObject);
    public T parseFromResp(JsonArray jsonArray);
}
