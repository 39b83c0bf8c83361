/*
 * Lazily creates one shared Volley queue from the application context, so the queue never holds an
 * activity. Only the first caller's context is used.
 */
package com.cn.elnenix.room.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局共用一个 Volley 请求队列
 */
public class RequestQueueUtil {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
