/*
 * Turns a Volley error into a short Chinese message chosen by the simple name of the error's
 * class. One overload shows the message as a toast on the given Activity, and the other returns it
 * as a string.
 */
package com.cn.elnenix.room.util;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.elnenix.room.widget.CommenToast;

public class VolleyErrorUtiles {
    public static void toastError(Activity context, VolleyError error) {
        // Class.toString yields text like "class com.android.volley.ServerError", so the part
        // after the last dot is "ServerError". Subclasses with other names match neither branch.
        String allName = error.getClass().toString();
        int lastIndex = allName.lastIndexOf(".");
        String name = allName.substring(lastIndex + 1);
        if (name.equals("NoConnectionError")) {
            CommenToast.show(context,"请检查您的网络设置",Toast.LENGTH_SHORT);
        }else if(name.equals("ServerError")) {
            CommenToast.show(context,"找不到服务器！",Toast.LENGTH_SHORT);
        }
    }
    public static String toastError( VolleyError error) {
        String allName = error.getClass().toString();
        int lastIndex = allName.lastIndexOf(".");
        String name = allName.substring(lastIndex + 1);
        if (name.equals("NoConnectionError")) {
      return      "请检查您的网络设置";
        }else if(name.equals("ServerError")) {
       return    "找不到服务器！";
        }
       // Any other error type yields an empty string instead of a message.
       return "";
    }

}
