/*
 * Singleton store for four string settings that keeps each value cached in a field and saves it
 * through the inherited saveString. The constructor loads each cached value from storage, using ""
 * for keys never saved. Getters return the cached value without reading storage, and each setter
 * updates its field and saves its key. setUpdate also reloads the other three fields from storage
 * after saving.
 */
package com.cn.elnenix.room.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.cn.elnenix.room.activity.base.BasePerferencesManager;

public class ZJSharedPrefsManager extends BasePerferencesManager {

	/**
	 * Created on the first getInstance call from the application context, so no Activity is held.
	 */
	private static ZJSharedPrefsManager instance;

	/*
	 * Preferences
	 */
	private static final String TAG = ZJSharedPrefsManager.class
			.getSimpleName();
	private static final String KEY_CONFIGOBJ_LIST = "configObjList";
	private static final String KEY_SCENE_LIST = "sceneList";
	private static final String COURSE_NAME = "coursename";
	private static final String UPDATE = "update";
	private static final String ISLOADING = "isloading";
	private static final String ISBACK = "isback";

	protected SharedPreferences.Editor editor;
	protected SharedPreferences settings;

	/**
	 * The cached values are not refreshed when another instance or editor writes the same keys.
	 */
	private String update= "";
	private String isloading ="";
	private String isBack="";
	private String courseName="";
	
	public static ZJSharedPrefsManager getInstance(Context context) {
		if (instance == null) {
			instance = new ZJSharedPrefsManager(context.getApplicationContext());
		}
		return instance;
	}

	@SuppressLint("CommitPrefEdits")
	public ZJSharedPrefsManager(Context context) {
		super(context);
		// Cached values start from storage, or "" when a key was never saved.
		update=getString(UPDATE, "");
		isloading=getString(ISLOADING, "");
		isBack=getString(ISBACK, "");
		courseName=getString(COURSE_NAME, "");
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
		saveString(UPDATE, update);
		isloading=getString(ISLOADING, "");
		isBack=getString(ISBACK, "");
		courseName=getString(COURSE_NAME, "");
	}

	public String getIsBack() {
		return isBack;
	}

	public void setIsBack(String isBack) {
		this.isBack = isBack;
		saveString(ISBACK, isBack);
	}

	/**
	 * Returns the value saved by setCourseName under the coursename key.
	 */
	public String getCurseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
		saveString(COURSE_NAME, courseName);
	}

	public String getIsloading() {
		return isloading;
	}

	public void setIsloading(String isloading) {
		this.isloading = isloading;
		saveString(ISLOADING, isloading);
	}
}
