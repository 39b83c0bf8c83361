/*
 * Callback that receives a permission request's code, the requested permissions and the matching
 * grant results.
 */
package com.cn.elnenix.room.util.permissionmassage;

/**
 * 申请权限结果的回调类
 */
public interface IPermissionCallback {
    void onPermissionCallback(int permissionsRequestCode, String[] permissions, int[] grantResults);
}
