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

    public static String JsonLogin(String phone, String password) {
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("loginName", phone);
            array_openapp.accumulate("password", password);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static void saveLoginInfo(UserLogin loginResult) {

        PreferencesManager pManager = MainApplication.getPreferenceManager();

        pManager.setUserId(loginResult.studentId);
        pManager.setUserInfo(loginResult);

        Account newAccount = new Account(loginResult.studentId,
                pManager.getCurPwd(), loginResult.phone,
                loginResult.email,loginResult.loginName, loginResult.name, loginResult.head,
                DateUtil.getSystemTime());
        if (pManager.getHistoryAccounts() != null) {
            HistoryAccounts accounts = pManager.getHistoryAccounts();
            Iterator<Account> iterator = accounts.accounts.iterator();
            while (iterator.hasNext()) {
                Account account = iterator.next();
            	if (account.studentId.equals(loginResult.studentId)) {
                    accounts.accounts.remove(account);
                    accounts.accounts.add(newAccount);
                    pManager.setHistoryAccounts(accounts);
                    return;
                }
            }
            accounts.accounts.add(newAccount);
            pManager.setHistoryAccounts(accounts);
        } else {
            HistoryAccounts accounts = new HistoryAccounts();
            accounts.accounts = new ArrayList<Account>();
            accounts.accounts.add(newAccount);
            pManager.setHistoryAccounts(accounts);
        }
    }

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
        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("studentId", studentId);
            array_openapp.accumulate("oldPassword", oldPwd);
            array_openapp.accumulate("newPassword", newPwd);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String feedBack(String userid, String content) {
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("userid", userid);
            array_openapp.accumulate("content", content);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getCourseResurse(String studentId, String classId) {

        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("studentId", studentId);
            array_openapp.accumulate("classId", classId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }


    public static String getStuentThree(String taskId ) {

        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("taskId", taskId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }
    public static String getStudentCheckList(String cid, String studentid, String status, String pageNo) {

        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("studentId", studentid);
            array_openapp.accumulate("courseId", cid);
            array_openapp.accumulate("status", status);
            array_openapp.accumulate("pageNo", pageNo);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getStudentCheckDetail(String stuid , String cid ) {

        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("studentId", stuid);
            array_openapp.accumulate("examId", cid);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }


    public static String getStudentTaskList(String cid, String stuid, String pageNo) {

        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("courseId", cid);
            array_openapp.accumulate("studentId", stuid);
            array_openapp.accumulate("pageNo", pageNo);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }
    
    public static String getStudentQuestion(String questionInfo, String courseId ,String stuId,
    										String replyType) {

        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("questionInfo", questionInfo);
            array_openapp.accumulate("courseId", courseId);
            array_openapp.accumulate("stuId", stuId);
            array_openapp.accumulate("replyType", replyType);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getStudentQuestionDetail(String questionId ) {

        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("questionId", questionId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getStudentCommentList(String discussId , int pageNo ) {

        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("discussId", discussId);
            array_openapp.accumulate("pageNo", pageNo);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String StudentSign(String classId, String stuId,String courseId) {
    	
        JSONObject array_openapp = new JSONObject();
        try{
            array_openapp.accumulate("classId", classId);
            array_openapp.accumulate("stuId", stuId);
            array_openapp.accumulate("courseId",courseId);
        }catch (JSONException e) {
        	e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String StudentSignNew(String studentId, String signed ) {

        JSONObject array_openapp = new JSONObject();
        try{
            array_openapp.accumulate("studentId", studentId);
            array_openapp.accumulate("signId", signed);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String studentDelet(String answerId) {

        JSONObject array_openapp = new JSONObject();
        try{
            array_openapp.accumulate("answerId", answerId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String studentLike(String questionId, String stuid) {

        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("discussId", questionId);
            array_openapp.accumulate("studentId",stuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();

    }


    public static String getMessageList(String studentid){
        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("studentId", studentid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getMessageDetail(String studentid,String messageId){
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("studentId", studentid);
            array_openapp.accumulate("messageId", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }


    public static String getQuestion(String stuid,String cid,String type){
        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("studentId", stuid);
            array_openapp.accumulate("courseId", cid);
            array_openapp.accumulate("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getcollectQuestion(String stuid,String cid,String type,int page){
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("studentId", stuid);
            array_openapp.accumulate("courseId", cid);
            array_openapp.accumulate("type", type);
            array_openapp.accumulate("pageNo", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getCollectQuestion(String stuid,String qid){
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("studentId", stuid);
            array_openapp.accumulate("questionId", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getAverage(String stuid,String cid){
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("stuid", stuid);
            array_openapp.accumulate("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String commitCheck(String stuid,String examId,Object answer){
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("studentId", stuid);
            array_openapp.accumulate("examId", examId);
            array_openapp.accumulate("answer", answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getMessage(String stuId){
        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("studentId", stuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    public static String getApkUpdate(String appId){
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    //讨论
    public static String getDiscuss(String courseId,String studentId,String content){
        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("courseId",courseId);
            array_openapp.accumulate("studentId", studentId);
            array_openapp.accumulate("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    //课表
    public static String getTimetable(String studenId){
        JSONObject array_openapp = new JSONObject();
        try {
        	array_openapp.accumulate("studentId",studenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }

    //随机测试
    public static String getRandomExam(String courseId,String studentId){
        JSONObject array_openapp = new JSONObject();
        try {
            array_openapp.accumulate("courseId", courseId);
            array_openapp.accumulate("studentId", studentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array_openapp.toString();
    }
}
