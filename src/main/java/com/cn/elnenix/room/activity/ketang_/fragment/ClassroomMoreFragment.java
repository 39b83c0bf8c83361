/*
 * Shows the description of one entry from ClassroomMoreActivity.mData. The entry is chosen by the
 * type index passed to newInstance and read back from the arguments in onAttach.
 */
package com.cn.elnenix.room.activity.ketang_.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.ketang_.ClassroomMoreActivity;

public class ClassroomMoreFragment extends BaseFragment {

    private View conentView;
    private int mType;
    private TextView tv;
    public static final String ARG_TYPE = "type";

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_classroom_more;
    }

    /**
     * Stores the index in the arguments Bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static ClassroomMoreFragment newInstance(int type){
        ClassroomMoreFragment fragment = new ClassroomMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE,type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Without arguments mType stays 0, so the first entry is shown.
            mType = bundle.getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (conentView==null){
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        init(conentView);
        return conentView;
    }

    private void init(View view) {
        tv = (TextView) view.findViewById(R.id.txt_info);
        // The leading spaces indent the first line; mType must be a valid index into
        // ClassroomMoreActivity.mData when the view is created.
        tv.setText("       "+ ClassroomMoreActivity.mData.get(mType).getDescribe());
    }
}
