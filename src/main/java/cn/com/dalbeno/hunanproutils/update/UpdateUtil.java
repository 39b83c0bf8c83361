package cn.com.dalbeno.hunanproutils.update;

/**
 * 应用升级工具（下载与安装见 ApkUpdateToolUtil）
 */
public class UpdateUtil {
}
