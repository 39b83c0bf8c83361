/*
 * Binds each PsyRecyclerBean into a recycler_item_psy row: its number and name as text, and its
 * index as the progress of the row's bar.
 */
package com.cn.elnenix.room.activity.psychological.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.psychological.PsyRecyclerBean;

public class PsyRecyclerAdapter extends BaseQuickAdapter<PsyRecyclerBean, BaseViewHolder> {

    private Context context;

    public PsyRecyclerAdapter(Context context) {
        super(R.layout.recycler_item_psy);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PsyRecyclerBean item) {
        // Appending "" turns each value into a String, so a null name shows as "null" instead of
        // failing.
        helper.setText(R.id.psy_item_tv, item.getNumber() + "");
        helper.setText(R.id.psy_item_title, item.getName() + "");
        helper.setProgress(R.id.psy_item_progressBar, item.getIndex());
    }
}
