/*
 * Declares four ways a request can be carried out: a default request, a GET, a file upload from a
 * path and a POST with form fields, each reporting to a ResponseHandler.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import cn.com.dalbeno.hunanproutils.okhttp.request.BaseRequest;

import java.util.Map;

public interface NetDispatch {

    public void preformRequest(BaseRequest req, ResponseHandler<?> responseHandler);

    void preformRequestGet(BaseRequest request, ResponseHandler<?> responseHandler);

    void preformPostFile(String url, String contentType, String filePath, ResponseHandler<?> responseHandler);

    void preformPost(BaseRequest request, Map<String, String> fields, ResponseHandler<?> responseHandler);
}
