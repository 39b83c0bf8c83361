/*
 * Lets an activity follow physical rotation. init stores the activity, and start builds one
 * orientation listener and enables it. onDegrees maps each reading to an orientation, and stop
 * disables the listener but keeps it, so start can enable it again.
 */
package com.cn.elnenix.room.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 跟随设备方向传感器切换横竖屏：start 后手机转到哪个方向，页面就转到哪个方向；stop 停止跟随。
 */
public class ScreenSwitchUtil {

    private Activity activity;
    private OrientationEventListener listener;
    private int current = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private ScreenSwitchUtil() {
    }

    public static ScreenSwitchUtil init(Activity activity) {
        ScreenSwitchUtil util = new ScreenSwitchUtil();
        util.activity = activity;
        return util;
    }

    public void start(Activity activity) {
        // start may be given a different activity than init; later orientation changes go to this
        // one.
        this.activity = activity;
        if (listener == null) {
            listener = new OrientationEventListener(activity.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onDegrees(degrees);
                }
            };
        }
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void stop() {
        if (listener != null) {
            listener.disable();
        }
    }

    /** 偏离正方向 30 度以内才算转到该方向，免得在 45 度附近来回切 */
    private void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || activity == null) {
            return;
        }
        int target;
        // At 90 degrees the reading falls in 60–120 and gives reverse landscape, and 270 gives
        // landscape. Readings near 180 and in the gaps between bands keep the current orientation.
        if (degrees >= 330 || degrees <= 30) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees >= 60 && degrees <= 120) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 240 && degrees <= 300) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        // current survives stop and start, so the same orientation is never requested twice in a
        // row.
        if (target != current) {
            current = target;
            activity.setRequestedOrientation(target);
        }
    }
}
