/*
 * String helper for showing values that may be null.
 */
package com.cn.elnenix.room.util;

public class StringUtil {
    /** null 显示为空串 */
    public static String nullString(String s) {
        return s == null ? "" : s;
    }
}
