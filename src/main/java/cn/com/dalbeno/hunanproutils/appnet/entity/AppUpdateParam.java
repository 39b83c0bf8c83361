/*
 * Carries the app id and version that the update request is built from.
 */
package cn.com.dalbeno.hunanproutils.appnet.entity;

public class AppUpdateParam {

    public AppUpdateParam(String appId, int version){
        this.appId = appId;
        this.version = version;
    }
    public String appId;
    private int version;
}
