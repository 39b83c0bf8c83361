/*
 * Passes results from background callbacks to the thread that owns the given Handler: subclasses
 * call sendMessage, which wraps what, arg1 (arg2 is always 0) and a payload in a pooled Message
 * and queues it.
 */
package cn.com.dalbeno.hunanproutils.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 网络回调与界面之间的中介：结果以 Handler 消息交给界面线程
 */
public class BaseMediator {
    protected Context mContext;
    private final Handler mHandler;

    public BaseMediator(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void sendMessage(int what, int arg1, Object obj) {
        Message msg = mHandler.obtainMessage(what, arg1, 0, obj);
        mHandler.sendMessage(msg);
    }
}
