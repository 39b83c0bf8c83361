/*
 * Response entity with two public string fields, key and url, typed on itself.
 */
package cn.com.dalbeno.hunanproutils.okhttp.file;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;

public class FileInfo extends BaseResponseEntity<FileInfo> {
    public String key;
    public String url;
}
