/*
 * Hosts MainFragment as its single fragment and turns the back key into a two-press exit. The
 * first press shows a tip. A second press within Constants.TIME_EXIT milliseconds calls
 * ActUtil.finishAll and ends the process with System.exit.
 */
package com.cn.elnenix.room.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragmentActivity;
import com.cn.elnenix.room.util.ActUtil;
import com.cn.elnenix.room.widget.CommenToast;

public class MainActivity extends BaseFragmentActivity {
	public static final String START = "START";
	private long exitTime = 0;

	public static Intent newIntent(Activity context, String start) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(START, start);
		return intent;
	}

	@Override
	protected Fragment onCreateFragment() {
		return new MainFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 点击back进行退出操作
	 * 
	 */
	public void exit() {
		// exitTime starts at 0, so the first press measures against the epoch and shows the tip.
		// Each tip that is shown restarts the time window.
		if ((System.currentTimeMillis() - exitTime) > Constants.TIME_EXIT) {
			CommenToast.showShot(this, getString(R.string.tip_exit));
			exitTime = System.currentTimeMillis();
		} else {
			ActUtil.finishAll();
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exit();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

}
