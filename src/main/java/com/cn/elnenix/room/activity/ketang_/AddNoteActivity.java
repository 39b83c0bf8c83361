/*
 * Screen for writing a note on the course passed as the "courseId" extra. Save checks for
 * non-empty trimmed text, then posts a multipart form asynchronously. The network callback sends a
 * message to mUIHandler, and handleMessage then hides the loading view, shows the message text,
 * and closes the screen only on OK.
 */
package com.cn.elnenix.room.activity.ketang_;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写笔记：为课程 courseId 保存一条笔记
 */
public class AddNoteActivity extends BaseActivity {

    private EditText edtNote;
    private Button btnSave;
    private String courseId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_note;
    }

    /**
     * Any what other than OK leaves the screen open so the user can retry.
     */
    @Override
    public void handleMessage(Message msg) {
        hideLoadingView();
        if (msg.obj != null) {
            showToast(msg.obj.toString());
        }
        if (msg.what == OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.add_note);
        // May be null when the extra is absent; an empty string is sent in that case.
        courseId = getIntent().getStringExtra("courseId");
        edtNote = (EditText) findViewById(R.id.edt_note);
        btnSave = (Button) findViewById(R.id.btn_save_note);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text made only of whitespace is rejected.
                String content = edtNote.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.no_noll_content);
                } else {
                    saveNote(content);
                }
            }
        });
    }

    /**
     * 保存笔记（表单提交，返回明文 JSON）
     */
    private void saveNote(String content) {
        showLoadingView();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("studentId", manager.getUserId())
                .addFormDataPart("courseId", courseId == null ? "" : courseId)
                .addFormDataPart("content", content)
                .build();
        Request request = new Request.Builder().url(ApiConst.NOTE_SAVENOTE).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports what 0 with the generic server tip, so the screen
                // stays open.
                mUIHandler.obtainMessage(0, getString(R.string.server_tip_utils)).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // Only code "00" maps to OK. The server's msg is shown either way.
                    int what = "00".equals(json.optString("code")) ? OK : 0;
                    mUIHandler.obtainMessage(what, json.optString("msg")).sendToTarget();
                } catch (JSONException e) {
                    // A body that is not JSON is treated like a network failure.
                    mUIHandler.obtainMessage(0, getString(R.string.server_tip_utils)).sendToTarget();
                }
            }
        });
    }
}
