/*
 * Concrete BaseRequest subclass whose constructors only pass their arguments up unchanged.
 */
package cn.com.dalbeno.hunanproutils.okhttp.request;

import android.content.Context;

public class ComRequest extends BaseRequest {
    public ComRequest(Context context, String method, Object params){
        super(context, method, params);
    }
    /**
     * Same as above, also forwarding noDES to BaseRequest.
     */
    public ComRequest(Context context, String method, Object params, boolean noDES){
        super(context, method, params, noDES);
    }

}
