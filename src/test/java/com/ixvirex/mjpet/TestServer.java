package com.ixvirex.mjpet;

import android.os.Looper;

import com.ixvirex.mjpet.utils.Utils;

import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import stubserver.ContentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub content server once for the test JVM, points the app at it, and waits for the app's async work. */
public final class TestServer {

    /**
     * The stub server's base URL. It is null until start() has run.
     */
    public static String url;

    public static void start() {
        try {
            // A system property, not a static, records the running server, so every test in the
            // JVM reuses the one server rather than starting another.
            if (System.getProperty("mjpet.server") == null) {
                // Port 0 lets the OS pick a free port; the port returned goes into both URLs.
                int port = ContentServer.start(0);
                System.setProperty("mjpet.server", "http://127.0.0.1:" + port);
                System.setProperty("mjpet.wxapi", "http://127.0.0.1:" + port);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        url = System.getProperty("mjpet.server");
        // Set on every call, so a test that left Utils.BASEURL pointing elsewhere does not affect
        // the next test.
        Utils.BASEURL = url;
        Utils.WXURL = url;
    }

    /** A server of the test's own that answers every request with this body (HTTP 200) and adds each path asked for to asked. */
    public static String answering(String body, List<String> asked) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                // This runs on the server's thread, so the caller must pass a thread-safe list
                // (the tests pass a synchronizedList).
                asked.add(ex.getRequestURI().getPath());
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                // The length becomes Content-Length. An empty body gives 0, which HttpServer
                // treats as a chunked response, not an empty one.
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: HTTP calls end on other threads and post back to it. */
    public static void waitFor(Callable<Boolean> condition) {
        // A wall-clock limit of 10 s, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Gives the HTTP threads real time to finish and post back to the main looper.
                Thread.sleep(20);
            }
            // One last check after the deadline. assertTrue's AssertionError is an Error, so the
            // catch below does not wrap it; exceptions thrown by the condition are wrapped.
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while: long enough for answers on their way to arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition is false for 1 s of wall time, so waitFor keeps running the looper that
        // long and stays well within its 10 s limit.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lets the main looper's clock run on (delayed work such as the splash). */
    public static void idleFor(long ms) {
        // Only advances Robolectric's clock. No real time passes, so answers still in flight on
        // other threads are not waited for.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
