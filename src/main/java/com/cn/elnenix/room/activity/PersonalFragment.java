/*
 * Personal center tab that gets its view once from the base fragment's layout id. On each
 * onCreateView it then sets the title, prepares banner layout params and binds the menu rows to
 * their target screens. The view is cached in contentView and returned again on later calls, while
 * the lookups and click listeners are redone each time.
 */
package com.cn.elnenix.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.mine.PersonalAnalysisActivity;
import com.cn.elnenix.room.activity.mine.SettingActivity;
import com.cn.elnenix.room.activity.mine.ZHPDActivity;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment {
    private View contentView;
    private RelativeLayout rv_personanalysis;
    private RelativeLayout rv_zhpd;
    private RelativeLayout rv_setting;
    private RelativeLayout rv_feedback;
    private LinearLayout.LayoutParams paramsBanner;
    //返回Fragment布局文件
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_personal;
    }
    //创建并复用Fragment视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls reuse the same view, so init finds
        // the same row objects each time.
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);

        }
        initNavigation("个人中心");
        initView();
        init(contentView);
        return contentView;
    }

    /**
     * Looks up the four rows in the given view; this must run before setClickListeners, which
     * calls methods on them directly.
     */
    private void init(View view){
        rv_personanalysis = (RelativeLayout) view.findViewById(R.id.rv_personanalysis);
        rv_zhpd = (RelativeLayout)view.findViewById(R.id.rv_zhpd);
        rv_setting = (RelativeLayout)view.findViewById(R.id.rv_setting);
        rv_feedback = (RelativeLayout)view.findViewById(R.id.rv_feedback);
        setClickListeners();
    }

    /**
     * Each row opens one screen; the settings row builds its intent from the context field, the
     * others from getActivity().
     */
    private void setClickListeners() {
        rv_personanalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalAnalysisActivity.class);
                startActivity(intent);
            }
        });

        rv_zhpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZHPDActivity.class);
                startActivity(intent);
            }
        });

        rv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });

    }


    private void initView(){
        // Full window width by width/15*7 height, with integer division first: a width of 1080
        // gives 72*7 = 504, roughly a 15:7 banner.
        paramsBanner = new LinearLayout.LayoutParams(Constants.WINDOW_WIDHT,
                Constants.WINDOW_WIDHT / 15 * 7);


    }

}
