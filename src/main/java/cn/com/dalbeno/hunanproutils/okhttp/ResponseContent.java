/*
 * Holds one server reply: status code, message, page counts and a JSON data element filled by Gson
 * from the response text, plus a throwable, result text and file info.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import cn.com.dalbeno.hunanproutils.okhttp.file.FileInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class ResponseContent {

    private static final String CODE_OK = "00";

    public JsonElement data;

    public String code;
    public String msg;
    public int totalPages;
    public int totalComments;//该片条目数目

    public Throwable throwable;
    public String result;
    public FileInfo info;
    /**
     * Gson fills fields by matching names. Missing keys leave nulls and zero counts, and a null or
     * empty string gives null rather than an object.
     */
    public static ResponseContent createByJson(String args) {
        Gson gson = new Gson();
        return gson.fromJson(args, ResponseContent.class);
    }

    /**
     * Carries only the exception; code stays null, so isOK is false.
     */
    public static ResponseContent createEmpty(Throwable ex) {
        ResponseContent ret = new ResponseContent();
        ret.throwable = ex;
        return ret;
    }

    @Override
    public String toString() {
        return "ResponseContent{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", totalPages=" + totalPages +
                ", throwable=" + throwable +
                ", result='" + result + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * Comparing from the constant makes a null code give false instead of throwing.
     */
    public boolean isOK() {
        return CODE_OK.equals(code);
    }
}
