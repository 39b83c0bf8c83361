/*
 * Backs a RecyclerView of course names taken from a caller-supplied list and highlights one
 * selected course at a time. The constructor builds isClicks, a list of flags parallel to the
 * courses, with the entry at the tag index set. A tap reads the position stored in the item view's
 * tag, notifies the listener and moves the highlight.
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

public class StudentCourseAllAdapter extends RecyclerView.Adapter<StudentCourseAllAdapter.ViewHolder>
        implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<CourseResourseEntity> listCourse = new ArrayList<>();
    private Context context;
    private List<Boolean> isClicks;
    private LayoutInflater mInflater;
    private int tag;

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, not even a highlight change; with one, every flag
        // is cleared and only the tapped position is set before all items rebind.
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

    /**
     * Keeps the caller's list reference, so isClicks, sized only here, matches it only while the
     * list keeps this length. A tag outside 0 to size-1 starts with no course selected, and an
     * empty list gives zero items.
     */
    public StudentCourseAllAdapter(Context context, List<CourseResourseEntity> listCourse, int tag) {
        this.context = context;
        this.listCourse = listCourse;
        isClicks = new ArrayList<Boolean>();
        if (!ListUtil.isEmpty(listCourse)) {
            for (int i = 0; i < listCourse.size(); i++) {
                if (i == tag) {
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
        // Items are a third of WINDOW_WIDHT plus 60 pixels wide and a ninth of it tall; 1080 gives
        // 420 by 120.
        view.setLayoutParams(new AbsListView.LayoutParams(Constants.WINDOW_WIDHT/3 +60, Constants.WINDOW_WIDHT/9));
        viewHolder.tv_course = (TextView) view.findViewById(R.id.txt_sourse);
        viewHolder.rv_course = (RelativeLayout) view.findViewById(R.id.rela_sourse);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_course.setText(listCourse.get(position).courseName);
        if (isClicks.get(position)) {
            holder.rv_course.setBackgroundColor(Color.parseColor("#19a2ff"));
        } else {
            holder.rv_course.setBackgroundColor(Color.parseColor("#333333"));
        }
        // Stores the bound position for onClick to read back; it is rewritten on every bind, so
        // recycled views report their current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listCourse.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_course;
        RelativeLayout rv_course;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
