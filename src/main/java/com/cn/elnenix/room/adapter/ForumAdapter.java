/*
 * Adapts StudentTaskListEntity.DataBean items for the BaseQuickAdapter list, using the item_forum
 * layout. Each item shows its content, date, author, like count and reply count. The like count
 * and the whole discuss item are registered as child click targets, so the host's child click
 * listener receives those taps. The icon to the right of the like count depends on whether hasLike
 * is "1".
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.StudentTaskListEntity;

public class ForumAdapter extends BaseQuickAdapter<StudentTaskListEntity.DataBean,BaseViewHolder> {
    private Context context;

    public ForumAdapter(Context context) {
        super(R.layout.item_forum);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentTaskListEntity.DataBean item) {
        helper.setText(R.id.title,item.getContent())
                .setText(R.id.user_time,item.getDate())
                .setText(R.id.user_name,item.getByName())
                .setText(R.id.txt_likeNum,item.getLikeNum())
                .setText(R.id.txt_comments,item.getReplyNum());
        helper.addOnClickListener(R.id.txt_likeNum);
        helper.addOnClickListener(R.id.discuss_item);
        TextView likeText = helper.getView(R.id.txt_likeNum);
        // getHasLike must not be null; any value other than "1" shows the unliked icon.
        if (item.getHasLike().equals("1")) {
            Drawable drawable= context.getResources().getDrawable(R.drawable.discuss_like);
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds are
            // set to its minimum size first; without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeText.setCompoundDrawables(null,null,drawable,null);
        } else {
            Drawable drawable= context.getResources().getDrawable(R.drawable.discuss_unlike);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeText.setCompoundDrawables(null,null,drawable,null);
        }
    }
}
