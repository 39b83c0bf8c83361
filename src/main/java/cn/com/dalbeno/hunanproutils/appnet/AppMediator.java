/*
 * Turns the update check into messages. getAppUpdateMes calls AppClient, and each callback is
 * turned into a message sent through BaseMediator.sendMessage, with MSG_UPDATE_SUCCUSS or
 * MSG_UPDATE_FAIL as its code.
 */
package cn.com.dalbeno.hunanproutils.appnet;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.dalbeno.hunanproutils.appnet.entity.AppUpdateEntity;
import cn.com.dalbeno.hunanproutils.base.BaseMediator;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;

public class AppMediator extends BaseMediator {
    public AppMediator(Context context, Handler hd) {
        super(context, hd);
    }

    private AppClient appUpdateClient = new AppClient();

    /**
     * Message codes a Handler can switch on to tell the two outcomes apart.
     */
    public static final int MSG_UPDATE_SUCCUSS = 1101;
    public static final int MSG_UPDATE_FAIL = 1102;

    public void getAppUpdateMes(String appId, int version){
        appUpdateClient.getAppUpdateClient(appId, version, new OnResponseResult<AppUpdateEntity>() {
            @Override
            public void onSuccess(String resp_code, String content, int totalPages, AppUpdateEntity entity) {
                Log.e("----------------","-------3");
                Log.e("----------------", resp_code);
                Log.e("----------------",content);
                // The second argument carries totalPages. When parsing yielded no entity, the raw
                // content string is sent instead, so receivers must check the object's type.
                sendMessage(MSG_UPDATE_SUCCUSS, totalPages, entity == null ? content : entity);
            }

            @Override
            public void onFailed(String resp_code, String content, Throwable exception) {
                // Failure always sends 0 in the page slot along with the raw content text, and the
                // exception is dropped.
                sendMessage(MSG_UPDATE_FAIL, 0, content);
            }
        });
    }
}
