/*
 * Wraps two paged SignClient queries, sign history and the ZHPD check list, and reports each
 * through the inherited sendMessage under its own _S/_F key pair. Success passes the server total
 * and the model, or the message text when the model is null, so receivers must test the payload
 * type. Failure passes 0 and the error text, or the server_tip_utils string when that text is null
 * or empty.
 */
package com.cn.elnenix.room.net.meditor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.dalbeno.hunanproutils.base.BaseMediator;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.RespSignHistory;
import com.cn.elnenix.room.entity.ZHPDCheckList;
import com.cn.elnenix.room.net.api.SignClient;

public class SignMeditor extends BaseMediator {

    public static final int SIGN_HISTORY_S = 0x1000;
    public static final int SIGN_HISTORY_F = 0x1001;

    public static final int ZHPD_CHECK_S = 0x1002;
    public static final int ZHPD_CHECK_F = 0x1003;

    /**
     * Holds no Context, so mContext from the base class is supplied on every request.
     */
    private SignClient signClient = new SignClient();

    public SignMeditor(Context context, Handler msgHandler) {
        super(context, msgHandler);
    }

    /**
     * Parameter order here is cid then stuid, while zhpdCheckList takes the student id first, and
     * the paging values are passed through as strings.
     */
    public void signHistory(String cid, String stuid,String pagenum,String pagesize) {
        signClient.signHistory(mContext, cid, stuid,pagenum,pagesize, new OnResponseResult<RespSignHistory>() {
            @Override
            public void onSuccess(String code, String message, int total, RespSignHistory model) {
                sendMessage(SIGN_HISTORY_S, total,model == null ? message : model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(SIGN_HISTORY_F, 0, TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.server_tip_utils) : errorMsg);
            }
        });
    }

    public void zhpdCheckList(String stutid, String cid,String pageno,String pagesize){
        signClient.zhpdCheckList(mContext, stutid, cid, pageno, pagesize, new OnResponseResult<ZHPDCheckList>() {
            @Override
            public void onSuccess(String code, String message, int total, ZHPDCheckList model) {
                sendMessage(ZHPD_CHECK_S, total, model ==null ? message : model);
            }

            @Override
            public void onFailed(String code, String errorMsg, Throwable t) {
                sendMessage(ZHPD_CHECK_F, 0, TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.server_tip_utils) : errorMsg);
            }
        });
    }
}
