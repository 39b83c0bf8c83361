/*
 * Lets a reply type build itself from either a JSON object or a Gson JSON array.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import com.google.gson.JsonArray;

import org.json.JSONObject;

public interface ResponseEntity<T> {

    public T parseFromResp(JSONObject jsonObject);
    public T parseFromResp(JsonArray jsonArray);
}
