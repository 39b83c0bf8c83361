/*
 * Builds the bottom-tab host. Five radio buttons each lazily create one child fragment and switch
 * to it inside R.id.fragment_container. A switch is one child transaction: it hides the fragment
 * in mShowFragment, then shows the target if it was already added, or adds it with a tag made from
 * a string resource id. Fragments are hidden rather than replaced, so each tab's instance keeps
 * its state. The main-page fragment is shown by default whenever init runs.
 */
package com.cn.elnenix.room.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.check.CheckNewFragment;
import com.cn.elnenix.room.activity.ketang.CouseListFragment;
import com.cn.elnenix.room.activity.ketang_.ClassroomFragment;
import com.cn.elnenix.room.activity.mainpage.MainPageFragment;
import com.cn.elnenix.room.activity.mine.MineFragment;
import com.cn.elnenix.room.activity.sign.SignFragment;

public class MainFragment extends BaseFragment {
	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_main;
	}

	private CouseListFragment keTangFragment;
	private MainPageFragment mainPageFragment;
	private CheckNewFragment checkNewFragment;
	private BaseFragment mShowFragment;
	private ClassroomFragment classroomFragment;
	private SignFragment signFragment;
	private MineFragment personalFragment;
	public static final String START = "START";
	private int index = 0;
	private int selectRGId = 0;
	View contentView;
	RadioButton mainPage;
	RadioButton ketang;
	RadioButton check;
	RadioButton mine;
	RadioButton sign;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a later onCreateView reuses it and the
		// translucent-navigation flag is added only once. init still runs on every call.
		if (contentView == null) {
			contentView = super.onCreateView(inflater, container,
					savedInstanceState);
			context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		init(contentView);
		return contentView;
	}

	public String courseId;

	private void init(View view) {
		mainPage = (RadioButton) view.findViewById(R.id.rb_mian_page);
		ketang = (RadioButton) view.findViewById(R.id.rb_ketang);
		check = (RadioButton) view.findViewById(R.id.rb_check);
		mine = (RadioButton) view.findViewById(R.id.rb_mine);
		sign = (RadioButton) view.findViewById(R.id.rb_sign);
		context = getActivity();
		index = 0;
		// Starts on the main-page tab. Each listener acts only when isChecked is true, so the
		// button being unchecked at the same moment loads nothing.
		selectRGId = mainPage.getId();
		showMainDefault();
		mainPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectRGId = mainPage.getId();
					if (mainPageFragment == null) {
						mainPageFragment = new MainPageFragment();
					}
					loadFragment(mainPageFragment, R.string.main);
				}
			}
		});
		sign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectRGId = sign.getId();
					if (signFragment == null) {
						signFragment = new SignFragment();
					}
					loadFragment(signFragment, R.string.sign_student);
				}
			}
		});
		ketang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectRGId = ketang.getId();
					if (classroomFragment == null) {
						classroomFragment = new ClassroomFragment();
					}
					loadFragment(classroomFragment, R.string.ketang);
				}
			}
		});
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectRGId = check.getId();
					if (checkNewFragment == null) {
						checkNewFragment = new CheckNewFragment();
					}
					loadFragment(checkNewFragment, R.string.check);
				}
			}
		});
		mine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (personalFragment == null) {
						personalFragment = new MineFragment();
					}
					loadFragment(personalFragment, R.string.community);
				}
			}
		});
	}

	/**
	 * Shared by both loadFragment and hideFragment. hideFragment queues its hide into the current
	 * transaction, so it must run after beginTransaction.
	 */
	private FragmentTransaction transaction;

	/**
	 * Example: switching from the main page to sign for the first time hides the main page and
	 * adds sign with the tag from R.string.sign_student, both in one commit. Switching back hides
	 * sign and only shows the existing main page.
	 */
	private void loadFragment(BaseFragment fragment, int replaceId, String tag) {
		if (fragment != null) {
			transaction = getChildFragmentManager().beginTransaction();
			hideFragment(mShowFragment);
			mShowFragment = fragment;

			// isAdded chooses between show and add, so each instance is added only once and its
			// tag is used only on that first add.
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(replaceId, fragment, tag);
			}
			// commitAllowingStateLoss lets the switch commit even after the host state is saved,
			// with the risk that the change is not restored.
			transaction.commitAllowingStateLoss();
		}
	}

	private void hideFragment(BaseFragment fragment) {
		if (fragment != null) {
			if (fragment.isAdded()) {
				transaction.hide(fragment);
			}
		}
	}

	private void loadFragment(BaseFragment fragment, int titleId) {
		// The tag is the resource id number as text, not the title string itself.
		loadFragment(fragment, R.id.fragment_container,
				String.valueOf(titleId));
	}

	private void showMainDefault() {
		if (mainPageFragment == null) {
			mainPageFragment = new MainPageFragment();
		}
		// The tag here comes from R.string.ketang, not R.string.main. Later main-page switches
		// find this fragment already added and only show it, so this tag stays in place.
		loadFragment(mainPageFragment, R.string.ketang);
	}
}
