/*
 * Holds the server's success code and a local error code.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

public class ApiCode {

    public static final String CODE_OK = "00";

    public static final int ERROR_LOCAL = -1000;
}
