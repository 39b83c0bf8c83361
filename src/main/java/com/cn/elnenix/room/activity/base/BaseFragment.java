/*
 * Serves as the base for fragments and mirrors BaseActivity for toasts, navigation bar setup,
 * parameter escaping and EventBus registration. onAttach stores the host activity and creates the
 * handler and preference manager, then onCreateView inflates the subclass layout and finds the
 * navigation views. Loading overlays are not owned here; calls are forwarded to the host when it
 * is one of the base activity types. It also builds a sign-in dialog held in a static field and
 * can swap fragments into a container.
 */
package com.cn.elnenix.room.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.MainApplication;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.storage.PreferencesManager;
import com.cn.elnenix.room.widget.CircleImageView;
import com.cn.elnenix.room.widget.CommenToast;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements WrapHandler.HandlerCallback {
    /**
     * Set in onAttach to the host activity and used as the Context for window sizing and request
     * queues.
     */
    protected Activity context;
    protected static final int OK = 10012;
    protected PreferencesManager manager;
    protected org.json.JSONObject objectContent;
    protected String code = null;
    protected String msg = null;
    protected JSONObject objectData = null;

    protected JSONArray arrayObjectData = null;
    protected WrapHandler mUIHandler;
    protected CircleImageView avatarView;
    protected ImageView backImageView, optionImageView;
    TextView titleTextView;
    protected TextView optionTextView;
    /**
     * Static, so every fragment shares one dialog reference, and each signDialog call replaces it.
     */
    public static Dialog signDialog;

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * UI 相关
     */
    /****************************************/
    protected void showToast(String msg) {
        CommenToast.show(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    protected void showToast(int msg) {
        CommenToast.show(getActivity(), getString(msg), Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing when the fragment is not attached, because getActivity then returns null.
     */
    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public int getResCoclor(int res) {
        return getResources().getColor(res);
    }

    public Drawable getDrawable(int res) {
        return getResources().getDrawable(res);
    }

    /**
     * fragment 的loading 显示
     **/
    public void showActivityLoadingView() {
        // The three instanceof checks are independent, so a host that matches more than one type
        // receives showLoadingView from each of them.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseSlidingmenuActivity) {
            ((BaseSlidingmenuActivity) getActivity()).showLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingView();
        }
    }

    /**
     * fragment 的loading
     * 显示
     **/
    public void showActivityLoadingView(int res) {
        // Only BaseFragmentActivity and BaseSlidingmenuActivity hosts are handled here, so a
        // BaseActivity host shows nothing.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showLoadingView(res);
        }
        if (getActivity() != null && getActivity() instanceof BaseSlidingmenuActivity) {
            ((BaseSlidingmenuActivity) getActivity()).showLoadingView(res);
        }
    }

    /**
     * fragment 的loading
     * 隐藏
     **/
    public void hideActivityLoadingView() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseSlidingmenuActivity) {
            ((BaseSlidingmenuActivity) getActivity()).hideLoadingView();
        }
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingView();
        }
    }

    /**
     * 生命周期
     *****************************************
     **/
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the subclass layout without attaching it, leaving the container to attach it
        // later.
        View view = inflater.inflate(getContentViewResId(), container, false);
        // context was set in onAttach, which runs before onCreateView.
        Constants.getWindowSize(context);

        // These lookups return null when the layout lacks the ids. initNavigation checks for that,
        // while initNavBack and initNavOptionImg do not.
        backImageView = (ImageView) view.findViewById(R.id.nav_back);
        titleTextView = (TextView) view.findViewById(R.id.nav_title);
        optionTextView = (TextView) view.findViewById(R.id.nav_option_txt);
        optionImageView = (ImageView) view.findViewById(R.id.nav_option_img);

        return view;
    }

    protected abstract int getContentViewResId();

    public void loadFragment(FragmentManager fragmentManager, int res, BaseFragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever fragments sit in container res before adding this one; a
            // null fragment makes the whole call a no-op.
            transaction.replace(res, fragment);
            // commitAllowingStateLoss lets the commit go through even after the host saved its
            // state, at the cost of losing this change if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The handler is created in onAttach rather than in onCreateView, so it exists here and is
        // only marked invalid.
        mUIHandler.setValid(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        // The handler and manager are created before any view exists, so subclasses can use them
        // from onCreateView onward.
        mUIHandler = new WrapHandler(this);
        manager = MainApplication.getPreferenceManager();

    }

    protected void initNavigation(int title) {
        if (titleTextView != null) {
            titleTextView.setText(getString(title));
        }
    }

    protected void initNavigation(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    protected void initNavBack() {
        backImageView.setVisibility(View.VISIBLE);
        // The back button finishes the host activity, not just this fragment.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initNavOptionImg(String title, int res) {
        optionImageView.setVisibility(View.VISIBLE);
        optionImageView.setImageResource(res);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    private void initNavAvatar() {
        avatarView.setVisibility(View.VISIBLE);
    }

    public void activityFinish() {
        // Unlike finish, this calls getActivity() directly, so the fragment must be attached.
        getActivity().finish();
    }

    protected String paraRep(String param) {
        return param.replace("+", "%2B").replace("/", "%2F");
    }

    /**
     * 打卡
     */
    public void signDialog() {
        // Built on the host activity and stored in the static field, replacing any earlier
        // reference.
        signDialog = new Dialog(getActivity());
        signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() runs before the window content is set, so the layout is applied to a window that
        // is already showing.
        signDialog.show();
        signDialog.setCanceledOnTouchOutside(false);
        // Color 0 is fully transparent, so only layout_sign's own drawing is visible.
        signDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        signDialog.getWindow().setContentView(R.layout.layout_sign);
        // layout_sign must contain image_close. Its listener reads the static field when clicked,
        // so it cancels whichever dialog the field holds at that moment.
        signDialog.getWindow().findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDialog.cancel();
            }
        });

    }


    protected void registEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregistEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
