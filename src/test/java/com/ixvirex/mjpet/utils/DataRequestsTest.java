/*
 * Checks that the GET and POST async tasks deliver a body or an error to a DataCallback on the
 * main looper, and that the synchronous DataUtils GET returns the body or an empty string. The
 * callback prefixes "off main " when it runs on another thread, so each exact comparison also
 * fails if a result arrives off the main thread.
 */
package com.ixvirex.mjpet.utils;

import android.os.Looper;

import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.interfaces.DataCallback;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataRequestsTest {

    private String answer;
    private final DataCallback callback = new DataCallback() {
        public void callbackBookBean(String result) {
            answer = onMain() + result;
        }

        public void callbackError() {
            answer = onMain() + "error";
        }
    };

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static String onMain() {
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ";
    }

    /**
     * Clears the answer after reading it, so the next wait cannot see the previous request's
     * result.
     */
    private String await() {
        TestServer.waitFor(() -> answer != null);
        String a = answer;
        answer = null;
        return a;
    }

    @Test
    public void tasksAnswerOnTheMainThread() throws Exception {
        new GetDataAsyncTask(callback).execute(TestServer.url + "/api/book/info/1");
        assertTrue(await().contains("\"name\":\"星河剑主\""));
        int closed;
        // Binding port 0 yields a free port; once the socket is closed nothing listens there, so
        // the GET fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        new GetDataAsyncTask(callback).execute("http://127.0.0.1:" + closed + "/api/random");
        assertEquals("error", await());

        String list = TestServer.url + "/api/category/list/1/1";
        new PostDataAsyncTask(callback).execute(list, "{\"state\":1,\"start\":0,\"size\":5}");
        assertEquals(1, DataUtils.parseAllBookBeanInfo(await()).getData().getList().size());
        // A body that is not JSON makes the POST report an error.
        new PostDataAsyncTask(callback).execute(list, "not json");
        assertEquals("error", await());

        assertTrue(DataUtils.sendJsonGet(TestServer.url + "/api/hotsearch/1").startsWith("{\"status\":200"));
        // An unknown book id makes the synchronous GET return "", and parsing "" gives null.
        assertEquals("", DataUtils.sendJsonGet(TestServer.url + "/api/book/info/999"));
        assertNull(DataUtils.parseAllBookBeanInfo(""));
    }
}
