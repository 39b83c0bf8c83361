/*
 * Inflates the fragment_hide layout and ignores every message sent to its handler.
 */
package com.cn.elnenix.room.activity.ketang;

import android.os.Message;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;

public class HideFragment extends BaseFragment {


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_hide;
    }

    @Override
    public void handleMessage(Message msg) {

    }

}
