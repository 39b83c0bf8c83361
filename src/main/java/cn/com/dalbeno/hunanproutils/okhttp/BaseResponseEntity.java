/*
 * Maps a JSON object onto the subclass named by its own type argument using JsonUtils; array input
 * is not mapped.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import com.cn.elnenix.room.util.JsonUtils;

import com.google.gson.JsonArray;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

public abstract class BaseResponseEntity<T> implements ResponseEntity<T> {

    @Override
    public T parseFromResp(JSONObject jsonObj) {
        T entity = null;
        try {
            // Works only for a class that directly extends BaseResponseEntity with a concrete type
            // argument; otherwise the cast throws and the result is null.
            Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().
                    getGenericSuperclass()).getActualTypeArguments()[0];
            entity = JsonUtils.toJsonEntity(jsonObj, entityClass);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public T parseFromResp(JsonArray jsonArray) {
        return null;
    }
}
