/*
 * Changes the user's password. Three watchers, one per field, turn the button blue once the old,
 * new and repeated passwords are all non-empty; they only change its color, so onClick checks the
 * form again before sending. onClick requires all three fields to be filled, the two new entries
 * to be equal, and each length to be between 6 and 12. modifyPwd then sends the DES-encrypted JSON
 * of user id, old and new password by GET and decrypts the reply. Code "00" stores the new
 * password via JsonParamUtil.saveUserPwd and closes the screen.
 */
package com.cn.elnenix.room.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.util.VolleyErrorUtiles;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class ModifyPwd extends BaseActivity implements View.OnClickListener {
    private EditText editModifyOldPwd, editModifyNewPwd, editModifyNewPwdAg;
    private Button btnModifyPwd;
    /**
     * Log tag used when printing the decrypted server reply.
     */
    private String TAG = "ModifyPwd";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack("修改密码");
        init();
    }

    private void init() {
        btnModifyPwd = (Button) super.findViewById(R.id.btn_modifypwd);
        btnModifyPwd.setOnClickListener(this);
        editModifyOldPwd = (EditText) super.findViewById(R.id.edit_modify_oldpwd);
        editModifyNewPwd = (EditText) super.findViewById(R.id.edit_modify_newpwd);
        editModifyNewPwdAg = (EditText) super.findViewById(R.id.edit_modify_newpwda);
        editModifyOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher checks all three fields, not only its own, so the color matches the
                // whole form whichever field changed.
                if (editModifyOldPwd.getText().toString().equals("") || editModifyNewPwd.getText().toString().equals("") || editModifyNewPwdAg.getText().toString().equals("")) {
                    btnModifyPwd.setBackgroundResource(R.drawable.shape_btn_pressed);
                } else {
                    btnModifyPwd.setBackgroundResource(R.drawable.sel_btn_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editModifyNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editModifyOldPwd.getText().toString().equals("") || editModifyNewPwd.getText().toString().equals("") || editModifyNewPwdAg.getText().toString().equals("")) {
                    btnModifyPwd.setBackgroundResource(R.drawable.shape_btn_pressed);
                } else {
                    btnModifyPwd.setBackgroundResource(R.drawable.sel_btn_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editModifyNewPwdAg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editModifyOldPwd.getText().toString().equals("") || editModifyNewPwd.getText().toString().equals("") || editModifyNewPwdAg.getText().toString().equals("")) {
                    btnModifyPwd.setBackgroundResource(R.drawable.shape_btn_pressed);
                } else {
                    btnModifyPwd.setBackgroundResource(R.drawable.sel_btn_blue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_modifypwd) {
            // Checks run in this order: empty, then mismatch, then length. Only the toast for the
            // first rule that fails is shown.
            if (editModifyOldPwd.getText().toString().equals("") || editModifyNewPwd.getText().toString().equals("")
                    || editModifyNewPwdAg.getText().toString().equals("")) {
                showToast(R.string.no_noll_content);
            } else {
                // Equality is tested before length, so new entries "abc" and "abd" report a
                // mismatch rather than a wrong length.
                if (!editModifyNewPwd.getText().toString().equals(editModifyNewPwdAg.getText().toString())) {
                    showToast(R.string.same_register_pwd);
                } else {
                    // Each password must be 6 to 12 characters, inclusive. An old password of 5
                    // characters, such as "abc12", fails here even when both new entries are
                    // valid.
                    if (editModifyOldPwd.getText().toString().length() < 6 || editModifyOldPwd.getText().toString().length() > 12
                            || editModifyNewPwd.getText().toString().length() < 6 || editModifyNewPwd.getText().toString().length() > 12
                            || editModifyNewPwdAg.getText().toString().length() < 6 || editModifyNewPwdAg.getText().toString().length() > 12) {
                        showToast(R.string.wrong_register_pwd);
                    } else {
                        modifyPwd();
                    }
                }
            }
        }
    }

    private void modifyPwd() {
        showLoadingView();
        // The user id comes from manager, and the old and new passwords are read from their fields
        // at send time.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConst.Modify_PWD + paraRep(DESUtil.encode("YOUR_DES_KEY", JsonParamUtil.modifyPwd(manager.getUserId(), editModifyOldPwd.getText().toString(), editModifyNewPwd.getText().toString()))), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String des = DESUtil.decode("YOUR_DES_KEY", response);
                Log.e(TAG, des);
                try {
                    objectData = new JSONObject(des);
                    code = objectData.get("code").toString();
                    msg = objectData.get("msg").toString();
                    // saveUserPwd is called only when the code is "00", so a rejected change saves
                    // nothing locally.
                    if (code.equals("00")) {
                        showToast("密码修改成功");
                        // The value saved is the new-password field's text as it reads when the
                        // reply arrives.
                        JsonParamUtil.saveUserPwd(editModifyNewPwd.getText().toString());
                        finish();
                    } else {
                        showToast(msg);
                        // For a non-"00" code the server's msg is shown and the loading view is
                        // removed, so the user can edit and send again.
                        hideLoadingView();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are reported by VolleyErrorUtiles, and the loading view
                // is removed so the form is usable again.
                VolleyErrorUtiles.toastError(ModifyPwd.this, error);
                hideLoadingView();
            }
        });
        RequestQueueUtil.getRequestQueue(this).add(stringRequest);
    }
}
