/*
 * Side-menu fragment that returns 0 as its content layout resource id.
 */
package com.cn.elnenix.room.activity.mine;

import com.cn.elnenix.room.activity.base.BaseFragment;

/**
 * 侧边栏
 */
public class MenuLeftFragment extends BaseFragment {

    @Override
    protected int getContentViewResId() {
        return 0;
    }
}
