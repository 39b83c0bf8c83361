/*
 * Shows the activity_submit_test layout when created and holds no other state or behavior of its
 * own.
 */
package com.cn.elnenix.room.activity.check;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cn.elnenix.room.R;

public class SubmitTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_test);
    }
}
