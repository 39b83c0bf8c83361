/*
 * Describes one API call: a method name that becomes the last URL segment, a parameter object
 * turned into JSON by Gson, and flags that pick the base URL and whether that JSON is DES-encoded.
 * getParams puts the JSON under the single key request in mParamsMap, and getParamUrl turns that
 * map into a URL-encoded query for GET. Constructors that reach BaseRequest(boolean, String,
 * Object) fill the map; with the others it stays empty until getParams is called.
 */
package cn.com.dalbeno.hunanproutils.okhttp.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dalbeno.hunanproutils.okhttp.apiconst.ApiConstUtil;
import com.cn.elnenix.room.util.DESUtil;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    /**
     * Gson JSON text of the constructor's params object; it becomes the value stored under the
     * request key.
     */
    String params;
    /**
     * Base for the isSmartApi target, so doZJWrapperUrl yields DEFAULT_URL plus the method name.
     */
    private String url =ApiConstUtil.DEFAULT_URL;

    protected String mMethod;
    protected JSONObject mParams;
    protected SecurityType mSecurityType;
    public JSONObject jsonParams  =new JSONObject();
    public String model_method;
    /**
     * Holds at most the one request entry written by getParams; repeated calls overwrite it.
     */
    Map<String,String>mParamsMap= new HashMap<>();
    protected Context mContext;
    /**
     * When true, getParams sends plain JSON; DefaultDispatcher also passes this flag as isFile,
     * which skips decoding of the reply.
     */
    public boolean noDES = false;
    /**
     * Chooses the base URL; the Context constructors leave it false, so those requests target the
     * community base.
     */
    public boolean isSmartApi = false;

    public BaseRequest() {

    }



    /**
     *
     * @param method
     *            接口方法名，请参考 接口文档说明
     * @param params
     *            接口参数
     * @param securityType
     *            枚举类型，DEV_REGISTER(1):设备注册、USER_LOGIN(2):用户登录、NONE(0):默认类型
     */

    public BaseRequest(Context context, String method, Object params,  SecurityType securityType) {
        mContext=context;
        this.mMethod=method;
        this.params= new Gson().toJson(params).toString();
    }

    /**
     *
     * @param method
     *            接口方法名，请参考 接口文档说明
     * @param params
     *            接口参数
     * @param securityType
     *            枚举类型，DEV_REGISTER(1):设备注册、USER_LOGIN(2):用户登录、NONE(0):默认类型
     * @param noDes
     *          为true时不进行加密
     */
    public BaseRequest(Context context,String method,Object params,SecurityType securityType,boolean noDes){
        this.mContext=context;
        this.mMethod=method;
        this.params=new Gson().toJson(params).toString();
        this.noDES =noDes;
        Log.i("DefaultDispatcher请求", mMethod);
    }

    /**
     *
     * @param isSmartApi
     *          调用何种接口，社区还是平台
     *              true 为平台接口
     * @param method
     *          接口方法名
     */
    public BaseRequest(boolean isSmartApi,String method){
        this.isSmartApi = isSmartApi;
        this.mMethod = method;
    }

    /**
     *
     * @param isSmartApi
     *          调用何种接口，社区还是平台
     *              true 为平台接口
     * @param method
     *          接口方法名
     * @param params
     *          接口参数
     */
    public BaseRequest(boolean isSmartApi,String method,Object params){
        this.isSmartApi = isSmartApi;
        this.mMethod = method;
        this.params= new Gson().toJson(params).toString();
        Log.i("DefaultDispatcher请求", mMethod);
        // Fills mParamsMap at once; noDES is still false here, so the request entry is
        // DES-encoded.
        getParams();
    }

    /**
     *
     * @param method
     *            接口方法名，请参考 接口文档说明
     * @param params
     *            接口参数
     */
    public BaseRequest(Context context, String method, Object params) {
        this(context, method, params,  SecurityType.NONE);
        Log.i("DefaultDispatcher请求", mMethod);
    }

    /**
     *
     * @param method
     *            接口方法名，请参考 接口文档说明
     * @param params
     *            接口参数
     * @param noDES
     *          为true时不进行加密
     */
    public BaseRequest(Context context,String method,Object params,boolean noDES){
        this(context, method, params,  SecurityType.NONE,noDES);
    }
    /**
     *
     * @param method
     *              接口方法名
     * @param params
     *              接口参数
     *              以平台为目标服务器
     */
    public BaseRequest(String method,Object params){
        this(true,method,params);
    }
    protected enum SecurityType {
        NONE(0), // 无需加密
        DEV_REGISTER(1), // 注册dev
        USER_LOGIN(2); // 登录user

        private int type;

        private SecurityType(int t) {
            type = t;
        }

        public int getType() {
            return type;
        }
    };


    public Context getContext(){
        return this.mContext;
    }


    /**
     * Encodes params with DES_KEY unless noDES is set, stores the result under request and returns
     * the same map object, not a copy.
     */
    public   Map<String,String>getParams(){
        if(noDES){
            mParamsMap.put("request",params);
        }else {
            mParamsMap.put("request",DESUtil.encode(ApiConstUtil.DES_KEY, params));
        }

        return mParamsMap;
    }
    public  String doCommunityWrapperUrl(){
        // Fixed base with the same text as UODATE_URL: method m gives UODATE_URL plus m, while
        // doZJWrapperUrl gives UODATE_URL plus student/m.
        return "http://api.example:8080/service-2/app/"+mMethod;
    }
    public  String doZJWrapperUrl(){
        return url+mMethod;
    }
    public  String doWrapperUrl(boolean isSmartApi){
        if(isSmartApi){
            return doZJWrapperUrl();
        }else {
            return doCommunityWrapperUrl();
        }

    }

    public  String doMakeParam(){
        String ret="";
        try {
            // An empty map yields an empty string, which getParamUrl treats as no query.
            if(mParamsMap!=null&&!mParamsMap.isEmpty()){
                StringBuilder mParamsBuf = new StringBuilder(512);
                for(String key:mParamsMap.keySet()){

                    mParamsBuf.append(key);
                    mParamsBuf.append('=');
                    // Keys are appended raw and values are URL-encoded as UTF-8; a null value
                    // makes encode throw, and that becomes the RuntimeException below.
                    mParamsBuf.append(URLEncoder.encode(mParamsMap.get(key), "utf-8"));
                    mParamsBuf.append('&');

                }
                // Drops the trailing '&', so request=abc& becomes request=abc; the map is
                // non-empty here, so there is always a character to drop.
                mParamsBuf.setLength(mParamsBuf.length() - 1);
                ret=mParamsBuf.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Thrown unchecked, so doGet's catch reports it as ERROR_LOCAL.
            throw new RuntimeException("invalid request", e);
        }
        return ret;
    }
    /**
     * get方法,获取请求的全路径
     * @return
     */
    public  String getParamUrl() {
        // For example, a smart API call for method m yields DEFAULT_URL plus m?request= followed
        // by the encoded value.
        String ret = doMakeParam();
        String url = doWrapperUrl(isSmartApi);
        if(!TextUtils.isEmpty(ret)){
            url = url + "?" + ret;
            Log.e("DefaultDispatcher请求命令", url);
        }
        return url;
    }

    /**
     *
     * @return  返回服务器地址
     */
    public   String getUrl(){

        // Base URL only, without the query; the POST paths use it because they send their
        // parameters in the body.
        return doWrapperUrl(isSmartApi);
    }

    public void addJsonParameter(String k,String v) {
        try {
            jsonParams.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void addJsonParameter(String k,JSONObject v) {
        try {
            jsonParams.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
