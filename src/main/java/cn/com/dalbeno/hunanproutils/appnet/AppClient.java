/*
 * Asks the server whether an app version needs an update. It builds a GET request for the
 * "version/isUpdate" path with the app id and version, then hands it to the shared NetManager with
 * a handler whose parseJson turns the reply's JSON into an AppUpdateEntity.
 */
package cn.com.dalbeno.hunanproutils.appnet;

import cn.com.dalbeno.hunanproutils.appnet.entity.AppUpdateEntity;
import cn.com.dalbeno.hunanproutils.appnet.entity.AppUpdateParam;
import cn.com.dalbeno.hunanproutils.okhttp.NetManager;
import cn.com.dalbeno.hunanproutils.okhttp.OnResponseResult;
import cn.com.dalbeno.hunanproutils.okhttp.handler.DefaultResponseHandler;
import cn.com.dalbeno.hunanproutils.okhttp.request.ZnjjComRequest;

import org.json.JSONObject;

public class AppClient {

    public void getAppUpdateClient(String appid, int version, OnResponseResult<AppUpdateEntity> rst) {
        ZnjjComRequest req = new ZnjjComRequest(false, "version/isUpdate",
                new AppUpdateParam(appid, version));
        // Goes through sendGetRequest, which forwards to the NetDispatch's preformRequestGet; rst
        // is wrapped by the handler rather than called here.
        NetManager.getInstance().sendGetRequest(req, new DefaultResponseHandler<AppUpdateEntity>(rst) {
        @Override
        public AppUpdateEntity parseJson(JSONObject object) {
            // A fresh AppUpdateEntity serves only as the parser, and parseFromResp returns null if
            // the mapping throws.
            return new AppUpdateEntity().parseFromResp(object);
        }
    });
    }
}
