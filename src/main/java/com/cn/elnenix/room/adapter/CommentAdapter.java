/*
 * Binds each CommentEntity to a comment row showing the author name, time and content, with null
 * values passed through StringUtil.nullString. The delete control appears only when the logged-in
 * user's id equals the comment's author id. Clicks on the comment icon, the comment count and
 * delete go to this adapter's onClick. onClick reads the row position from the view tag and
 * forwards it to the OnClickChildListener set through setListener.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.CommentEntity;
import com.cn.elnenix.room.storage.PreferencesManager;
import com.cn.elnenix.room.util.StringUtil;
import com.cn.elnenix.room.widget.CircleImageView;

public class CommentAdapter extends BaseAdapter<CommentEntity> implements View.OnClickListener {

    private boolean isForum = false;
    private OnClickChildListener listener;
    /**
     * The preferences manager is taken from the application when the adapter is created and is
     * read on every bind to decide delete visibility.
     */
    PreferencesManager manager = MainApplication.getPreferenceManager();

    public CommentAdapter(Context context) {
        super(context);
    }

    public void setForum(boolean forum) {
        isForum = forum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentEntity bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the layout's root layout parameters are
            // not applied against the list.
            convertView = mInflater.inflate(R.layout.item_news_comment, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name = (TextView) convertView.findViewById(R.id.tv_kdi_name);
        holder.time = (TextView) convertView.findViewById(R.id.tv_kdi_time);
        holder.content = (TextView) convertView.findViewById(R.id.tv_kdi_content);
        holder.zanCount = (TextView) convertView.findViewById(R.id.tv_kdi_zan_count);
        holder.commentCount = (TextView) convertView.findViewById(R.id.tv_kdi_comment_count);
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_kdi_avatar);
        holder.comment = (ImageView) convertView.findViewById(R.id.tv_kdi_comment);
        holder.zan = (ImageView) convertView.findViewById(R.id.tv_kdi_zan);
        holder.del = (TextView) convertView.findViewById(R.id.tv_kdi_del);
        holder.addOne = (TextView) convertView.findViewById(R.id.tv_news_add_one);
        holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.lay_zan);

        holder.name.setText(StringUtil.nullString(bean.getAnswerManName()));
        holder.time.setText(StringUtil.nullString(bean.getCreateDate()));
        holder.content.setText(StringUtil.nullString(bean.getAnswerInfo()));

        // Delete is shown only when a user is logged in and getUserId equals getAnswerManId.
        // Comments from others, and every comment while logged out, hide it with GONE.
        if (manager.isLogin()) {
            if (manager.getUserId().equals(bean.getAnswerManId())) {
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.del.setVisibility(View.GONE);
            }
        } else {
            holder.del.setVisibility(View.GONE);
        }
        // Positions are written into the tags on every bind so that a recycled view reports its
        // current row; onClick unboxes these tags as int.
        holder.zan.setTag(position);
        holder.zanLayout.setTag(position);
        holder.comment.setTag(position);
        holder.commentCount.setTag(position);
        holder.del.setTag(position);
        holder.comment.setOnClickListener(this);
        holder.commentCount.setOnClickListener(this);
        holder.del.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kdi_comment:// 去详情被评论
            case R.id.tv_kdi_comment_count:// 去详情被评论
                // The comment icon and the comment count both lead to onClickComment. setListener
                // must have been called before a row is clicked.
                listener.onClickComment((int) v.getTag());
                break;
            case R.id.tv_kdi_del:// 评论删除
                listener.onClickDel((int) v.getTag());
                break;
        }

    }

    /**
     * 设置动画
     *
     * @param addOneText
     */
    private void setAddOneText(final TextView addOneText, String text) {
        // Shows the text, plays anim_add_one and then hides the view after 1000 ms. The Handler is
        // created on the calling thread's Looper, so this must run on a thread that has one, such
        // as the UI thread.
        addOneText.setText(text);
        addOneText.setVisibility(View.VISIBLE);
        addOneText.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_add_one));
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addOneText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void setListener(OnClickChildListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the adapter position that was stored in the clicked view's tag.
     */
    public interface OnClickChildListener {

        void onClickLike(int position);

        void onClickComment(int position);

        void onClickDel(int position);
    }

    public class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
        TextView zanCount;
        TextView commentCount;
        CircleImageView avatar;
        ImageView zan, comment;
        TextView del;
        TextView addOne;
        LinearLayout zanLayout;
    }
}
