/*
 * Binds each comment of a discussion page to a row showing its date, author name and text.
 * DiscussDetailActivity fills it with setNewData for page 1 and addData for later pages.
 */
package com.cn.elnenix.room.activity.ketang_.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.ketang_.bean.DiscussDetailBean;

public class DiscussDetailAdapter extends BaseQuickAdapter<DiscussDetailBean.DataBean, BaseViewHolder> {

    public DiscussDetailAdapter() {
        super(R.layout.item_news_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscussDetailBean.DataBean item) {
        helper.setText(R.id.tv_kdi_time, item.getDate())
                .setText(R.id.tv_kdi_name, item.getByName())
                .setText(R.id.tv_kdi_content,item.getContent());
    }
}
