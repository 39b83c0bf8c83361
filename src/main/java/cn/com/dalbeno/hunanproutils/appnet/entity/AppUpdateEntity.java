/*
 * Holds the update-check reply. BaseResponseEntity fills its public fields from JSON and finds the
 * class through the AppUpdateEntity type argument.
 */
package cn.com.dalbeno.hunanproutils.appnet.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;

import java.io.Serializable;

public class AppUpdateEntity extends BaseResponseEntity<AppUpdateEntity> implements Serializable {
    public String url;
    public String apkUrl;
    public String apkName;
    public String apkVersionCode;
    public String content;
    public String updateStyle;
    public String apkUpdateStyle;
    public int version;
}
