/*
 * Renders the answer options of one psychological-test question as rows of a ListView, taking the
 * option texts from the test screen's static question list at the given index. getView fills a
 * cached row holder, sets the option text, then styles the row's marker from the ListView's own
 * checked state. The ListView therefore holds the selection and this adapter only mirrors it. Two
 * rows are shown whatever the option count.
 */
package com.cn.elnenix.room.activity.psychological.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.activity.psychological.PsyBean;
import com.cn.elnenix.room.activity.psychological.PsyTestActivity;

import java.util.List;

public class PstListViewAdapter extends BaseAdapter {

    /**
     * Stored from the constructor, but rows are built from detailsBeans rather than from this
     * list.
     */
    private List<List<PsyBean.DataBean.DetailsBean>> mData;
    private List<PsyBean.DataBean.DetailsBean> detailsBeans;
    private int index;
    private ListView lv;

    public PstListViewAdapter(Context context, List<List<PsyBean.DataBean.DetailsBean>> data, ListView lv, int index) {
        super(context);
        this.mData = data;
        this.index = index;
        this.lv = lv;
        // Options of question index; must hold at least two entries, since getView reads positions
        // 0 and 1.
        detailsBeans = PsyTestActivity.details.get(index);
    }

    @Override
    public int getCount() {
        // Fixed at two rows regardless of how many options the question has.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row view gets a new holder stored as its tag and a recycled one returns it, so
        // view lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_psy,null);
            holder.ctv = (CheckedTextView) convertView.findViewById(R.id.psy_name);
            holder.option = (TextView) convertView.findViewById(R.id.psy_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.option.setText(detailsBeans.get(position).getContent());
        // Redone on every bind because a recycled row may still carry another row's selected look.
        updateBackground(position,holder.ctv);
        return convertView;
    }

    static class ViewHolder {
        CheckedTextView ctv;
        TextView option;
    }

    /**
     * 修改当前CheckedTextView的背景色
     *
     * @param postion 索引值
     * @param ctv     当前点击的text
     */
    private void updateBackground(int postion, CheckedTextView ctv) {
        int resId;
        //先找到当前选中Item的位置
        //因为所有的Item都共用同一个背景,所以需要记录当前选中Item的位置
        boolean isChecked = lv.isItemChecked(postion);//当前的状态是选中还是未选中
        if (isChecked) {//如果被选中 , 更换成亮色
            resId = R.drawable.radio_button_selected;
            ctv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            resId = R.drawable.radio_button_unselected;
            ctv.setTextColor(Color.parseColor("#19a2ff"));
        }
        Drawable drawable = mContext.getResources().getDrawable(resId);
        ctv.setBackgroundDrawable(drawable);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
