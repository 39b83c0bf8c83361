/*
 * Keeps one WebSocket open to WS_URL plus the stored user id while the service runs. Incoming text
 * is parsed as JSON on OkHttp's thread, and a "sign" message is posted to the main thread, which
 * plays a sound and opens DialogActivity with the message's "signed" value. On failure the socket
 * field is cleared, so the next onStartCommand opens a new connection. onDestroy closes the socket
 * and stops the sound.
 */
package com.cn.elnenix.room.WebSocket;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.activity.Dialog.DialogActivity;
import com.cn.elnenix.room.util.PlayVoiceUtil;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 与后台保持 WebSocket 长连接（当前登录的学生），收到老师发起的签到后弹出签到框
 */
public class WebSocketService extends Service {
    private static final String TAG = "WebSocketService";
    public static final String WS_URL = "ws://api.example:8080/service-2/websocket/";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String studentId = MainApplication.getPreferenceManager().getUserId();
        // Connects only when no socket is held and a user id is stored, so repeated startService
        // calls do not open a second connection.
        if (webSocket == null && !TextUtils.isEmpty(studentId)) {
            Request request = new Request.Builder().url(WS_URL + studentId).build();
            webSocket = client.newWebSocket(request, new Listener());
        }
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and reconnects.
        return START_STICKY;
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket ws, String text) {
            // Text that is not JSON is caught and logged together with the raw message.
            try {
                JSONObject msg = new JSONObject(text);
                // Only messages whose type is "sign" are acted on; all others are ignored.
                if ("sign".equals(msg.optString("type"))) {
                    final String signed = msg.optString("signed");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showSignDialog(signed);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "message " + text, e);
            }
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            Log.e(TAG, "websocket", t);
            // Cleared only when the failed socket is the current one, so a stale callback cannot
            // drop a newer connection. Nothing reconnects until onStartCommand runs again.
            if (webSocket == ws) {
                webSocket = null;
            }
        }
    }

    private void showSignDialog(String signed) {
        PlayVoiceUtil.playVoice(this);
        Intent intent = new Intent(this, DialogActivity.class);
        // NEW_TASK is required because the activity is started from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("signed", signed);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, null);
            webSocket = null;
        }
        PlayVoiceUtil.stopVoice();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
