/*
 * Hosts a course-selection page made of a ViewPager fed by a FragmentStatePagerAdapter over the
 * child fragment manager, two tab labels that switch pages, and a thin indicator view under the
 * tabs. init binds the views, fills fragmentList with a single CourseFragemnt page, sizes the
 * indicator and then sets the adapter. Page changes reach the indicator through the adapter's
 * finishUpdate, which compares the pager's current item with currenttab and animates the indicator
 * when they differ.
 */
package com.cn.elnenix.room.activity.ketang;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂页面-选课中心
 */


public class CourseSelectFragment extends BaseFragment {
    ViewPager mViewPager;
    TextView txtLease;
    TextView txtSail;
    View imageviewOvertab;
    private ImageView imageBack;
    private View contentView;
    /**
     * The tab label row takes one third of the window width and the full parent height.
     */
    RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(Constants.WINDOW_WIDHT / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
    /**
     * Starts at -1 so the first finishUpdate always sees a change and moves the indicator into
     * place.
     */
    int currenttab = -1;
    LinearLayout layoutText;
    List<Fragment> fragmentList;

    private CourseFragemnt courseFragment;
    private HideFragment hTranMoreFrag;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_course_select;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, but init still runs each time,
        // rebinding listeners and setting a fresh adapter.
        if (contentView == null) {
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        init(contentView);
        return contentView;

    }

    private void init(View contentView) {
        txtLease = (TextView) contentView.findViewById(R.id.text_lease);
        txtSail = (TextView) contentView.findViewById(R.id.text_sail);
        imageBack = (ImageView) contentView.findViewById(R.id.nav_back);
        mViewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        layoutText = (LinearLayout) contentView.findViewById(R.id.layouttext);



        layoutText.setLayoutParams(layoutparam);
        txtLease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeView(0);
            }
        });
        txtSail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeView(1);

            }
        });

        pageList();
        settingView(contentView);
        // The adapter is set after pageList, since getCount and getItem read fragmentList.
        mViewPager.setAdapter(new MyFrageStatePagerAdapter(getChildFragmentManager()));
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Both helpers act only on a non-null fragment that is already added, and they only queue the
     * change on transaction.
     */
    private void hideFragment(BaseFragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            transaction.hide(fragment);
        }
    }


    private void showFragment(BaseFragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            transaction.show(fragment);
        }
    }

    private void imageMove(int moveToTab) {
        // The start offset uses a fifth of the window width per tab and the target a sixth; with a
        // width of 1080 and currenttab still -1, the first move runs from -216 to 0 px for tab 0.
        int startPosition = currenttab * (Constants.WINDOW_WIDHT / 5);
        int movetoPosition = moveToTab * (Constants.WINDOW_WIDHT / 6);
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition, 0, 0);
        // Fill-after keeps the indicator at the target offset once the 200 ms animation ends.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        imageviewOvertab.startAnimation(translateAnimation);
    }

    private void changeView(int desTab) {
        // ViewPager clamps the index to the last page, so with the single page in fragmentList a
        // tap on the second label stays on page 0.
        mViewPager.setCurrentItem(desTab, true);
        if (desTab != 0 && hTranMoreFrag != null) {
            hideFragment(hTranMoreFrag);
        } else {
            showFragment(hTranMoreFrag);
        }
    }


    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }


        @Override
        public int getCount() {
            return fragmentList.size();
        }


        /**
         * Runs after each pager update, so both label taps and swipes move the indicator;
         * currenttab is updated only after imageMove has used the old value as its start.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem != currenttab) {
                imageMove(mViewPager.getCurrentItem());
                currenttab = mViewPager.getCurrentItem();

            }
        }
    }

    private void pageList() {
        fragmentList = new ArrayList<>();

        courseFragment = new CourseFragemnt();

        fragmentList.add(courseFragment);
    }

    private void settingView(View contentView) {
        imageviewOvertab = contentView.findViewById(R.id.imgv_overtab);
        // The indicator is a sixth of the window wide, 5 px high and pinned to the bottom of its
        // parent.
        RelativeLayout.LayoutParams imagelayoutparam = new RelativeLayout.LayoutParams(Constants.WINDOW_WIDHT / 6, 5);
        imagelayoutparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageviewOvertab.setLayoutParams(imagelayoutparam);


    }

}
