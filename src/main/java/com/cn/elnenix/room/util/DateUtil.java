/*
 * Current wall-clock time in milliseconds since the epoch.
 */
package com.cn.elnenix.room.util;

public class DateUtil {
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }
}
