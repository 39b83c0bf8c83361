/*
 * Shows two short lists on one screen, the student's sign-in history and a check list, each
 * fetched through SignMeditor when the activity is created. Both requests report to mUIHandler.
 * handleMessage fills the matching ScroListview from a success message or shows the failure text
 * as a toast. The icon next to each list opens SignHistoryActivity or ZHPDCheckListActivity for
 * the full list.
 */
package com.cn.elnenix.room.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.sign.SignHistoryActivity;
import com.cn.elnenix.room.adapter.KHQKAdapter;
import com.cn.elnenix.room.adapter.SignHistoryAdapter;
import com.cn.elnenix.room.entity.RespSignHistory;
import com.cn.elnenix.room.entity.SignHistoryEntity;
import com.cn.elnenix.room.entity.ZHPDCheckEntity;
import com.cn.elnenix.room.entity.ZHPDCheckList;
import com.cn.elnenix.room.net.meditor.SignMeditor;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.widget.list.ScroListview;

import java.util.ArrayList;
import java.util.List;

public class ZHPDActivity extends BaseActivity implements View.OnClickListener {
    private SignMeditor signMeditor;
    private ScroListview listQD;
    private ScroListview listKH;
    private ImageView imgSignMore;
    private SignHistoryAdapter signHistoryAdapter;
    private KHQKAdapter khqkAdapter;
    private ImageView imgCheckMore;
    private List<SignHistoryEntity> ltSignHist = new ArrayList<SignHistoryEntity>();
    private List<ZHPDCheckEntity> ltKHQKList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_zhpd;
    }

    @Override
    public void handleMessage(Message msg) {
        // Base handling runs first; the loading view is then hidden for every message, whichever
        // request it answers.
        super.handleMessage(msg);
        hideLoadingView();
        switch (msg.what) {
            case SignMeditor.SIGN_HISTORY_S:
                if (msg.obj instanceof RespSignHistory) {
                    RespSignHistory result = (RespSignHistory) msg.obj;
                    // Results are appended to the list, and a new adapter is built from the whole
                    // list and set on the view.
                    ltSignHist.addAll(result.data);
                    signHistoryAdapter = new SignHistoryAdapter(this);
                    signHistoryAdapter.addAllData(ltSignHist);
                    listQD.setAdapter(signHistoryAdapter);
                }
                break;
            case SignMeditor.SIGN_HISTORY_F:
                showToast(msg.obj.toString());
                break;
            case SignMeditor.ZHPD_CHECK_S:
                if (msg.obj instanceof ZHPDCheckList) {
                    ZHPDCheckList result = (ZHPDCheckList) msg.obj;

                    khqkAdapter = new KHQKAdapter(this);
                    ltKHQKList.addAll(result.data);
                    khqkAdapter.addAllData(ltKHQKList);
                    listKH.setAdapter(khqkAdapter);
                }
                break;
            case SignMeditor.ZHPD_CHECK_F:
                showToast(msg.obj.toString());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.zhpd_title);
        // The mediator must exist before setSignData and setCheckData, which use it; it posts
        // results to mUIHandler, which passes them to handleMessage.
        signMeditor = new SignMeditor(this, mUIHandler);

        init();
        setSignData();
        setCheckData();
    }

    private void init() {
        listQD = (ScroListview) super.findViewById(R.id.list_qdqk);
        listKH = (ScroListview) super.findViewById(R.id.list_khqk);
        imgSignMore = (ImageView) super.findViewById(R.id.img_sign_more);
        imgSignMore.setOnClickListener(this);
        imgCheckMore = (ImageView) super.findViewById(R.id.img_check_more);
        imgCheckMore.setOnClickListener(this);
    }

    private void setSignData() {
        showLoadingView();
        if (NetSetting.isConn(this)) {
            // The class and student ids come from the stored user info; the last two arguments are
            // the fixed strings "1" and "5".
            signMeditor.signHistory(manager.getUserInfo().classId, manager.getUserInfo().studentId, "1", "5");
        } else {
            // No request is made, so the loading view shown above is hidden here and a toast asks
            // the user to check the network.
            hideLoadingView();
            showToast(R.string.check_net_setting);
        }
    }

    private void setCheckData() {
        showLoadingView();
        if (NetSetting.isConn(this)) {
            // Sends the student id together with the current course id from manager, with the same
            // fixed "1" and "5" arguments as the sign request.
            signMeditor.zhpdCheckList(manager.getUserInfo().studentId, manager.getCourseId(),"1", "5");
        } else {
            hideLoadingView();
            showToast(R.string.check_net_setting);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_sign_more:
                intent = new Intent(this, SignHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.img_check_more:
                Intent intentCheck = new Intent(this, ZHPDCheckListActivity.class);
                startActivity(intentCheck);
                break;
            default:
                break;
        }
    }

}
