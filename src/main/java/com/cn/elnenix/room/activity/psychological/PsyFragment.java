/*
 * Shows one question of the psychological test: its number out of the total, and its options in a
 * single-choice list backed by the static details list from PsyTestActivity. Picking an option
 * posts two EventBus MessageEvents: type 2 carries the chosen value and type 1 carries the next
 * index. PsyTestActivity handles these events to record the answer and move the pager on.
 */
package com.cn.elnenix.room.activity.psychological;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.psychological.adapter.PstListViewAdapter;
import com.cn.elnenix.room.newAnswer.NoScrollListview;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The lint check is suppressed because the question index is passed through the constructor. It
 * is also kept in the fragment arguments, so a page that the system re-creates through the
 * no-argument constructor shows the same question.
 */
@SuppressLint("ValidFragment")
public class PsyFragment extends Fragment {
    private View view;
    private NoScrollListview listview;
    private TextView current;
    private TextView total;
    private PstListViewAdapter adapter;
    private int index;
    private List<List<PsyBean.DataBean.DetailsBean>> mData;
    private String value;

    /**
     * Used when the system re-creates the fragment; the index then comes from the saved arguments
     * in onCreateView.
     */
    public PsyFragment() {
        mData = PsyTestActivity.details;
    }

    public PsyFragment(int index) {
        this.index=index;
        mData = PsyTestActivity.details;
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        index = getArguments().getInt("index");
        view = inflater.inflate(R.layout.fragment_psy, container, false);
        initView();
        return view;
    }

    private void initView() {
        listview = (NoScrollListview)view.findViewById(R.id.psy_lv);
        current = (TextView) view.findViewById(R.id.tv_psy_current);
        total = (TextView) view.findViewById(R.id.tv_psy_total);
        // Shown 1-based, so index 0 displays "1" beside "/" and the total count.
        current.setText(""+(index+1));
        total.setText("/"+PsyTestActivity.data.getAllCount());
        adapter = new PstListViewAdapter(getActivity(), mData, listview,index);
        listview.setAdapter(adapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
                    adapter.notifyDataSetChanged();
                    // The value comes from the option at the clicked position in this question's
                    // detail list. The type 2 event reports it for this index, and the type 1
                    // event asks the pager to move to index+1.
                    value=PsyTestActivity.data.getDetails().get(index).get(position).getValue();
                    EventBus.getDefault().post(new MessageEvent(index,2,value));
                    EventBus.getDefault().post(new MessageEvent(index+1,1));
            }

        });


    }


}
