/*
 * Tests the network layer against the restarted stub backend. SignMeditor's sign-history call is
 * checked through the Messages it posts to a main-looper Handler. NetManager's GET, form POST,
 * upload and JSON-post calls are checked through a ResponseHandler that records failures and raw
 * replies. Each `ask` clears the received messages, issues one request and waits for the first
 * reply.
 */
package com.cn.elnenix.room.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.entity.RespSignHistory;
import com.cn.elnenix.room.entity.requst.RespGignHistory;
import com.cn.elnenix.room.net.meditor.SignMeditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.dalbeno.hunanproutils.okhttp.HttpException;
import cn.com.dalbeno.hunanproutils.okhttp.NetManager;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseContent;
import cn.com.dalbeno.hunanproutils.okhttp.ResponseHandler;
import cn.com.dalbeno.hunanproutils.okhttp.request.ComRequest;

@RunWith(RobolectricTestRunner.class)
public class SignMeditorTest {
    /**
     * Filled on the main looper by the handler and read by the test thread after Backend.await.
     */
    private final List<Message> received = new ArrayList<>();
    private SignMeditor meditor;

    @Before
    public void setUp() throws Exception {
        Backend.restart();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the looper recycles the original once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        meditor = new SignMeditor(RuntimeEnvironment.getApplication(), handler);
    }

    private Message ask(String stuId, String pageNo) throws Exception {
        received.clear();
        // Class "c01" with 20 records per page. Only the student and page number vary.
        meditor.signHistory("c01", stuId, pageNo, "20");
        Backend.await(() -> !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void signHistoryDeliversSeededRecordsPageByPage() throws Exception {
        Message first = ask("s1001", "1");
        // On success, arg1 carries the page count: 3 pages of 20, with 5 on the last, means 45
        // records in all.
        assertEquals(SignMeditor.SIGN_HISTORY_S, first.what);
        assertEquals(3, first.arg1);
        RespSignHistory page1 = (RespSignHistory) first.obj;
        assertEquals(20, page1.data.size());
        assertEquals("2026-12-16 08:00", page1.data.get(0).createDate);

        RespSignHistory page3 = (RespSignHistory) ask("s1001", "3").obj;
        assertEquals(5, page3.data.size());
    }

    @Test
    public void unknownStudentIsRefusedWithTheBackendsMessage() throws Exception {
        // An unknown student gets the failure code, with the backend's own message text as the
        // payload.
        Message reply = ask("nobody", "1");
        assertEquals(SignMeditor.SIGN_HISTORY_F, reply.what);
        assertEquals("学生不存在", reply.obj);
    }

    /** What the OkHttp stack hands its handler: the reply, or the failed status. */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    /**
     * onSuccess records nothing; successful replies are captured whole by onHandleResponse. A
     * failure records the HttpException's status code, or the throwable itself for any other
     * error.
     */
    private final ResponseHandler<Object> recorder = new ResponseHandler<Object>() {
        @Override
        public void onSuccess(String code, String content, int totalPages, Object entity) {
        }

        @Override
        public void onFailed(String code, String content, Throwable e) {
            heard.add(e instanceof HttpException ? ((HttpException) e).errorCode : e);
        }

        @Override
        public void onHandleResponse(ResponseContent reply) {
            heard.add(reply);
        }
    };

    @Test
    public void anErrorStatusReachesTheHandlerOfAGetAJsonPostAndAnUpload() throws Exception {
        // A path the backend does not serve. All three transports must report it through onFailed
        // as status 404.
        ComRequest missing = new ComRequest(RuntimeEnvironment.getApplication(), "no/such",
                new RespGignHistory("c01", "s1001", "1", "20"));
        NetManager.getInstance().sendGetRequest(missing, recorder);
        NetManager.getInstance().sendPostRequest(missing, new HashMap<String, String>(), recorder);
        // An empty temporary file is enough for the upload to be sent.
        File upload = File.createTempFile("upload", ".txt");
        NetManager.getInstance().postFile(missing.getUrl(), "text/plain", upload.getPath(), recorder);
        Backend.await(() -> heard.size() == 3);
        // The int codes are boxed to Integers, so the list compares equal to three 404s in any
        // order.
        assertEquals(Arrays.asList(404, 404, 404), heard);
    }

    @Test
    public void aPostedRequestGoesToItsOwnAddressItsReplyIsReadAndItsParametersStayOutOfTheLog() throws Exception {
        // A real sign-history request for page 3, which holds 5 records.
        NetManager.getInstance().sendRequest(new ComRequest(RuntimeEnvironment.getApplication(),
                ApiConst.SIGN_HISTORY, new RespGignHistory("c01", "s1001", "3", "20")), recorder);
        Backend.await(() -> !heard.isEmpty());
        ResponseContent reply = (ResponseContent) heard.get(0);
        assertEquals("00", reply.code);
        assertEquals(5, reply.data.getAsJsonArray().size());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No logged message may contain the start of the request's JSON parameters.
            assertFalse(item.msg, item.msg.contains("{\"classId\":\"c01\",\"stuId\":\"s1001\""));
        }
    }
}
