/*
 * Lets a student submit a book entry for a course. The launching screen builds the intent with
 * getIntent, and onCreate sets up a CourseMeditor bound to the UI handler. The add button sends
 * the entered text with the course, resource and knowledge ids. The reply comes back in
 * handleMessage, which closes the screen on success or shows the error text and stays open on
 * failure.
 */
package com.cn.elnenix.room.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.net.meditor.CourseMeditor;
import com.cn.elnenix.room.util.NetSetting;

public class AddKeTangBookActivity extends BaseActivity {

	private EditText editBook;
	private Button btnAdd;
	private CourseMeditor courseMeditor;
	private String courseId;
	public static final String KEY_COURSEID = "courseId";
	public static final String KEY_KNOWLEDGE = "knowLedgeId";
	public static final String KEY_COURSE_RESOURCE_ID = "courseResourceId";
	public String knowLedgeId;
	public String courseResourceId;

	/**
	 * Static factory whose three extras are read back in initView under the same keys, so a null
	 * id given here arrives as a null extra.
	 */
	public static Intent getIntent(Activity activity, String courseId,
			String knowLedgeId, String courseResourceId) {
		Intent intent = new Intent(activity, AddKeTangBookActivity.class);
		intent.putExtra(KEY_COURSEID, courseId);
		intent.putExtra(KEY_KNOWLEDGE, knowLedgeId);
		intent.putExtra(KEY_COURSE_RESOURCE_ID, courseResourceId);
		return intent;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_add_ketangbook;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initNavigationBack(R.string.add_book);
		// The mediator reports back with the KEY_STUDENT_BOOK and KEY_STUDENT_BOOK_E codes that
		// handleMessage switches on.
		courseMeditor = new CourseMeditor(this, mUIHandler);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		courseId = intent.getStringExtra(KEY_COURSEID);
		knowLedgeId = intent.getStringExtra(KEY_KNOWLEDGE);
		courseResourceId = intent.getStringExtra(KEY_COURSE_RESOURCE_ID);

		editBook = (EditText) super.findViewById(R.id.edt_book);
		btnAdd = (Button) super.findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text made only of whitespace counts as empty here, but setData sends the text
				// untrimmed.
				if (!TextUtils.isEmpty(editBook.getText().toString().trim())) {
					setData();
				} else {
					showToast(R.string.no_noll_content);
				}

			}
		});
	}

	private void setData() {
		// Connectivity is checked before the loader is shown, so no request starts and no spinner
		// appears while offline.
		if (NetSetting.isConn(this)) {
			showLoadingView();
			courseMeditor.addStudentBoook(courseId,
					manager.getUserInfo().studentId, editBook.getText()
							.toString(), courseResourceId, knowLedgeId);
		} else {
			showToast(R.string.check_net_setting);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// The loader is hidden for every message, including codes the switch does not handle.
		hideLoadingView();
		super.handleMessage(msg);
		switch (msg.what) {
		// book added
		case CourseMeditor.KEY_STUDENT_BOOK:
			// msg.obj is used as non-null text on both the success and failure branches.
			showToast(msg.obj.toString());
			finish();
			break;

		// adding failed
		case CourseMeditor.KEY_STUDENT_BOOK_E:
			showToast(msg.obj.toString());
			break;
		}
	}

}
