/*
 * Runs the login screen. A shared Watcher keeps the login button enabled only while both fields
 * hold non-blank text, and an optional popup of saved accounts fills both fields. Tapping login
 * sends the trimmed credentials, encoded with DESUtil, as a GET query through the Volley queue.
 * The reply is decoded and parsed, and a "00" code stores the data object in sobjectContent before
 * OK is sent to mUIHandler. handleMessage then parses that string into UserLogin, saves it, opens
 * MenuMainActivity and finishes.
 */
package com.cn.elnenix.room.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.entity.Account;
import com.cn.elnenix.room.entity.UserLogin;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.JsonParamUtil;
import com.cn.elnenix.room.util.KeyboardUtil;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.cn.elnenix.room.widget.FilterAccountWindow;
import com.cn.elnenix.room.widget.OnFilterWindowClickListener;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Activity reference for the anonymous listeners and helpers that need one, such as
	 * FilterAccountWindow, KeyboardUtil and the request queue.
	 */
	private Activity context = this;

	private String TAG = "LoginActivity";

	EditText accountView;
	EditText pwdView;
	ImageView delAccountView;
	ImageView delPwdView;
	Button loginBtn;
	CheckBox accountCheckBox;
	CheckBox pwdCheckBox;
	View lineView;
	/**
	 * Both flags start false, so the showBtn call in init disables the button until the Watcher
	 * sees text in both fields.
	 */
	private boolean hasAccount;
	private boolean hasPwd;
	private UserLogin response;

	/**
	 * request code
	 */
	public static final int CODE_REQ_FASTER = 0x1 << 12;

	private FilterAccountWindow accountWindow;
	/**
	 * Sorted history accounts. The popup is built from this same list, so a clicked position
	 * indexes the same entry here.
	 */
	private List<Account> list;

	public static Intent newIntent(Activity context) {
		return new Intent(context, LoginActivity.class);
	}

	@Override
	public void handleMessage(Message msg) {
		hideLoadingView();
		switch (msg.what) {
		case OK:
			hideLoadingView();
			showToast(R.string.login_success);
			// sobjectContent holds the data object string written by the response listener before
			// OK is sent. A null parse result skips saving but still moves on to MenuMainActivity.
			UserLogin userLogin = JSON.parseObject(sobjectContent, UserLogin.class);
			if(userLogin!=null){
				JsonParamUtil.saveLoginInfo(userLogin);
			}
			
			Intent intent = new Intent(this, MenuMainActivity.class);
			startActivity(intent);
			// finish takes the login screen off the back stack, so back from the main menu does
			// not return here.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initNavigation(getString(R.string.login));
		init();
	}

	private void init() {
		// One Watcher serves both fields, since each callback recomputes both flags from both
		// views.
		Watcher watcher = new Watcher();

		accountView = (EditText) findViewById(R.id.edt_account);
		accountView.addTextChangedListener(watcher);

		pwdView = (EditText) findViewById(R.id.edt_pwd);
		pwdView.addTextChangedListener(watcher);
		delAccountView = (ImageView) findViewById(R.id.img_delete_account);
		delAccountView.setOnClickListener(this);
		delPwdView = (ImageView) findViewById(R.id.img_delete_pwd);
		delPwdView.setOnClickListener(this);
		accountCheckBox = (CheckBox) findViewById(R.id.cb_account);
		accountCheckBox.setOnCheckedChangeListener(this);
		pwdCheckBox = (CheckBox) findViewById(R.id.cb_see_pwd);
		pwdCheckBox.setOnCheckedChangeListener(this);
		loginBtn = (Button) findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
		lineView = findViewById(R.id.lay_login_uname);

		// showBtn runs after loginBtn.setOnClickListener, which makes the view clickable. Running
		// it afterwards lets its setClickable(false) take effect for the empty start state.
		showBtn();
		initAccountWindow();
	}

	private void initAccountWindow() {
		// Without history no window is built and accountWindow stays null, so the checkbox handler
		// shows the no-history toast instead.
		if (manager.getHistoryAccounts() != null) {
			list = manager.getHistoryAccounts().accounts;
			// Collections.sort needs Account to be Comparable. Sorting before the window is built
			// keeps the window's rows and list.get(position) in the same order.
			Collections.sort(list);
			accountWindow = new FilterAccountWindow(context, list);
			accountWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Unchecks the toggle however the popup closes, so the checkbox
							// mirrors the window state.
							accountCheckBox.setChecked(false);
						}
					});
			accountWindow.setListener(new OnFilterWindowClickListener() {

				@Override
				public void onWindowItemClick(View view, int position) {
					Account account = list.get(position);
					accountView.setText(account.loginName);
					// Filling the saved password also fires the Watcher, which enables the login
					// button when both values are non-blank.
					pwdView.setText(account.password);
					accountWindow.dismiss();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_delete_account:
			accountView.setText("");
			break;
		case R.id.img_delete_pwd:
			pwdView.setText("");
			break;
		case R.id.btn_login:
			login();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CODE_REQ_FASTER is 0x1 << 12 = 4096. Only a RESULT_OK for that request code closes this
		// screen; any other result leaves it open.
		if (resultCode == RESULT_OK && requestCode == CODE_REQ_FASTER) {
			finish();
		}
	}

	private void login() {
		showLoadingView();
		// Trimmed values are sent, matching the Watcher's test, so leading and trailing spaces
		// never reach the server.
		String uname = accountView.getText().toString().trim();
		String pwd = pwdView.getText().toString().trim();
		manager.setCurPwd(pwd);
		// When offline, the loading view is hidden again and only a toast is shown; no request is
		// queued.
		if (NetSetting.isConn(this)) {
			showLoadingView();
			UserLogin(uname, pwd);
		} else {
			hideLoadingView();
			showToast(getString(R.string.check_net_setting));
		}
	}

	private String sobjectContent;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_account:
			if (isChecked) {
				// The soft keyboard is hidden before the popup opens under lineView.
				KeyboardUtil.hideSoftInput(context);
			}
			if (isChecked) {
				if (accountWindow != null && list != null && list.size() > 0) {
					accountWindow.show(lineView);
				} else {
					showToast(R.string.no_login_history);
					// Unchecking calls this handler again with isChecked false, which does nothing
					// for cb_account.
					accountCheckBox.setChecked(false);
				}
			}
			break;
		case R.id.cb_see_pwd:
			if (isChecked) {
				// Only the variation changes between visible and hidden password; the class stays
				// TYPE_CLASS_TEXT.
				pwdView.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				pwdView.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			}
			break;
		}
	}

	private void showBtn() {
		if (hasAccount && hasPwd) {
			loginBtn.setBackgroundResource(R.drawable.sel_btn_blue);
			loginBtn.setClickable(true);
		} else {
			loginBtn.setBackgroundResource(R.drawable.shape_btn_pressed);
			// The greyed drawable and setClickable(false) together keep onClick from reaching
			// login while either field is blank.
			loginBtn.setClickable(false);
		}
	}

	private void showDel(boolean show, View view) {
		if (show) {
			view.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, so the field layout does not shift as text comes
			// and goes.
			view.setVisibility(View.INVISIBLE);
		}
	}

	class Watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: an account of "  " trims to length 0, so hasAccount is false and both the
			// delete icon and the login button stay off.
			hasAccount = accountView.getText().toString().trim().length() > 0;
			hasPwd = pwdView.getText().toString().trim().length() > 0;
			showDel(hasAccount, delAccountView);
			showDel(hasPwd, delPwdView);
			showBtn();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * The request parameter is the login JSON from JsonParamUtil, encoded with DESUtil under
	 * ApiConst.DES_KEY and passed through paraRep. The reply body is decoded with the same key
	 * before parsing. The retry policy allows one 10-second attempt with zero retries.
	 */
	private void UserLogin(String loginName, String password) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://classroom.example:8080/elnenix-2/app/student/login?request="
						+ paraRep(DESUtil.encode(ApiConst.DES_KEY,
								JsonParamUtil.JsonLogin(loginName, password))),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String res) {
						String json = DESUtil.decode(ApiConst.DES_KEY, res);
						Log.e(TAG, json);
						try {
							objectData = new JSONObject(json);
							code = objectData.get("code").toString();
							msg = objectData.get("msg").toString();
							// Only code "00" counts as success. Any other code shows the server's
							// msg and hides the loading view.
							if (code.equals("00")) {
								sobjectContent = objectData
										.getJSONObject("data").toString();

								mUIHandler.sendEmptyMessage(OK);
							} else {
								showToast(msg);
								hideLoadingView();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors and timeouts only hide the loading view; no message is
						// shown.
						hideLoadingView();
					}
				});

		// 设置超时时间
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// 请求队列
		RequestQueueUtil.getRequestQueue(context).add(stringRequest);
	}

	@Override
	public void onBack(View v) {
		finish();
	}

}
