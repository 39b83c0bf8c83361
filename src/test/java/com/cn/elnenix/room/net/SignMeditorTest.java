package com.cn.elnenix.room.net;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cn.elnenix.room.Backend;
import com.cn.elnenix.room.entity.RespSignHistory;
import com.cn.elnenix.room.net.meditor.SignMeditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignMeditorTest {
    private final List<Message> received = new ArrayList<>();
    private SignMeditor meditor;

    @Before
    public void setUp() throws Exception {
        Backend.restart();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        meditor = new SignMeditor(RuntimeEnvironment.getApplication(), handler);
    }

    private Message ask(String stuId, String pageNo) throws Exception {
        received.clear();
        meditor.signHistory("c01", stuId, pageNo, "20");
        Backend.await(() -> !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void signHistoryDeliversSeededRecordsPageByPage() throws Exception {
        Message first = ask("s1001", "1");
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
        Message reply = ask("nobody", "1");
        assertEquals(SignMeditor.SIGN_HISTORY_F, reply.what);
        assertEquals("学生不存在", reply.obj);
    }
}
