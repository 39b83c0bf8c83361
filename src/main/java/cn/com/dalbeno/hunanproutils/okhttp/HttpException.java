/*
 * Unchecked error carrying a numeric code and message as public fields; getMessage() stays null
 * because super is called without one.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

public class HttpException extends RuntimeException {

    public int errorCode;
    public String errorMsg;

    public HttpException(int err, String msg) {
        errorCode = err;
        errorMsg = msg;
    }
}
