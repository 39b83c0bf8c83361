/*
 * Wraps the app's private preferences file "room_prefs": it opens it once, keeps one editor, and
 * offers string get and save.
 */
package com.cn.elnenix.room.activity.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 基类
 */
public class BasePerferencesManager {
    private static final String PREFS_NAME = "room_prefs";

    protected SharedPreferences settings;
    protected SharedPreferences.Editor editor;

    public BasePerferencesManager(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused for every save.
        editor = settings.edit();
    }

    public String getString(String key, String def) {
        return settings.getString(key, def);
    }

    public void saveString(String key, String value) {
        // commit writes synchronously and returns after the write finishes.
        editor.putString(key, value).commit();
    }
}
