/*
 * Builds the JSON request bodies for the app's network calls and keeps the logged-in account and
 * its login history in preferences. Each builder creates a fresh JSONObject, adds its arguments
 * under fixed key names with accumulate and returns the serialized string. On a JSONException the
 * trace is printed and whatever was added so far is still returned. saveLoginInfo and saveUserPwd
 * share the PreferencesManager from MainApplication. saveLoginInfo reads the current password that
 * saveUserPwd stores, so a password saved before login is the one written into the history entry.
 */
package com.cn.elnenix.room.util;

import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.entity.Account;
import com.cn.elnenix.room.entity.HistoryAccounts;
import com.cn.elnenix.room.entity.UserLogin;
import com.cn.elnenix.room.storage.PreferencesManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数对象 JSON串
 * <ul>
 * 提供获取JSON串函数
 * 提供与账号相关的配置信息函数
 * </ul>
 */

public class JsonParamUtil {

    public static String JsonLogin(String loginName, String password) {
        // On a new object accumulate gives each key one plain value, e.g.
        // {"loginName":"a","password":"b"}. A null argument leaves its key out, because Android's
        // JSONObject removes a name that is put with null.
        JSONObject params = new JSONObject();
        try {
            params.accumulate("loginName", loginName);
            params.accumulate("password", password);
        }catch (JSONException e) {
            // JSONException comes only from a null key or a non-finite number, neither of which
            // these literal keys and string values produce.
            e.printStackTrace();
        }
        return params.toString();
    }

    public static void saveLoginInfo(UserLogin loginResult) {

        // Order matters: the user id and info are stored first, then the history entry takes its
        // password from getCurPwd, the value saveUserPwd stored earlier.
        PreferencesManager pManager = MainApplication.getPreferenceManager();

        pManager.setUserId(loginResult.studentId);
        pManager.setUserInfo(loginResult);

        Account newAccount = new Account(loginResult.studentId,
                pManager.getCurPwd(), loginResult.phone,
                loginResult.email,loginResult.loginName, loginResult.name, loginResult.head,
                DateUtil.getSystemTime());
        // History keeps one entry per studentId: a match is removed and the fresh entry appended,
        // so the latest login sits at the end. Example: history [A, B] with B logging in again
        // becomes [A, B'], and a new C gives [A, B, C].
        if (pManager.getHistoryAccounts() != null) {
            HistoryAccounts accounts = pManager.getHistoryAccounts();
            Iterator<Account> iterator = accounts.accounts.iterator();
            while (iterator.hasNext()) {
                Account account = iterator.next();
            	if (account.studentId.equals(loginResult.studentId)) {
                    // Removing through the list rather than the iterator is followed at once by
                    // return, so next is never called on the changed list.
                    accounts.accounts.remove(account);
                    accounts.accounts.add(newAccount);
                    pManager.setHistoryAccounts(accounts);
                    return;
                }
            }
            accounts.accounts.add(newAccount);
            pManager.setHistoryAccounts(accounts);
        } else {
            // With no stored history, a new list is started holding only this account.
            HistoryAccounts accounts = new HistoryAccounts();
            accounts.accounts = new ArrayList<Account>();
            accounts.accounts.add(newAccount);
            pManager.setHistoryAccounts(accounts);
        }
    }

    /**
     * Stores pwd as the current password, then updates the matching history entry's password and
     * time and moves it to the end. Matching is by phone against the stored user info, not by
     * studentId as in saveLoginInfo. With no history or no match, only the current password
     * changes.
     */
    public static void saveUserPwd(String pwd) {
        PreferencesManager pManager = MainApplication.getPreferenceManager();
        pManager.setCurPwd(pwd);
        UserLogin loginResult = pManager.getUserInfo();
        if (pManager.getHistoryAccounts() != null) {
            HistoryAccounts accounts = pManager.getHistoryAccounts();
            Iterator<Account> iterator = accounts.accounts.iterator();
            while (iterator.hasNext()) {
                Account account = iterator.next();
                if (account.phone.equals(loginResult.phone)) {
                    accounts.accounts.remove(account);
                    account.password = pwd;
                    account.time = DateUtil.getSystemTime();
                    accounts.accounts.add(account);
                    pManager.setHistoryAccounts(accounts);
                    return;
                }
            }
        }
    }

    public static String modifyPwd(String studentId, String oldPwd, String newPwd) {
        JSONObject params = new JSONObject();
        try {
        	params.accumulate("studentId", studentId);
            params.accumulate("oldPassword", oldPwd);
            params.accumulate("newPassword", newPwd);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String feedBack(String userid, String content) {
        JSONObject params = new JSONObject();
        try {
            params.accumulate("userid", userid);
            params.accumulate("content", content);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getCourseResurse(String studentId, String classId) {

        JSONObject params = new JSONObject();
        try {
            params.accumulate("studentId", studentId);
            params.accumulate("classId", classId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    public static String getStuentThree(String taskId ) {

        JSONObject params = new JSONObject();
        try {
            params.accumulate("taskId", taskId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    /**
     * pageNo is a String here and serializes quoted, e.g. "pageNo":"2", while
     * getStudentCommentList and getcollectQuestion pass an int that serializes as 2.
     */
    public static String getStudentCheckList(String cid, String studentid, String status, String pageNo) {

        JSONObject params = new JSONObject();
        try {
        	// Argument order differs from key order: studentid goes first, then cid under
        	// courseId.
        	params.accumulate("studentId", studentid);
            params.accumulate("courseId", cid);
            params.accumulate("status", status);
            params.accumulate("pageNo", pageNo);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getStudentCheckDetail(String stuid , String examId ) {

        JSONObject params = new JSONObject();
        try {
            params.accumulate("studentId", stuid);
            params.accumulate("examId", examId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    public static String getStudentTaskList(String cid, String stuid, String pageNo) {

        JSONObject params = new JSONObject();
        try {
            params.accumulate("courseId", cid);
            params.accumulate("studentId", stuid);
            params.accumulate("pageNo", pageNo);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
    
    /**
     * Uses the key stuId, as StudentSign does, where most builders use studentId.
     */
    public static String getStudentQuestion(String questionInfo, String courseId ,String stuId,
    										String replyType) {

        JSONObject params = new JSONObject();
        try {
        	params.accumulate("questionInfo", questionInfo);
            params.accumulate("courseId", courseId);
            params.accumulate("stuId", stuId);
            params.accumulate("replyType", replyType);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getStudentQuestionDetail(String questionId ) {

        JSONObject params = new JSONObject();
        try {
        	params.accumulate("questionId", questionId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getStudentCommentList(String discussId , int pageNo ) {

        JSONObject params = new JSONObject();
        try {
            params.accumulate("discussId", discussId);
            // The int is boxed to Integer and written as a JSON number.
            params.accumulate("pageNo", pageNo);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String StudentSign(String classId, String stuId,String courseId) {
    	
        JSONObject params = new JSONObject();
        try{
            params.accumulate("classId", classId);
            params.accumulate("stuId", stuId);
            params.accumulate("courseId",courseId);
        }catch (JSONException e) {
        	e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * The signed argument is sent under the key signId.
     */
    public static String StudentSignNew(String studentId, String signed ) {

        JSONObject params = new JSONObject();
        try{
            params.accumulate("studentId", studentId);
            params.accumulate("signId", signed);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String studentDelet(String answerId) {

        JSONObject params = new JSONObject();
        try{
            params.accumulate("answerId", answerId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * questionId is sent under the key discussId, together with studentId.
     */
    public static String studentLike(String questionId, String stuid) {

        JSONObject params = new JSONObject();
        try {
            params.accumulate("discussId", questionId);
            params.accumulate("studentId",stuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();

    }


    public static String getMessageList(String studentid){
        JSONObject params = new JSONObject();
        try {
        	params.accumulate("studentId", studentid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getMessageDetail(String studentid,String messageId){
        JSONObject params = new JSONObject();
        try {
            params.accumulate("studentId", studentid);
            params.accumulate("messageId", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    public static String getQuestion(String stuid,String cid,String type){
        JSONObject params = new JSONObject();
        try {
        	params.accumulate("studentId", stuid);
            params.accumulate("courseId", cid);
            params.accumulate("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * getcollectQuestion (a paged list) and getCollectQuestion (a single question) differ in their
     * names only by letter case.
     */
    public static String getcollectQuestion(String stuid,String cid,String type,int page){
        JSONObject params = new JSONObject();
        try {
            params.accumulate("studentId", stuid);
            params.accumulate("courseId", cid);
            params.accumulate("type", type);
            params.accumulate("pageNo", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getCollectQuestion(String stuid,String qid){
        JSONObject params = new JSONObject();
        try {
            params.accumulate("studentId", stuid);
            params.accumulate("questionId", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * These keys are the lower-case stuid and cid, unlike the studentId and courseId used
     * elsewhere.
     */
    public static String getAverage(String stuid,String cid){
        JSONObject params = new JSONObject();
        try {
            params.accumulate("stuid", stuid);
            params.accumulate("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String commitCheck(String stuid,String examId,Object answer){
        JSONObject params = new JSONObject();
        try {
            params.accumulate("studentId", stuid);
            params.accumulate("examId", examId);
            // answer may be any value JSONObject accepts; a JSONArray or JSONObject nests as
            // structured JSON, while a String is written quoted.
            params.accumulate("answer", answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getMessage(String stuId){
        JSONObject params = new JSONObject();
        try {
        	params.accumulate("studentId", stuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getApkUpdate(String appId){
        JSONObject params = new JSONObject();
        try {
            // The key here is the lower-case appid.
            params.accumulate("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    //讨论
    public static String getDiscuss(String courseId,String studentId,String content){
        JSONObject params = new JSONObject();
        try {
        	params.accumulate("courseId",courseId);
            params.accumulate("studentId", studentId);
            params.accumulate("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    //课表
    public static String getTimetable(String studenId){
        JSONObject params = new JSONObject();
        try {
        	params.accumulate("studentId",studenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    //随机测试
    public static String getRandomExam(String courseId,String studentId){
        JSONObject params = new JSONObject();
        try {
            params.accumulate("courseId", courseId);
            params.accumulate("studentId", studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
