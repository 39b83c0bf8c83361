/*
 * Holds one public string constant, the key "request", and no behaviour.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

public class CommonParameter {

    public static final String REQUEST_KEY = "request";
}
