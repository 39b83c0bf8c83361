/*
 * Requests a score distribution for the given stuid and cid through PersonalClient and reports the
 * result by key: STUDENT_POINT_S with the total and the model, or the message text when the model
 * is null, and STUDENT_POINT_F with 0 and the error text, or the server_tip_utils string when that
 * text is null or empty.
 */
package com.cn.elnenix.room.net.meditor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.dalbeno.hunanproutils.base.BaseMediator;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.RespFracionDistributionList;
import com.cn.elnenix.room.net.api.PersonalClient;

public class PerSonalMeditor  extends BaseMediator {

    public static final int STUDENT_POINT_S = 0x1100;
    public static final int STUDENT_POINT_F = 0x1101;

    /**
     * Created with no Context, so the base class's mContext is handed to each request instead.
     */
    private PersonalClient personalClient = new PersonalClient();

    public PerSonalMeditor(Context context, Handler msgHandler) {
        super(context, msgHandler);
    }

    /**
     * Takes stuid then cid and forwards them in that same order to factionDistribution.
     */
    public void fractionDistribution(String stuid, String cid) {
        personalClient.factionDistribution(mContext, stuid, cid, new OnResponseResult<RespFracionDistributionList>() {
            @Override
            public void onSuccess(String code, String message, int total, RespFracionDistributionList model) {
                sendMessage(STUDENT_POINT_S, total,model == null ? message :model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(STUDENT_POINT_F, 0, TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.server_tip_utils) : errorMsg);
            }
        });
    }
}
