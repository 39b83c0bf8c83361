/*
 * Reply whose only field is a raw data string; parsing is left to BaseResponseEntity.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import org.json.JSONObject;

public class RespNone extends BaseResponseEntity<RespNone> {

    public String data;

    @Override
    public RespNone parseFromResp(JSONObject jsonObj) {
        return super.parseFromResp(jsonObj);
    }
}
