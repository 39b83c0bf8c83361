/*
 * Converts JSON into entity objects with Gson: an array one element at a time into a list, or an
 * org.json object through its string form.
 */
package com.cn.elnenix.room.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JsonUtils {
	public static <T> List<T> toJsonList(JsonArray jsonArray,Class<T> cls){
		List<T> list=new ArrayList<T>();
		Iterator<JsonElement> iterator=jsonArray.iterator();
		Gson gson=new Gson();
		while (iterator.hasNext()) {
			JsonElement jsonElement = iterator.next();
			T t=gson.fromJson(jsonElement, cls);
			list.add(t);
			
		} 
		return list;
	}
	
	public static <T> T toJsonEntity(JSONObject jsonObject,Class<T> cls){
		Gson gson=new Gson();
		// A null object passes an empty string, for which Gson returns null.
		return gson.fromJson(jsonObject!=null?jsonObject.toString():"", cls);
	}
}
