/*
 * Backs a RecyclerView of three fixed titles, where exactly one item is highlighted at a time. The
 * isClicks list runs parallel to the titles, marks the selected index and starts with the second
 * title selected. Each item view carries its bound position as a tag. A tap reads that tag,
 * notifies the registered listener, then moves the highlight and rebinds every item.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseAdapter extends RecyclerView.Adapter<StudentCourseAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Null until setOnItemClickListener is called; while it is null, taps neither reach a listener
     * nor change the highlight.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<CourseResourseEntity> listCourse = new ArrayList<>();
    private List<String> sTitle = new ArrayList<>();
    private Context context;
    private List<Boolean> isClicks;
    private LayoutInflater mInflater;

    @Override
    public void onClick(View v) {
        // The position comes from the tag written in onBindViewHolder, so it is the index from the
        // last bind; the listener runs before the highlight moves.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
            for (int i = 0; i < isClicks.size(); i++) {
                isClicks.set(i, false);
            }
            isClicks.set((int) v.getTag(), true);
            notifyDataSetChanged();
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public StudentCourseAdapter(Context context) {
        this.context = context;
        this.listCourse = listCourse;
        sTitle.add("讨论");
        sTitle.add("目录");
        sTitle.add("笔记");
        isClicks = new ArrayList<Boolean>();
        // Index 1 starts selected, so with the three titles above isClicks begins as false, true,
        // false.
        if (!ListUtil.isEmpty(sTitle)) {
            for (int i = 0; i < sTitle.size(); i++) {
                if (i == 1) {
                    isClicks.add(true);
                } else {
                    isClicks.add(false);
                }

            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.from(context).inflate(R.layout.item_course, parent, false);
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        // Each item is a third of WINDOW_WIDHT wide and a ninth of it tall; 1080 gives 360 by 120
        // pixels.
        view.setLayoutParams(new AbsListView.LayoutParams(Constants.WINDOW_WIDHT/3 , Constants.WINDOW_WIDHT/9));
        viewHolder.tv_course = (TextView) view.findViewById(R.id.txt_sourse);
        viewHolder.rv_course = (RelativeLayout) view.findViewById(R.id.rela_sourse);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_course.setText(sTitle.get(position));
        // Selected items get the blue background and all others the dark one; both branches set a
        // colour, so recycled views never keep a stale highlight.
        if (isClicks.get(position)) {
            holder.rv_course.setBackgroundColor(Color.parseColor("#19a2ff"));
        } else {
            holder.rv_course.setBackgroundColor(Color.parseColor("#333333"));
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return sTitle.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_course;
        RelativeLayout rv_course;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
