/*
 * Fetches a user's message count through MainPageClient and reports it by key: GET_MESSAGE_NUM
 * with the total and the RespMessageNum, or the message text if that is null, and
 * GET_MESSAGE_NUM_E with 0 and the error text, falling back to server_tip_utils when the text is
 * null or empty.
 */
package com.cn.elnenix.room.net.meditor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.dalbeno.hunanproutils.base.BaseMediator;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.RespMessageNum;
import com.cn.elnenix.room.net.api.MainPageClient;

public class MainPageMeditor  extends BaseMediator {

    public static final int GET_MESSAGE_NUM = 0x1200;
    public static final int GET_MESSAGE_NUM_E = 0x1201;

    private MainPageClient mainPageClient = null;

    public MainPageMeditor(Context context, Handler msgHandler) {
        super(context, msgHandler);
        // The client here takes the Context once at construction, whereas the personal and sign
        // mediators pass it on every call.
        mainPageClient = new MainPageClient(context);
    }

    public void getMessageNum(String userId){
        mainPageClient.getMessageNum(userId, new OnResponseResult<RespMessageNum>() {
            @Override
            public void onSuccess(String code, String message, int total, RespMessageNum model) {
                sendMessage(GET_MESSAGE_NUM, total, model == null ? message : model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(GET_MESSAGE_NUM_E, 0, TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.server_tip_utils) : errorMsg);
            }
        });
    }
}
