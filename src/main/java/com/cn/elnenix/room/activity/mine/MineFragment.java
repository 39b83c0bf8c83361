/*
 * Builds the personal page, showing the stored user's name and phone. Its rows link to the
 * analysis, ZHPD, timetable and settings screens. A day/night radio pair chooses the header
 * background color, which is kept through manager as the string "day" or "night" and applied again
 * whenever the view is set up. The inflated view is cached in contentView and reused, while view
 * lookups and listeners are redone on every onCreateView.
 */
package com.cn.elnenix.room.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.view.THomeTabRb;

/**
 * 个人界面
 */
public class MineFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private RelativeLayout rvBackground;
    private LinearLayout.LayoutParams paramsBanner;
    /**
     * Inflated once by the first onCreateView, so later calls reuse it instead of inflating again.
     */
    private View contentView;

    private RelativeLayout rv_feedback, rv_personanalysis, rv_zhpd, rv_schedule, rv_setting;
    private THomeTabRb rbDay, rbNight;
    private TextView txtName, txtMobile;


    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // These run on every call, even with a cached view, so the fields and listeners are bound
        // again to the same view objects.
        initView();
        init(contentView);
        return contentView;
    }

    private void init(View view) {
        rvBackground = (RelativeLayout) view.findViewById(R.id.rv_mine_backgroud);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtName.setText("学生：" + manager.getUserInfo().name);
        txtMobile = (TextView) view.findViewById(R.id.txt_mobile);
        txtMobile.setText(manager.getUserInfo().phone);

        rv_personanalysis = ((RelativeLayout) view.findViewById(R.id.rv_personanalysis));
        rv_zhpd = ((RelativeLayout) view.findViewById(R.id.rv_zhpd));

        rv_schedule = ((RelativeLayout) view.findViewById(R.id.rv_schedule));
        rv_setting = ((RelativeLayout) view.findViewById(R.id.rv_setting));
        rv_feedback = (RelativeLayout) view.findViewById(R.id.rv_feedback);
        rbNight = (THomeTabRb) view.findViewById(R.id.t_rb_night);
        // The check listeners are attached before setBackGroundColor, so its setChecked calls can
        // also run onCheckedChanged, which writes the color and the stored choice.
        rbNight.setOnCheckedChangeListener(this);
        rbDay = (THomeTabRb) view.findViewById(R.id.t_rb_day);
        rbDay.setOnCheckedChangeListener(this);
        setBackGroundColor();
        setClickListeners();
    }

    private void setClickListeners() {
        rv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback row only shows a no-permission toast and opens no screen.
                showToast("暂无权限");
            }
        });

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

        rv_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TimetableActivity.class);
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

    private void initView() {
        // Height is width / 15 * 7 with the integer division done first: a width of 1080 gives 72
        // * 7 = 504, while 1000 gives 66 * 7 = 462.
        paramsBanner = new LinearLayout.LayoutParams(Constants.WINDOW_WIDHT, Constants.WINDOW_WIDHT / 15 * 7);
    }

    private void setBackGroundColor() {
        // An empty stored value means no choice has been made yet, so day is selected and saved,
        // and the next check finds "day".
        if (manager.getMineColor().equals("")) {
            rbDay.setChecked(true);
            manager.setMineColor("day");
        }
        // A stored value other than "day" or "night" leaves the background and both buttons
        // unchanged.
        if (manager.getMineColor().equals("day")) {
            rbDay.setChecked(true);
            rvBackground.setBackgroundColor(getResCoclor(R.color.color_4A9BC1));

        } else if (manager.getMineColor().equals("night")) {
            rbNight.setChecked(true);
            rvBackground.setBackgroundColor(getResCoclor(R.color.color_012D41));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both buttons of the pair report changes; acting only on the one becoming checked applies
        // the color and stored choice once per switch.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == R.id.t_rb_night) {
                rvBackground.setBackgroundColor(getResCoclor(R.color.color_012D41));
                manager.setMineColor("night");
            } else if (id == R.id.t_rb_day) {
                rvBackground.setBackgroundColor(getResCoclor(R.color.color_4A9BC1));
                manager.setMineColor("day");
            }
        }
    }
}
