/*
 * Sends the course note and knowledge tag requests using the context given at construction. Each
 * method packs its arguments into a request object, wraps it in a ComRequest with an endpoint path
 * or ApiConst constant, and passes it to the NetManager singleton as a GET request. An anonymous
 * DefaultResponseHandler, given the caller's OnResponseResult, turns the JSON array reply into the
 * response type.
 */
package com.cn.elnenix.room.net.api;

import android.content.Context;

import cn.com.dalbeno.hunanproutils.okhttp.NetManager;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.RespNone;
import cn.com.dalbeno.hunanproutils.okhttp.handler.DefaultResponseHandler;
import cn.com.dalbeno.hunanproutils.okhttp.request.ComRequest;

import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.entity.RespKnowledgeList;
import com.cn.elnenix.room.entity.RespbookList;
import com.cn.elnenix.room.entity.requst.RequestAddStudentBook;
import com.cn.elnenix.room.entity.requst.RequestBookList;
import com.cn.elnenix.room.entity.requst.RequestKnowLedge;
import com.cn.elnenix.room.entity.requst.RequstBookColAndCancel;
import com.google.gson.JsonArray;

public class CourseClient {

    /**
     * Set once in the constructor and reused for every ComRequest this client builds.
     */
    private Context mContext;

    public CourseClient(Context context) {
        mContext = context;
    }


    /**
     * Fetches one page of notes for a course, student and knowledge tag; the paging values go out
     * as the strings given.
     */
    public void getBookList(String courseId, String stuId, String knowledgeTagid, String pageNo, String pageSize, OnResponseResult<RespbookList> responseResult) {

        RequestBookList requestBookList = new RequestBookList(courseId, stuId, knowledgeTagid, pageNo, pageSize);

        NetManager.getInstance().sendGetRequest(new ComRequest(mContext, "note/findNoteList", requestBookList),
                new DefaultResponseHandler<RespbookList>(responseResult) {
                    @Override
                    public RespbookList parseJson(JsonArray responseDataJson) {
                        return new RespbookList().parseFromResp(responseDataJson);
                    }
                });
    }

    /**
     * Asks ApiConst.STUDENT_KONWLEDGE_LIST for the knowledge tags of a course as seen by one
     * student.
     */
    public void getKnowledgeTagList(String courseId, String stuId, OnResponseResult<RespKnowledgeList> responseResult) {

        RequestKnowLedge requestKnowLedge = new RequestKnowLedge(courseId, stuId);

        NetManager.getInstance().sendGetRequest(new ComRequest(mContext, ApiConst.STUDENT_KONWLEDGE_LIST, requestKnowLedge),
                new DefaultResponseHandler<RespKnowledgeList>(responseResult) {
                    @Override
                    public RespKnowledgeList parseJson(JsonArray responseDataJson) {
                        return new RespKnowledgeList().parseFromResp(responseDataJson);
                    }
                });
    }

    /**
     * Sends the note and student ids to note/cancelCollection; the reply carries no payload and is
     * parsed into RespNone.
     */
    public void bookColAndCancel(String noteId, String stuId, OnResponseResult<RespNone> responseResult) {

        RequstBookColAndCancel requstBookColAndCancel = new RequstBookColAndCancel(noteId, stuId);

        NetManager.getInstance().sendGetRequest(new ComRequest(mContext, "note/cancelCollection", requstBookColAndCancel),
                new DefaultResponseHandler<RespNone>(responseResult) {
                    @Override
                    public RespNone parseJson(JsonArray responseDataJson) {
                        return new RespNone().parseFromResp(responseDataJson);
                    }
                });
    }
    /**
     * Adding a note also goes through sendGetRequest, like the other calls, with the note text as
     * one field of the request object next to the ids.
     */
    public void addStudentBook(String courseId,String stuId,String noteInfo,String courseResourceId,String knowledgeTagid, OnResponseResult<RespNone> responseResult) {

        RequestAddStudentBook requestAddStudentBook = new RequestAddStudentBook(courseId,stuId,noteInfo,courseResourceId,knowledgeTagid);

        NetManager.getInstance().sendGetRequest(new ComRequest(mContext, ApiConst.STUDENT_ADD_BOOK, requestAddStudentBook),
                new DefaultResponseHandler<RespNone>(responseResult) {
                    @Override
                    public RespNone parseJson(JsonArray responseDataJson) {
                        return new RespNone().parseFromResp(responseDataJson);
                    }
                });
    }
}
