/*
 * Wraps the base preference store with typed getters and setters for each key. Plain strings are
 * read through on every call and return an empty string when their key is absent. User info and
 * account history are Gson-decoded once and cached, and their setters replace the cache while
 * writing JSON back.
 */
package com.cn.elnenix.room.storage;

import android.content.Context;

import com.cn.elnenix.room.activity.base.BasePerferencesManager;
import com.cn.elnenix.room.entity.CheckEntity;
import com.cn.elnenix.room.entity.HistoryAccounts;
import com.cn.elnenix.room.entity.UserLogin;
import com.google.gson.Gson;

/**
 * The app's stored settings: the logged-in student, the account history, the chosen course.
 * Objects are kept in memory once read, so a caller that changes the object it got and saves
 * it back changes what is stored.
 */
public class PreferencesManager extends BasePerferencesManager {
    private static final String USER_ID = "userId";
    private static final String USER_INFO = "userInfo";
    private static final String CUR_PWD = "curPwd";
    private static final String HISTORY_ACCOUNTS = "historyAccounts";
    private static final String COURSE_ID = "courseId";
    private static final String MINE_COLOR = "mineColor";
    private static final String CHECK_ENTITY = "checkEntity";

    private final Gson gson = new Gson();
    private UserLogin userInfo;
    private HistoryAccounts historyAccounts;

    public PreferencesManager(Context context) {
        super(context);
    }

    public boolean isLogin() {
        // Logged in means a non-empty stored user id, so saving an empty id makes this false.
        return getUserId().length() > 0;
    }

    public String getUserId() {
        return getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        saveString(USER_ID, userId);
    }

    public UserLogin getUserInfo() {
        // A null result is not cached, so an absent entry is looked up again on every call; Gson
        // returns null for a null input.
        if (userInfo == null) {
            userInfo = gson.fromJson(getString(USER_INFO, null), UserLogin.class);
        }
        return userInfo;
    }

    public void setUserInfo(UserLogin userInfo) {
        // The cache and the store are updated together, so later getUserInfo calls return this
        // same instance.
        this.userInfo = userInfo;
        saveString(USER_INFO, gson.toJson(userInfo));
    }

    public String getCurPwd() {
        return getString(CUR_PWD, "");
    }

    public void setCurPwd(String pwd) {
        saveString(CUR_PWD, pwd);
    }

    public HistoryAccounts getHistoryAccounts() {
        if (historyAccounts == null) {
            historyAccounts = gson.fromJson(getString(HISTORY_ACCOUNTS, null), HistoryAccounts.class);
        }
        return historyAccounts;
    }

    public void setHistoryAccounts(HistoryAccounts accounts) {
        historyAccounts = accounts;
        saveString(HISTORY_ACCOUNTS, gson.toJson(accounts));
    }

    public String getCourseId() {
        return getString(COURSE_ID, "");
    }

    public void setCourseId(String courseId) {
        saveString(COURSE_ID, courseId);
    }

    public String getMineColor() {
        return getString(MINE_COLOR, "");
    }

    public void setMineColor(String color) {
        saveString(MINE_COLOR, color);
    }

    /**
     * The exam under review (AllAnswerCardActivity, mode 5); null while none is stored.
     */
    public CheckEntity getCheckEntity() {
        // Not cached: each call decodes a new object, so editing a returned object does not change
        // what later calls return.
        return gson.fromJson(getString(CHECK_ENTITY, null), CheckEntity.class);
    }
}
