/*
 * Binds each course entry to a list row showing the course name, the teacher name and a cover
 * image loaded by Glide. Clicks on the row's more and enter buttons are registered as child clicks
 * for the owner's listener.
 */
package com.cn.elnenix.room.activity.ketang_.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.CourseResourseEntity;

public class ClassroomAdapter extends BaseQuickAdapter<CourseResourseEntity, BaseViewHolder> {


    private Context context;

    public ClassroomAdapter(Context context) {
        super(R.layout.recycler_classroom_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseResourseEntity item) {
        helper.setText(R.id.txt_coursename, item.getCourseName())
                .setText(R.id.txt_teachename, item.getTeacherName())
                .addOnClickListener(R.id.rv_more)//注册更多按钮的点击事件
                .addOnClickListener(R.id.rv_into);//注册课程进入按钮的点击事件
        // If the cover fails to load, the course drawable is shown instead; these options become
        // the Glide defaults for this context.
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.course);
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(item.getImgSrc())
                .into((ImageView) helper.getView(R.id.iv_coursimage));
    }


}
