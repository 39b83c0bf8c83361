/*
 * Entry screen for the psychological test: it gives the status bar a dark font through
 * ImmersionBar, the image closes the screen, and the button opens PsyTestActivity.
 */
package com.cn.elnenix.room.activity.psychological;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.gyf.barlibrary.ImmersionBar;

public class PsyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_psy;
    private Button bt_psy;
    private ImmersionBar immersionBar;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_psy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so onDestroy can release the same ImmersionBar instance.
        immersionBar=ImmersionBar.with(this);
        immersionBar
                .statusBarDarkFont(true)
                .init();
        initView();
    }

    private void initView() {
        iv_psy = (ImageView) findViewById(R.id.iv_psy);
        bt_psy = (Button) findViewById(R.id.bt_psy);
        iv_psy.setOnClickListener(this);
        bt_psy.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; initView registers this activity as the listener of both
        // views.
        switch (v.getId()){
            case R.id.iv_psy:
                this.finish();
                break;
            case R.id.bt_psy:
                Intent intent=new Intent(this,PsyTestActivity.class);
                startActivity(intent);
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field is only set in onCreate.
        if (immersionBar!=null) {
            immersionBar.destroy();
        }
    }

}
