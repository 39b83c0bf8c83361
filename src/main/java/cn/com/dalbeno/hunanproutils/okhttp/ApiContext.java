/*
 * Builds request URLs and query strings. wrapperUrl appends a request's model_method to the base
 * url, and makeParam encodes the request's parameter map as key=value pairs joined by '&'.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import cn.com.dalbeno.hunanproutils.okhttp.request.BaseRequest;

import java.net.URLEncoder;
import java.util.Map;

public class ApiContext {

    private String url = "http://classroom.example:8080/service-2/app/student/";
    private String param;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String wrapperUrl(BaseRequest request) {
        return doWrapperUrl(request);
    }

    private String doWrapperUrl(BaseRequest request) {
        // No separator is added, so the base url must end in "/"; for example, a base ending in
        // "student/" plus "version/isUpdate" gives "student/version/isUpdate".
        return url + request.model_method;
    }

    public String makeParam(BaseRequest request) {
        return doMakeParam(request, request.getParams());
    }

    private String doMakeParam(BaseRequest request, Map<String, String> params) {
        try {
            String requestParam = "";
            if (null != params && !params.isEmpty()) {
                StringBuilder sb = new StringBuilder(512);
                for (String key : params.keySet()) {
                    // Values are URL-encoded as UTF-8 but keys are not, and pair order follows the
                    // map's key iteration. A null value makes encode throw, which ends in the
                    // exception below.
                    sb.append(key).append('=').append(URLEncoder.encode(params.get(key), "utf-8")).append('&');
                }
                // Drops the trailing '&' the loop leaves. The map is non-empty here, so at least
                // one '&' exists; a null or empty map yields "".
                sb.setLength(sb.length() - 1);
                requestParam = sb.toString();
            }
            return requestParam;
        } catch (Exception e) {
            e.printStackTrace();
            // Any encoding failure surfaces to the caller as an unchecked "invalid request" error.
            throw new RuntimeException("invalid request", e);
        }
    }
}
