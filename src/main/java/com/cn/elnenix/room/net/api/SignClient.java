/*
 * Issues the sign history and ZHPD check list requests. The class keeps no state, so both methods
 * take the Context on each call. Each packs ids and paging strings into a request object and sends
 * it as a GET to an ApiConst endpoint through the NetManager singleton. The JSON array reply goes
 * to the matching entity's parseFromResp, and the caller's OnResponseResult is handed to the
 * handler.
 */
package com.cn.elnenix.room.net.api;

import android.content.Context;

import cn.com.dalbeno.hunanproutils.okhttp.NetManager;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.handler.DefaultResponseHandler;
import cn.com.dalbeno.hunanproutils.okhttp.request.ComRequest;

import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.entity.RespSignHistory;
import com.cn.elnenix.room.entity.ZHPDCheckList;
import com.cn.elnenix.room.entity.requst.RespGignHistory;
import com.cn.elnenix.room.entity.requst.RespZHPDCheck;
import com.google.gson.JsonArray;

public class SignClient {
    /**
     * Pages the sign records for a class and student; pageNo and pageSize pass through unchecked
     * as strings.
     */
    public void signHistory(Context context, String classId, String stuId, String pageNo, String pageSize, final OnResponseResult<RespSignHistory> responseResult) {

        RespGignHistory respGignHistory = new RespGignHistory(classId, stuId, pageNo, pageSize);

        NetManager.getInstance().sendGetRequest(new ComRequest(context, ApiConst.SIGN_HISTORY, respGignHistory),
                new DefaultResponseHandler<RespSignHistory>(responseResult) {
                    @Override
                    public RespSignHistory parseJson(JsonArray responseDataJson) {
                        return new RespSignHistory().parseFromResp(responseDataJson);
                    }
                });

    }

    /**
     * Pages the ZHPD check entries for a student and cid, which go out as the stuid and cid fields
     * of RespZHPDCheck.
     */
    public void zhpdCheckList(Context context, String stutid, String cid, String pageNo, String pageSize, final OnResponseResult<ZHPDCheckList> responseResult) {

        RespZHPDCheck respZHPDCheck = new RespZHPDCheck(stutid, cid, pageNo, pageSize);

        NetManager.getInstance().sendGetRequest(new ComRequest(context, ApiConst.ZHPD_CHECK, respZHPDCheck),
                new DefaultResponseHandler<ZHPDCheckList>(responseResult) {
                    @Override
                    public ZHPDCheckList parseJson(JsonArray responseDataJson) {
                        return new ZHPDCheckList().parseFromResp(responseDataJson);
                    }
                });


    }

}
