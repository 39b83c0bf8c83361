/*
 * A Handler on the main looper that passes each message to a weakly held callback. A message is
 * dropped once the callback has been collected or setValid(false) has been called.
 */
package com.cn.elnenix.room.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：消息交给回调，回调失效后丢弃
 */
public class WrapHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep the callback, such as an activity, alive.
     */
    private final WeakReference<HandlerCallback> mCallback;
    private boolean mValid = true;

    public WrapHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<HandlerCallback>(callback);
    }

    /**
     * Turning this off drops messages as they are handled; they stay in the queue until then.
     */
    public void setValid(boolean valid) {
        mValid = valid;
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback callback = mCallback.get();
        if (mValid && callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }
}
