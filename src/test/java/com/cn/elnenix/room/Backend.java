package com.cn.elnenix.room;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.elnenix.room.entity.UserLogin;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Test helper: one backend stand-in per test JVM, and waiting for replies on the main looper. */
public final class Backend {
    private static StubServer server;
    /** Volley requests queued since restart() and not yet finished. */
    private static final Set<Request<?>> inFlight = ConcurrentHashMap.newKeySet();
    private static final RequestQueue.RequestEventListener TRACK = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            inFlight.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            inFlight.remove(request);
        }
    };

    /** A fresh stand-in with seeded state, reached through the proxy setting. */
    public static synchronized StubServer restart() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new StubServer();
        server.startAsProxy();
        RequestQueue queue = RequestQueueUtil.getRequestQueue(RuntimeEnvironment.getApplication());
        queue.removeRequestEventListener(TRACK);
        queue.addRequestEventListener(TRACK);
        inFlight.clear();
        return server;
    }

    /** Stores the seeded student zhangsan (s1001, class c01) as logged in, as LoginActivity does. */
    public static void login() {
        UserLogin u = new UserLogin();
        u.studentId = "s1001";
        u.classId = "c01";
        u.name = "张三";
        u.phone = "13800000001";
        u.loginName = "zhangsan";
        MainApplication.getPreferenceManager().setCurPwd("123456");
        JsonParamUtil.saveLoginInfo(u);
    }

    /** The text of the latest CommenToast, or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toasttext)).getText().toString();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until every Volley request queued since restart() has replied. */
    public static void settle() throws InterruptedException {
        await(inFlight::isEmpty);
    }

    private Backend() {
    }
}
