/*
 * Turns BaseRequest objects into asynchronous OkHttp calls and sends the callback outcomes through
 * one result path. Each preform method hands off to a do method, which builds a Request, creates a
 * call on NetManager's client and enqueues it. Network errors, non-2xx statuses and successful
 * bodies all reach onHandleResponse. That method may DES-decode the text, parses it into a
 * ResponseContent, runs NetManager's filter chain on it and then calls the handler. Only
 * successful GET and form POST replies for requests with noDES false are decoded.
 */
package cn.com.dalbeno.hunanproutils.okhttp.disp;

import android.text.TextUtils;
import android.util.Log;

import cn.com.dalbeno.hunanproutils.okhttp.ApiCode;
import cn.com.dalbeno.hunanproutils.okhttp.HttpException;
import cn.com.dalbeno.hunanproutils.okhttp.NetDispatch;
import cn.com.dalbeno.hunanproutils.okhttp.NetManager;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseContent;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseHandler;
import cn.com.dalbeno.hunanproutils.okhttp.apiconst.ApiConstUtil;
import cn.com.dalbeno.hunanproutils.okhttp.request.BaseRequest;
import com.cn.elnenix.room.util.DESUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DefaultDispatcher implements NetDispatch {

    private static final int MAX_PARAM_LEN = 300;
    /**
     * Supplies the OkHttp client, the ApiContext and the filter chain; it must be non-null, since
     * every request path dereferences it.
     */
    private NetManager mNetManager;

    public DefaultDispatcher(NetManager netManager) {
        mNetManager = netManager;
    }

    @Override
    public void preformRequestGet(BaseRequest request, ResponseHandler<?> responseHandler) {
        String param = mNetManager.getApiContext().makeParam(request);

            doGet(request, param, responseHandler);

    }

    @Override
    public void preformRequest(BaseRequest request, ResponseHandler responseHandler) {
        String param = mNetManager.getApiContext().makeParam(request);

   // The form body is whatever ApiContext.makeParam returned; the request object itself supplies
   // only the URL and its noDES flag.
   doPost(request, param,  responseHandler);
    }
    @Override
    public void preformPostFile(String url,String contentType, String filePath,ResponseHandler<?> responseHandler){
        postFile(url,contentType,filePath,responseHandler);
    }

    @Override
    public void preformPost(BaseRequest post, Map<String,String>params, ResponseHandler<?> handler){
        doPostHD(post,params,handler);
    }

    protected void doGet(final BaseRequest request,
                                          String param, final ResponseHandler responseHandler) {
        try {
            // getParamUrl builds the query from the request's parameter map, so that map must
            // already be filled by getParams or the URL carries no query.
            String
                    url =request.getParamUrl();
            Log.e("url","url:"+url);
            Request okRequest=new Request.Builder()
                    .url(url)
                    .build();
            Call call=mNetManager.getClient().newCall(okRequest);
            // enqueue returns at once; both callback methods run later on an OkHttp worker thread,
            // not the Android main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failure: status -1 and no body, so onHandleResponse wraps the
                    // IOException in an empty ResponseContent and reports onFailed.
                    onHandleResponse(true, responseHandler, -1, null, null, e, request.noDES, false);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()){
                        ResponseBody body=response.body();
                        // string() reads the whole body into memory and closes it, so this path
                        // needs no separate close.
                        String s=body.string();

                        // noDES is passed as isFile, so a request with noDES true gets its reply
                        // parsed without DES decoding.
                        onHandleResponse(false, responseHandler, response.code(), response.headers(), s, null, request.noDES, false);
                    } else {
                        onHandleError(responseHandler, response);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Building or enqueueing errors, such as a malformed URL rejected by Request.Builder,
            // are reported at once on the caller's thread with ERROR_LOCAL.
            onHandleResponse(true, responseHandler, ApiCode.ERROR_LOCAL, null, null, new HttpException(ApiCode.ERROR_LOCAL, "request error"), request.noDES, false);
        }
    }

    /**
     * Sends params as a JSON object body to the base URL with no query string; a map from
     * getParams gives a body with the single key request.
     */
    public  void doPostHD(final BaseRequest post, Map<String,String>params, final ResponseHandler responseHandler){

        String url = post.getUrl();
        JSONObject paramJsonObject = new JSONObject(params);

        MediaType MEDIA_TYPE_JSON =MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON,
                paramJsonObject.toString());

        Request okRequest=new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

      Call call=mNetManager.getClient().newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onHandleResponse(true, responseHandler, -1, null, null, e, post.noDES, true);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    ResponseBody body=response.body();
                    String s=body.string();

                    // isPost true turns decoding off whatever noDES says, so the JSON reply is
                    // parsed as received.
                    onHandleResponse(false, responseHandler, response.code(), response.headers(), s, null, post.noDES, true);
                } else {
                    onHandleError(responseHandler, response);
                }

            }
        });

    }
    public void doPost(final BaseRequest post, String param ,final ResponseHandler responseHandler){

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),param);
        Request okRequest=new Request.Builder()
                .url(post.getUrl())
                .post(requestBody)
                .build();
        Call call=mNetManager.getClient().newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Status 0 and isFile true change nothing here because the body is null; the
                // handler gets onFailed built from the exception.
                onHandleResponse(true, responseHandler, 0, null, null, e, true, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    ResponseBody body=response.body();
                    String s=body.string();
                    onHandleResponse(false, responseHandler, response.code(), response.headers(), s, null, post.noDES, false);
                } else {
                    onHandleError(responseHandler, response);
                }

            }
        });
    }
    //文件上传
    public void postFile(String url,String contentType,String filePath,final ResponseHandler responseHandler) {
        // The file is the raw request body with the given content type; a missing file shows up
        // only when OkHttp writes the body, through onFailure.
        File file = new File(filePath);
        Log.i("postFile","url:"+url);
        RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), file);
        Request okRequest=new Request.Builder()
                .url(url)
                .post(fileBody)
                .build();
        Call call=mNetManager.getClient().newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onHandleResponse(true, responseHandler, 0, null, null, e, true, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    ResponseBody body=response.body();
                    String s=body.string();
                    onHandleResponse(false, responseHandler, response.code(), response.headers(), s, null, true, false);
                } else {
                    onHandleError(responseHandler, response);
                }

            }
        });
    }

    /**
     * 非2xx的响应：关闭响应并按出错回调
     */
    protected void onHandleError(ResponseHandler responseHandler, Response response) {
        // Closing releases the connection without reading the body; code, headers and message stay
        // readable afterwards.
        response.close();
        // The HttpException carries the HTTP status and reason phrase and becomes the throwable of
        // the empty ResponseContent passed to onFailed.
        onHandleResponse(true, responseHandler, response.code(), response.headers(), null,
                new HttpException(response.code(), response.message()), true, false);
    }

    /**
     *
     * @param failed
     *           true表示出错
     * @param responseBody
     *           原始数据
     * @param error
     *            异常
     */
    protected void onHandleResponse(boolean failed,
                                    ResponseHandler responseHandler, int statusCode, Headers headers,
                                    String responseBody, Throwable error, boolean isFile, boolean isPost) {
        ResponseContent responseInfo = null;
        if (responseBody != null) {

            String content = responseBody;
            try {

                // Decoding needs isFile false, isPost false and some text: doGet with noDES false
                // passes false and false, so it decodes with DES_KEY, while doPostHD and postFile
                // skip decoding.
                if (!isFile && !TextUtils.isEmpty(content) && !isPost) {
                    content = DESUtil.decode(ApiConstUtil.DES_KEY, responseBody);
                }
                Log.i("DefaultDispatcher", "response:"+content);
                if (!TextUtils.isEmpty(content)) {
                    responseInfo = ResponseContent.createByJson(content);
                }

            } catch (Exception e) {
                // Decode or parse errors are swallowed, and responseInfo stays null; a bad 2xx
                // body therefore still reaches the handler's onHandleResponse as an empty content.
                e.printStackTrace();
            }
        }
        if (responseInfo == null) {
            responseInfo = ResponseContent.createEmpty(error);
        }

        if (responseInfo != null) {
            // Filters see every result, success or failure, before the handler does.
            mNetManager.getFilterChain().onFilter(responseInfo);
        }
        if (responseHandler != null) {
            // The failed flag, not the parsed code, picks the path: any 2xx reply goes to
            // onHandleResponse, even if its JSON reports an error.
            if (failed) {
                if(responseInfo==null){

                    responseHandler.onFailed("-1", "服务器连接失败", null);
                }else{
                    responseHandler.onFailed(responseInfo.code, responseInfo.msg, responseInfo.throwable);
                }
            } else {
                responseHandler.onHandleResponse(responseInfo);
            }
        }
    }

}
