/*
 * Forum post detail screen laid out by activity_forum_detail that implements list item clicks and
 * CommentAdapter's like, comment and delete callbacks, each taking the row position; none of these
 * methods has a body.
 */
package com.cn.elnenix.room.activity.ketang.discuss;

import android.view.View;
import android.widget.AdapterView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.adapter.CommentAdapter;

public class ForumDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,CommentAdapter.OnClickChildListener{
    @Override
    protected int getContentViewId() {
        return R.layout.activity_forum_detail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClickLike(int position) {

    }

    @Override
    public void onClickComment(int position) {

    }

    @Override
    public void onClickDel(int position) {

    }
}
