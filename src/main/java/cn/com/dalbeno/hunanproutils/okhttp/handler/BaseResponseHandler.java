/*
 * Turns a parsed ResponseContent into success or failure calls on an OnResponseResult and leaves
 * JSON-to-entity conversion to subclasses through parseJson. onHandleResponse chooses by the
 * response code. An empty code passes result and info straight through, a code accepted by isOK
 * has its data parsed, and any other code goes to onFailed.
 */
package cn.com.dalbeno.hunanproutils.okhttp.handler;

import android.text.TextUtils;
import android.util.Log;

import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseContent;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseEntity;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseHandler;

import com.google.gson.JsonElement;

import org.json.JSONException;

public abstract class BaseResponseHandler<T extends ResponseEntity<T>> implements ResponseHandler<T> {
    /**
     * Receives every outcome; it must be non-null, since onSuccess and onFailed call it without a
     * check.
     */
    private OnResponseResult callback;

    public BaseResponseHandler(OnResponseResult callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String code, String result, int totalPages, T t) {
        callback.onSuccess(code, result, totalPages, t);
    }

    @Override
    public void onFailed(String code, String result, Throwable throwable) {
        callback.onFailed(code, result, throwable);
    }

    @Override
    public void onHandleResponse(ResponseContent response) {
        // A null response produces no callback at all.
        if (response != null) {
            String code = response.code;
            String msg = response.msg;
            int totalPages = response.totalPages;
            // Empty code: info is cast unchecked to T and passed along with result rather than
            // msg.
            if(TextUtils.isEmpty(code)){
                if(TextUtils.isEmpty(response.code)) {
                    if (response.info!=null) {
                        onSuccess(code, response.result, totalPages, (T) response.info);

                    } else {
                        onSuccess(code, response.result, totalPages, null);
                    }
                }
            }
            else {
                if (response.isOK()) {
                    JsonElement element = response.data;
                    if (element != null && !element.isJsonNull()) {
                        try {
                            Log.e("RespHandler", "onHandleResponse====>" + element);
                            // A parse exception is logged and reported as success with a null
                            // entity, so callers must accept a null t.
                            T t = parseJson(element);
                            onSuccess(code, msg, totalPages, t);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onSuccess(code, msg, totalPages, null);
                        }
                    } else {
                        Log.e("RespHandler", "onHandleResponse====>null");
                        onSuccess(code, msg, totalPages, null);
                    }
                } else {
                    // A non-OK code goes to onFailed with the response's own code, msg and
                    // throwable.
                    onFailed(code, msg, response.throwable);
                }
            }
        }
    }

    public abstract T parseJson(JsonElement element) throws JSONException;

}
