/*
 * Concrete BaseRequest subclass adding no behavior of its own.
 */
package cn.com.dalbeno.hunanproutils.okhttp.request;

public class ZnjjComRequest extends BaseRequest {

    public ZnjjComRequest(boolean isSmartApi, String method, Object params) {
        super(isSmartApi,method,params);
    }


    /**
     * Forwards to BaseRequest without the isSmartApi flag.
     */
    public ZnjjComRequest(String method,Object params){
        super(method, params);

    }

}
