/*
 * Collects one comment in a dialog-style activity and hands it to the rest of the app through
 * EventBus rather than a result Intent. Callers build the launch Intent with newIntent, passing
 * the page key and, for a reply, the target's id and name. onCreate uses these to set the hint and
 * to decide whether the comment-to-news checkbox is shown. Publishing posts a CommentPublishEvent
 * with the trimmed text, the checkbox flag, the listener id and the page, then finishes.
 */
package com.cn.elnenix.room.activity.ketang.discuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.WrapHandler;
import com.cn.elnenix.room.entity.CommentPublishEvent;
import com.cn.elnenix.room.util.StringUtil;
import com.cn.elnenix.room.widget.CommenToast;

import org.greenrobot.eventbus.EventBus;

public class DialogCommentActivity extends Activity implements WrapHandler.HandlerCallback,CompoundButton.OnCheckedChangeListener{

    public static final String KEY_PAGE = "page";
    public static final String KEY_LISTENER_ID = "listener_id";
    public static final String KEY_LISTENER_NAME = "listener_name";
    /**
     * These values are compared with the page extra in onCreate; only PAGE_COMMENT shows the
     * checkbox and its label.
     */
    public static final String PAGE_NEWS = "news_detail";
    public static final String PAGE_COMMENT = "comment_detail";//新闻评论详情页面,增加转为新闻评论
    public static final String PAGE_POST = "post_detail";//话题详情页面的弹出窗
    public static final String PAGE_COMMENT_POST = "post_comment_detail";//话题评论详情页面

    private EditText edtComment;
    private Button btnPublish;
    private CheckBox checkBox;

    private String listenerId,listenerName;//对谁评论
    private String content,id;//评论内容
    private String pageFrom = PAGE_NEWS;
    /**
     * Sent as a string flag, "1" while the checkbox is ticked and "0" otherwise, kept current by
     * onCheckedChanged.
     */
    private String toNews = "0";
    private TextView commentToNewsText;

    /**
     * Without listener extras, listenerId is null when read, so the hint from the layout is left
     * unchanged.
     */
    public static Intent newIntent(Activity context,String page){
        Intent intent = new Intent(context,DialogCommentActivity.class);
        intent.putExtra(KEY_PAGE,page);
        return intent;
    }
    public static Intent newIntent(Activity context,String page,String listenerId,String listenerName){
        Intent intent = new Intent(context,DialogCommentActivity.class);
        intent.putExtra(KEY_PAGE, page);
        intent.putExtra(KEY_LISTENER_ID, listenerId);
        intent.putExtra(KEY_LISTENER_NAME, listenerName);
        return intent;
    }
    @Override
    public void handleMessage(Message msg) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_comment);
        edtComment = (EditText) findViewById(R.id.edt_comment);
        Intent intent = getIntent();
        // The page extra is required, because a missing extra replaces the PAGE_NEWS default with
        // null and equals is called on pageFrom below.
        pageFrom = intent.getStringExtra(KEY_PAGE);
        listenerId = intent.getStringExtra(KEY_LISTENER_ID);
        listenerName = intent.getStringExtra(KEY_LISTENER_NAME);

        if (!TextUtils.isEmpty(listenerId)){
            edtComment.setHint("回复 " + StringUtil.nullString(listenerName));
        }

        btnPublish = (Button) findViewById(R.id.btn_comment_publish);
        btnPublish.setClickable(false);//默认不能直接点击
        checkBox= (CheckBox) findViewById(R.id.cb_comment_to_news);
        checkBox.setOnCheckedChangeListener(this);
        commentToNewsText = (TextView) findViewById(R.id.tv_comment_to_news);
        if(pageFrom.equals(PAGE_NEWS)){
            checkBox.setVisibility(View.INVISIBLE);
            commentToNewsText.setVisibility(View.INVISIBLE);
        }else if (pageFrom.equals(PAGE_COMMENT)){
            checkBox.setVisibility(View.VISIBLE);
            commentToNewsText.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.INVISIBLE);
            commentToNewsText.setVisibility(View.INVISIBLE);
        }

        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The text is trimmed first, so input made only of spaces keeps the button
                // unclickable and in its grey style.
                int length = charSequence.toString().trim().length();
                if(length > 0){
                    btnPublish.setClickable(true);
                    btnPublish.setBackgroundResource(R.drawable.sel_btn_blue);
                }else {
                    btnPublish.setClickable(false);
                    btnPublish.setBackgroundResource(R.drawable.shape_btn_pressed);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The public (View) signature matches the android:onClick convention for handlers named in a
     * layout.
     */
    public void onClickCommentOut(View view){
        finish();
    }

    public void onClickCommentPublish(View view){
        String comment = edtComment.getText().toString();
        if (TextUtils.isEmpty(comment)){
            CommenToast.showShot(this,"评论内容不能为空!");
        }else{
            // DiscussFragment's subscribed onEvent receives this event and reloads the first page
            // of forum posts.
            EventBus.getDefault().post(new CommentPublishEvent(comment.trim(),toNews,listenerId,pageFrom));
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if(checked){
            toNews = "1";
        }else{
            toNews = "0";
        }
    }
}
