/*
 * Screen where a user writes a forum question for a course, picks who it is addressed to, and
 * posts it. onCreate reads courseId from the launching intent, hides the keyboard and wires the
 * toolbar views to onClick. The section comes back from ForumSectionActivity through
 * onActivityResult under REQUEST_CODE, and camera or gallery images are handed to
 * ImageChooseUtil.saveBitmapFile together with mUIHandler. onOptionClick checks the section, the
 * content and the course in turn, then ForumBublishQuestion posts a JSON BublishEntity. A decoded
 * reply with code "00" posts a CommentPublishEvent on EventBus and closes the screen.
 */
package com.cn.elnenix.room.activity.ketang.discuss;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.entity.BublishEntity;
import com.cn.elnenix.room.entity.CommentPublishEvent;
import com.cn.elnenix.room.entity.CommunityForumSectionItem;
import com.cn.elnenix.room.entity.ForumPublishPic;
import com.cn.elnenix.room.entity.PublishPicItem;
import com.cn.elnenix.room.util.DESUtil;
import com.cn.elnenix.room.util.ImageChooseUtil;
import com.cn.elnenix.room.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 论坛发布问题界面
 */
public class ForumBublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult when opening ForumSectionActivity, and matched again in
     * onActivityResult to read the chosen section.
     */
    public static final int REQUEST_CODE = 0x1111;
    public static final int REQUEST_CODE_OK = 0x1112;

    private static final String IMG_ALT_PREFIX = "publish_img_";

    //分区选择，内容输入，添加附件（照相机，相册），颜色选择，加粗
    private TextView chooseSectionText;
    private EditText titleEdit, contentEdit;
    private ImageView cameraImg, picImg, boldImg;//颜色 加粗
    private TextView colorText;
    private LinearLayout colorLayout,bottomLayout;//颜色子控件
    private RelativeLayout color1Layout, color2Layout, color3Layout, color4Layout, colorDefLayout;//颜色

    /**
     * section and sectionId stay empty until a section comes back; an empty sectionId blocks
     * publishing, and sectionId is sent as replyType.
     */
    private String section = "";//分区
    private String sectionId = "";//分区id
    private String imgPath = "";//图片

    /**
     * picList is rebuilt from picItems by resetPicList, numbering only the images still referenced
     * in content.
     */
    private List<ForumPublishPic> picList = new ArrayList<>();
    private ArrayList<PublishPicItem> picItems = new ArrayList<>();

    private String courseId = "";
    /**
     * Markup string checked by the layout listener and rewritten by resetPicList; publishing sends
     * the editor's text instead of this field.
     */
    private String content = "";

    private boolean bold;

    /**
     * currentBot holds the last visible-frame bottom seen by the layout listener, so the margin is
     * recomputed only when that edge moves.
     */
    private int currentBot = 0,img_pos = 0;
    private String TAG = "ForumBublishActivity";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forum_publish;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its what, only hides the loading view.
        hideLoadingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KeyboardUtil.hideSoftInput(ForumBublishActivity.this);

        // Sets the title and the right-hand option text shown in the navigation bar.
        initNavigationBackOptionText(R.string.publish_forum, R.string.over);
        init();
    }

    private void init() {

        picList.clear();
        picItems.clear();

        // May be null if the extra is absent; TextUtils.isEmpty in onOptionClick treats null and
        // "" alike.
        courseId = getIntent().getStringExtra("courseId");

        bottomLayout = (LinearLayout) findViewById(R.id.lay_fp_bottom);
        // INVISIBLE rather than GONE, so the bar still takes up its space in the layout.
        bottomLayout.setVisibility(View.INVISIBLE);

        colorLayout = (LinearLayout) findViewById(R.id.lay_forum_edit_colors);
        colorLayout.setOnClickListener(this);

        color1Layout = (RelativeLayout) findViewById(R.id.lay_fec1);
        color1Layout.setOnClickListener(this);
        color2Layout = (RelativeLayout) findViewById(R.id.lay_fec2);
        color2Layout.setOnClickListener(this);
        color3Layout = (RelativeLayout) findViewById(R.id.lay_fec3);
        color3Layout.setOnClickListener(this);
        color4Layout = (RelativeLayout) findViewById(R.id.lay_fec4);
        color4Layout.setOnClickListener(this);
        colorDefLayout = (RelativeLayout) findViewById(R.id.lay_fec);
        colorDefLayout.setOnClickListener(this);

        cameraImg = (ImageView) findViewById(R.id.img_fe_camera);
        cameraImg.setOnClickListener(this);
        picImg = (ImageView) findViewById(R.id.img_fe_pic);
        picImg.setOnClickListener(this);
        boldImg = (ImageView) findViewById(R.id.img_fe_bold);
        boldImg.setOnClickListener(this);

        colorText = (TextView) findViewById(R.id.tv_fe_color);
        colorText.setOnClickListener(this);

        chooseSectionText = (TextView) findViewById(R.id.tv_fp_section);
        chooseSectionText.setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.edt_fp_title);
        contentEdit = (EditText) findViewById(R.id.edt_fp_content);

        // Must run after contentEdit is found, because the listener reads and changes its layout
        // params.
        resetEditViewLayout();

    }

    private void resetEditViewLayout(){
        final View view = getWindow().getDecorView();
        // Runs on every global layout pass of the window, including the one caused when the soft
        // keyboard opens or closes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Margin adjustment applies only while content holds "<img" markup and the editor
                // has focus; any other state sets the bottom margin back to 0.
                if(!TextUtils.isEmpty(content) && content.contains("<img") && contentEdit.isFocused()) {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    if (r.bottom != currentBot) {
                        currentBot = r.bottom;
                        int screenHeight = view.getRootView().getHeight();
                        // Keyboard height is taken as root height minus visible bottom, e.g. root
                        // 1920 and bottom 1100 give a bottom margin of 820, which keeps the editor
                        // above the keyboard.
                        int heightDifference = screenHeight - r.bottom;
                        LinearLayout.LayoutParams rm = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
                        rm.setMargins(0, 0, 0, heightDifference);
                        // requestLayout itself starts another layout pass; the currentBot check
                        // above stops that pass from repeating the work.
                        contentEdit.requestLayout();
                    }
                }else {
                    LinearLayout.LayoutParams rm = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
                    rm.setMargins(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * For each picked image whose local URL and alt text both appear in content, numbers it from 1
     * in picItems order and swaps its first local URL for the server URL. With three items where
     * the second is missing, the first and third get sort numbers 1 and 2.
     */
    private void resetPicList() {
        picList.clear();
        int PictureSortNo = 0;
        for (PublishPicItem item : picItems) {
            if (content.contains(item.localUrl) && content.contains(item.imgAlt)) {
                PictureSortNo++;

                ForumPublishPic pic = new ForumPublishPic();
                pic.PictureSortNo = String.valueOf(PictureSortNo);
                pic.PictureUrl = item.serverUrl;

                picList.add(pic);
                content = content.replaceFirst(item.localUrl, item.serverUrl);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fp_section://分区选择
                Intent intent = new Intent(ForumBublishActivity.this, ForumSectionActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.img_fe_camera://拍照
                ImageChooseUtil.openCameraImage(this);
                break;
            case R.id.img_fe_pic://图片
                ImageChooseUtil.openLocalImage(this);
                break;
            case R.id.img_fe_bold://加粗
                // Flips the flag; the icon below always shows the new state.
                bold = !bold ? true : false;
                if (bold) {
                    boldImg.setImageResource(R.drawable.forum_bold_ico);
                } else {
                    boldImg.setImageResource(R.drawable.forum_no_bold_ico);
                }
                break;
            case R.id.tv_fe_color://颜色

                // isShown is false if any ancestor is hidden, so a hidden parent makes this branch
                // show the colour panel.
                if (colorLayout.isShown()) {
                    colorLayout.setVisibility(View.GONE);
                } else {
                    colorLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.lay_fec1:
                // Each colour row sets both the round badge on the colour button and the text
                // colour of the whole content editor.
                colorText.setBackgroundResource(R.drawable.shape_circle_forum_my1);
                contentEdit.setTextColor(ContextCompat.getColor(this, R.color.forum_publish_txt_1));
                break;
            case R.id.lay_fec2:
                colorText.setBackgroundResource(R.drawable.shape_circle_forum_my2);
                contentEdit.setTextColor(ContextCompat.getColor(this, R.color.forum_publish_txt_2));
                break;
            case R.id.lay_fec3:
                colorText.setBackgroundResource(R.drawable.shape_circle_forum_my3);
                contentEdit.setTextColor(ContextCompat.getColor(this, R.color.forum_publish_txt_3));
                break;
            case R.id.lay_fec4:
                colorText.setBackgroundResource(R.drawable.shape_circle_forum_my4);
                contentEdit.setTextColor(ContextCompat.getColor(this, R.color.forum_publish_txt_4));
                break;
            case R.id.lay_fec://默认颜色
                colorText.setBackgroundResource(R.drawable.shape_circle_forum_my);
                contentEdit.setTextColor(ContextCompat.getColor(this, R.color.forum_publish_txt_0));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and section screens return without changing any state.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Constants.IMAGE_REQUEST_CODE://设置图片
                if (data != null) {
                    addPhoto(data.getData());
                }
                break;
            case Constants.CAMERA_REQUEST_CODE://拍照获取图片
                // Camera results arrive without data; the photo's URI is read from the static
                // field that ImageChooseUtil holds.
                if (ImageChooseUtil.imageUriFromCamera != null) {
                    addPhoto(ImageChooseUtil.imageUriFromCamera);
                }
                break;
            case REQUEST_CODE://得到选择的分区
                if (data != null) {
                    // The item is read under the "section" key that ForumSectionActivity writes;
                    // its id "0" or "1" becomes sectionId.
                    CommunityForumSectionItem item = (CommunityForumSectionItem) data.getSerializableExtra("section");
                    sectionId = item.id;
                    section = item.name;
                    // Falls back to the placeholder prompt when the chosen section has no name.
                    chooseSectionText.setText(TextUtils.isEmpty(section) ? getString(R.string.choose_section) : section);
                }
                break;
        }
    }

    private void addPhoto(Uri uri) {
        // The image is saved through ImageChooseUtil with mUIHandler attached; messages to that
        // handler reach handleMessage.
        ImageChooseUtil.saveBitmapFile(ForumBublishActivity.this, uri, mUIHandler);
    }

    /**
     * 右上点击事件
     */
    public void onOptionClick(View view) {
        // Checks run in a fixed order of section, content, course; the first one that fails shows
        // a toast and stops the publish.
        if (TextUtils.isEmpty(sectionId)) {
            showToast("请选择提问人!");
            return;
        }

        String contentStr = contentEdit.getText().toString();
        // Whitespace-only text is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(contentStr.trim())) {
            showToast("请输入内容!");
            return;
        }

        if(TextUtils.isEmpty(courseId)){
            showToast("请获取课程");
            return;
        }

        ForumBublishQuestion(contentStr);
    }

    /**
     * 论坛讨论页 发布 -- 发布问题
     *
     * @param content
     */
    private void ForumBublishQuestion(String content) {
        // Each path that reaches onError or onSuccess hides this loading view again.
        showLoadingView();
        RequestParams params = new RequestParams(ApiConst.FORUM_PUBCLISHI_QUESTION);

        BublishEntity bublishEntity = new BublishEntity();
        bublishEntity.questionInfo = content;
        bublishEntity.courseId = courseId;
        bublishEntity.stuId = manager.getUserId();
        // The section id is sent as replyType.
        bublishEntity.replyType = sectionId;

        // fastjson serialises the entity, and setAsJsonContent marks the request body as JSON.
        String jsonStr = JSON.toJSONString(bublishEntity);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonStr);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingView();
                showToast(R.string.server_tip_utils);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String content) {
                hideLoadingView();
                // The reply body is DES-encoded and is decoded before parsing; an empty decode
                // result is skipped with no toast.
                String json = DESUtil.decode("YOUR_DES_KEY", content);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        objectData = new JSONObject(json);
                        // objectData, code and msg are fields declared outside this class; a
                        // missing key throws JSONException, which is only printed.
                        code = objectData.get("code").toString();
                        msg = objectData.get("msg").toString();

                        // "00" is the success code: the server message is shown, listeners get
                        // CommentPublishEvent, and the screen closes.
                        if (code.equals("00")) {
                            showToast(msg);
                            EventBus.getDefault().post(new CommentPublishEvent());
                            finish();
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
