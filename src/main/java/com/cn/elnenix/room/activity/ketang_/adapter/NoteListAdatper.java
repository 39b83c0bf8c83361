/*
 * Binds each note option to a row showing the author, date, class, collect count, text, a
 * read-only star rating and a nine-image grid. Grid images are loaded by Glide from a fixed base
 * path with disk caching turned off. Tapping an image opens ImageDetailActivity at that index with
 * the whole image list. Clicks on the collect area and the delete text are registered as child
 * clicks. The delete text's visibility is one adapter-wide setting, changed through setDelectShow.
 */
package com.cn.elnenix.room.activity.ketang_.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.ketang_.ImageDetailActivity;
import com.cn.elnenix.room.activity.ketang_.bean.NoteListBean;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdatper extends BaseQuickAdapter<NoteListBean.DataBean.OptionsBean,BaseViewHolder> {
    private TextView delect;
    /**
     * Starts hidden and is applied to every row at bind time, not per item.
     */
    private int delectVisibility = View.GONE;//删除按钮，每行绑定时应用
    private NineGridImageView gridView;
    //九宫格设置数据源adapter
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context).load("http://classroom-files.example:8080/" + s).apply(options).into(imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // The library's default click handling runs first, and then the detail screen is
            // started.
            super.onItemImageClick(context, imageView, index, list);
            Bundle bundle = new Bundle();
            // ImageDetailActivity reads the keys "images" and "position"; the paths stay relative
            // here and get the base prefix there.
            bundle.putStringArrayList("images", (ArrayList<String>) list);
            bundle.putInt("position", index);
            Intent intent = new Intent(context, ImageDetailActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    };

    public NoteListAdatper() {
        super(R.layout.note_list_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, NoteListBean.DataBean.OptionsBean item) {
        // String concatenation turns the numeric collect count into text; an int passed to setText
        // would be treated as a resource id.
        helper.setText(R.id.tv_note_byname,item.getByname())
                .setText(R.id.tv_note_date,item.getDate())
                .setText(R.id.tv_note_class,item.getNameClass())
                .setText(R.id.tv_note_collect,""+item.getCollect())
                .setText(R.id.tv_note_content,item.getContent());
        helper.addOnClickListener(R.id.ll_note_collect);
        helper.addOnClickListener(R.id.tv_note_delete);
        ScaleRatingBar ratingBar = (ScaleRatingBar) helper.getView(R.id.ratingBar);
        // Clicks and scrolling are turned off, so the rating bar only displays the score.
        ratingBar.setClickable(false);
        ratingBar.setScrollable(false);
        delect = (TextView) helper.getView(R.id.tv_note_delete);
        delect.setVisibility(delectVisibility);
        TextView sore = (TextView) helper.getView(R.id.tv_note_sore);
        ImageView iv = (ImageView) helper.getView(R.id.iv_note_img);
        gridView = (NineGridImageView) helper.getView(R.id.ngiv_nine_grid_item);
        gridView.setAdapter(mAdapter);
        gridView.setImagesData(item.getImgList());
        ratingBar.setRating( item.getScore());
        // A count above 0 shows the filled star and otherwise the empty one; the score check below
        // switches the label the same way.
        if(item.getCollect()>0){
            iv.setImageResource(R.drawable.score_star_big_selected);
        }else{
            iv.setImageResource(R.drawable.score_star_big_unselected);
        }
        if(item.getScore()>0){
            sore.setText("评分");
        }else {
            sore.setText("未评分");
        }
    }
    /**
     * Redraws every bound row so that rows already on screen pick up the new visibility.
     */
    public void setDelectShow(boolean b) {
        if (b) {
            delectVisibility = View.VISIBLE;
        } else {
            delectVisibility = View.GONE;
        }
        notifyDataSetChanged();
    }

}
