/*
 * Routes a Gson JsonElement to parseJson overloads by its kind; subclasses override the overload
 * they need, and both defaults return null.
 */
package cn.com.dalbeno.hunanproutils.okhttp.handler;

import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DefaultResponseHandler<T extends ResponseEntity<T>> extends BaseResponseHandler<T> {

    public DefaultResponseHandler(OnResponseResult callback) {
        super(callback);
    }

    public T parseJson(JSONObject object) {
        return null;
    }

    public T parseJson(JsonArray arr) {
        return null;
    }

    @Override
    public T parseJson(JsonElement jsonElement) throws JSONException {
        if (jsonElement.isJsonObject()) {
            // Objects are re-parsed from their text into an org.json JSONObject; a JSONException
            // propagates, and BaseResponseHandler then reports success with a null entity.
            return parseJson(new JSONObject(jsonElement.toString()));
        } else if (jsonElement.isJsonArray()) {
            return parseJson(jsonElement.getAsJsonArray());
        }
        // Primitives such as a bare number or string yield null.
        return null;
    }

}
