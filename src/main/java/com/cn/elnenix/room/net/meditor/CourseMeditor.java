/*
 * Turns course-related requests into keyed messages: each public method forwards its string
 * arguments to one CourseClient call, and that call's callback hands a success or failure key, a
 * count and a payload to the inherited sendMessage. On success the count is the server total and
 * the payload is the model, or the server message when the model is null. On failure the count is
 * 0 and the payload is the error text, or the server_tip_utils string when that text is null or
 * empty.
 */
package com.cn.elnenix.room.net.meditor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.dalbeno.hunanproutils.base.BaseMediator;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.RespNone;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.RespKnowledgeList;
import com.cn.elnenix.room.entity.RespbookList;
import com.cn.elnenix.room.net.api.CourseClient;

public class CourseMeditor extends BaseMediator {

    /**
     * Keys come in pairs: each _E value is its success key plus one and marks a failed request,
     * and this class uses 0x1300 to 0x1307.
     */
    public static final int KEY_BOOK_LIST = 0x1300;

    public static final int KEY_BOOK_LIST_E = 0x1301;

    public static final int KEY_KONWLEDGE_LIST = 0x1302;

    public static final int KEY_KONWLEDGE_LIST_E = 0x1303;

    public static final int KEY_KONWLEDGE_COLANDCANCLE = 0x1304;

    public static final int KEY_KONWLEDGE_COLANDCANCLE_E = 0x1305;

    public static final int KEY_STUDENT_BOOK = 0x1306;

    public static final int KEY_STUDENT_BOOK_E = 0x1307;

    /**
     * Created in the constructor from the Context that is also given to the base class.
     */
    private CourseClient courseClient = null;

    public CourseMeditor(Context context, Handler msgHandler) {
        super(context, msgHandler);
        courseClient = new CourseClient(context);
    }

    /**
     * Page number and page size pass through as strings unchanged, and receivers must check
     * whether the payload is a RespbookList or a String.
     */
    public void getBookList(String cid , String stuid ,String knowledgeTagid ,String pageno ,String pagesize){
        courseClient.getBookList(cid, stuid,knowledgeTagid,pageno,pagesize,new OnResponseResult<RespbookList>() {
            @Override
            public void onSuccess(String code, String message, int total, RespbookList model) {
                // Example: a null model with message "ok" sends KEY_BOOK_LIST with the total and
                // the String "ok" in place of a model.
                sendMessage(KEY_BOOK_LIST, total, model ==null ? message: model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(KEY_BOOK_LIST_E, 0, TextUtils.isEmpty(errorMsg)?mContext.getString(R.string.server_tip_utils):errorMsg);
            }
        });
    }

    public void getKnowledgeList(String cid, String stuid){
        courseClient.getKnowledgeTagList(cid, stuid,new OnResponseResult<RespKnowledgeList>() {
            @Override
            public void onSuccess(String code, String message, int total, RespKnowledgeList model) {
                sendMessage(KEY_KONWLEDGE_LIST, total, model == null ?message: model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(KEY_KONWLEDGE_LIST_E, 0, TextUtils.isEmpty(errorMsg)?mContext.getString(R.string.server_tip_utils):errorMsg);
            }
        });
    }

    /**
     * Forwards noteId and stuid to the client's bookColAndCancel, and because the response carries
     * no data the success payload is a RespNone or the message text.
     */
    public void kownLedgeColAndCancel(String noteId, String stuid){
        courseClient.bookColAndCancel(noteId, stuid, new OnResponseResult<RespNone>() {
            @Override
            public void onSuccess(String code, String message, int total, RespNone model) {
                sendMessage(KEY_KONWLEDGE_COLANDCANCLE, total, model ==null ? message : model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(KEY_KONWLEDGE_COLANDCANCLE_E, 0, TextUtils.isEmpty(errorMsg)?mContext.getString(R.string.server_tip_utils):errorMsg);
            }
        });
    }

    public void addStudentBoook(String cid ,String stuid,String noteInfo ,String courseResourceId ,String knowledgeTagid){
        courseClient.addStudentBook(cid, stuid, noteInfo, courseResourceId, knowledgeTagid, new OnResponseResult<RespNone>() {
            @Override
            public void onSuccess(String code, String message, int total, RespNone model) {
                sendMessage(KEY_STUDENT_BOOK, total, model==null? message:model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(KEY_STUDENT_BOOK_E, 0, TextUtils.isEmpty(errorMsg) ?mContext.getString(R.string.server_tip_utils):errorMsg);
            }
        });
    }
}
