/*
 * Receives a request's outcome: onHandleResponse takes the raw ResponseContent, while onSuccess
 * and onFailed mirror OnResponseResult's callbacks.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

public interface ResponseHandler<T> {

    public void onSuccess(String resp_code, String content, int totalPages, T entity);

    public void onFailed(String resp_code, String content, Throwable exception);

    public void onHandleResponse(ResponseContent responseContent);

}
