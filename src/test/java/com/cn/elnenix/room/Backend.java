package com.cn.elnenix.room;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Test helper: one backend stand-in per test JVM, and waiting for replies on the main looper. */
public final class Backend {
    private static StubServer server;

    /** A fresh stand-in with seeded state, reached through the proxy setting. */
    public static synchronized StubServer restart() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new StubServer();
        server.startAsProxy();
        return server;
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

    private Backend() {
    }
}
