/*
 * Fetches the score distribution for a student and cid. This client keeps no context field, so the
 * caller passes a Context on each call. The ids go into a RespFractiionDistribution and are sent
 * as a GET to ApiConst.FRACTION_DISTRIBUTION, and the JSON array reply is parsed into
 * RespFracionDistributionList for the callback.
 */
package com.cn.elnenix.room.net.api;

import android.content.Context;

import cn.com.dalbeno.hunanproutils.okhttp.NetManager;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.handler.DefaultResponseHandler;
import cn.com.dalbeno.hunanproutils.okhttp.request.ComRequest;

import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.entity.RespFracionDistributionList;
import com.cn.elnenix.room.entity.requst.RespFractiionDistribution;
import com.google.gson.JsonArray;

public class PersonalClient {

//获取分数分布情况

    public void factionDistribution(Context context, String stuid, String cid, final OnResponseResult<RespFracionDistributionList> responseResult) {

        RespFractiionDistribution respFractiionDistribution = new RespFractiionDistribution(stuid, cid);

        NetManager.getInstance().sendGetRequest(new ComRequest(context, ApiConst.FRACTION_DISTRIBUTION, respFractiionDistribution),
                new DefaultResponseHandler<RespFracionDistributionList>(responseResult) {
                    @Override
                    public RespFracionDistributionList parseJson(JsonArray responseDataJson) {
                        return new RespFracionDistributionList().parseFromResp(responseDataJson);
                    }
                });
    }


}
