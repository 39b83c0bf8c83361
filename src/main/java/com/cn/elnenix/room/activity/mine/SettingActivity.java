/*
 * Shows the settings screen with back navigation titled by R.string.setting and routes taps on its
 * two rows to the password-change and feedback screens.
 */
package com.cn.elnenix.room.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;

/**
 * 设置：修改密码、意见反馈
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.setting);
        findViewById(R.id.rv_modify_pwd).setOnClickListener(this);
        findViewById(R.id.rv_feedback).setOnClickListener(this);
    }

    /**
     * Each tap starts a fresh activity; ids other than the two rows are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_modify_pwd:
                startActivity(new Intent(this, ModifyPwd.class));
                break;
            case R.id.rv_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            default:
                break;
        }
    }
}
