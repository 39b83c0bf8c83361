/*
 * Requests the unread message count for a student. getMessageNum wraps the student id in a
 * RequstMessageNum and sends it as a GET to message/unReadNo through the NetManager singleton,
 * using the context from construction. Its handler parses the JSONObject reply into RespMessageNum
 * for the caller's callback.
 */
package com.cn.elnenix.room.net.api;

import android.content.Context;

import cn.com.dalbeno.hunanproutils.okhttp.NetManager;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.handler.DefaultResponseHandler;
import cn.com.dalbeno.hunanproutils.okhttp.request.ComRequest;

import com.cn.elnenix.room.entity.RespMessageNum;
import com.cn.elnenix.room.entity.requst.RequstMessageNum;

import org.json.JSONObject;

public class MainPageClient {
    private Context mContext;

    public MainPageClient(Context context) {
        mContext = context;
    }

    //获取消息数量
    public void getMessageNum(String stuId, final OnResponseResult<RespMessageNum> result) {

        RequstMessageNum requstMessageNum = new RequstMessageNum(stuId);
        NetManager.getInstance().sendGetRequest(new ComRequest(mContext, "message/unReadNo", requstMessageNum),
                new DefaultResponseHandler<RespMessageNum>(result) {
                    @Override
                    public RespMessageNum parseJson(JSONObject responseDataJson) {
                        return new RespMessageNum().parseFromResp(responseDataJson);
                    }
                });
    }

}
