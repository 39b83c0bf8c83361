/*
 * Entry point for network calls. One lazily created instance owns the OkHttpClient, the response
 * FilterChain, the ApiContext and a DefaultDispatcher, and each send or post method forwards to
 * that dispatcher. The dispatcher receives this manager and can reach the client, filters and
 * context through the getters. setBaseUrl changes the base url that ApiContext.wrapperUrl prefixes
 * to request paths.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import cn.com.dalbeno.hunanproutils.okhttp.disp.DefaultDispatcher;
import cn.com.dalbeno.hunanproutils.okhttp.request.BaseRequest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetManager {


    private static NetManager mInstance;

    private OkHttpClient mClient;

    private FilterChain mFilterChain;

    private ApiContext mApiContext;

    private NetDispatch mNetDispatch;

    private NetManager() {
        // default TLS settings: certificates and host names are verified
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .build();
        mFilterChain = new FilterChain();
        // Also replaces the static context in ApiContextHelper, so both hold the same object after
        // construction.
        mApiContext = ApiContextHelper.newApiContext();
        // Built last so the client, filters and context already exist if the dispatcher reads them
        // from the manager it is given.
        mNetDispatch = new DefaultDispatcher(this);
    }

    public static NetManager getInstance() {
        // The second check inside the lock stops two threads that both saw null from building two
        // managers.
        if (null == mInstance) {
            synchronized (NetManager.class) {
                if (null == mInstance) {
                    mInstance = new NetManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Affects requests whose url is wrapped after this call, as ApiContext reads the field each
     * time.
     */
    public void setBaseUrl(String url){
        checkApiContext();
        mApiContext.setUrl(url);
    }


    /**
     * Cannot fail after construction, since the constructor always sets mApiContext.
     */
    private void checkApiContext() {
        if (null == mApiContext) {
            throw new NullPointerException("Please new ApiContext first!");
        }
    }

    public void addResponseFilter(ResponseFilter responseFilter) {
        mFilterChain.add(responseFilter);
    }

    public void removeResponseFilter(ResponseFilter responseFilter) {
        mFilterChain.remove(responseFilter);
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public FilterChain getFilterChain() {
        return mFilterChain;
    }

    public ApiContext getApiContext() {
        return mApiContext;
    }

    public NetDispatch getNetDispatch() {
        return mNetDispatch;
    }

    /**
     * The send and post methods only forward; threading and callback order are up to the
     * NetDispatch.
     */
    public void sendRequest(BaseRequest request, ResponseHandler<?> responseHandler) {
        mNetDispatch.preformRequest(request, responseHandler);
    }

    public void sendGetRequest(BaseRequest request, ResponseHandler<?> responseHandler) {
        mNetDispatch.preformRequestGet(request, responseHandler);
    }


    public void postFile(String url, String contentType, String filePath, ResponseHandler<?> responseHandler) {
        mNetDispatch.preformPostFile(url, contentType, filePath, responseHandler);
    }

    public void sendPostRequest(BaseRequest request, Map<String, String> param, ResponseHandler<?> responseHandler){
        mNetDispatch.preformPost(request, param, responseHandler);
    }
}
