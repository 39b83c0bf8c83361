/*
 * Fills a timeline list whose rows alternate between a left-side layout for even positions and a
 * right-side layout for odd ones. Each row shows date, time, content text and an image resource
 * from a PersonAnalysisEntiy in infoList. getView inflates a fresh row on every call, whether or
 * not a recycled view is offered, and fills it through a ViewHolder that it also stores as the
 * tag. getItem and getItemId both return the position rather than the entity.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.PersonAnalysisEntiy;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonAnalysisEntiy> infoList;
    private LayoutInflater inflater;
    /**
     * Holds the entity bound by the latest getView call; it is overwritten for each row and read
     * only within that call.
     */
    private PersonAnalysisEntiy infoBean;

    /**
     * Leaves infoList unset; only the two-argument constructor assigns it, and getCount and
     * getView both read it.
     */
    public TimeLineAdapter(){

    }

    /**
     * Stores the caller's list reference itself; mContext is kept, but getView takes its inflater
     * from the parent's context.
     */
    public TimeLineAdapter(Context mContext,List<PersonAnalysisEntiy> infoList){
        this.mContext = mContext;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PersonAnalysisEntiy, so callers must
        // index infoList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        ViewHolder holder;
        if (convertView==null){
            // Even positions use the left layout and odd ones the right; position 3 gives 3 % 2 =
            // 1 and so the right layout. The two layouts use different view ids, so each branch
            // looks up its own.
            if (position%2==0){
                view = inflater.inflate(R.layout.left_list_item,null);
                holder = new ViewHolder();
                holder.mInfoDate = (TextView) view.findViewById(R.id.left_tv_time);
                holder.mInfoContent = (TextView) view.findViewById(R.id.left_item_content);
                holder.mInfoIcon = (ImageView) view.findViewById(R.id.left_item_img);
                holder.mInfoTime = (TextView) view.findViewById(R.id.left_item_time);

                infoBean = infoList.get(position);
                // toString is called on each of date, time and content, so a null value in any of
                // them throws here; the picture value is a drawable resource id.
                holder.mInfoDate.setText(infoBean.getInfoDate().toString());
                holder.mInfoTime.setText(infoBean.getInfoTime().toString());
                holder.mInfoContent.setText(infoBean.getInfoContent().toString());
                holder.mInfoIcon.setImageResource(infoBean.getInfoPicResourse());
                view.setTag(holder);
            }else {
                view = inflater.inflate(R.layout.right_list_item,null);
                holder = new ViewHolder();
                holder.mInfoDate = (TextView) view.findViewById(R.id.right_tv_time);
                holder.mInfoContent = (TextView) view.findViewById(R.id.right_item_content);
                holder.mInfoIcon = (ImageView) view.findViewById(R.id.right_item_img);
                holder.mInfoTime = (TextView) view.findViewById(R.id.right_itme_time);

                infoBean = infoList.get(position);
                holder.mInfoDate.setText(infoBean.getInfoDate().toString());
                holder.mInfoTime.setText(infoBean.getInfoTime().toString());
                holder.mInfoContent.setText(infoBean.getInfoContent().toString());
                holder.mInfoIcon.setImageResource(infoBean.getInfoPicResourse());
                view.setTag(holder);
            }
        }else {
            // A recycled row still gets a newly inflated view and holder, so the left or right
            // layout always follows the current position's parity, even when the offered view came
            // from the other side.
            holder = (ViewHolder) convertView.getTag();
            if (position%2==0){
                view = inflater.inflate(R.layout.left_list_item,null);
                holder = new ViewHolder();
                holder.mInfoDate = (TextView) view.findViewById(R.id.left_tv_time);
                holder.mInfoTime = (TextView) view.findViewById(R.id.left_item_time);
                holder.mInfoContent = (TextView) view.findViewById(R.id.left_item_content);
                holder.mInfoIcon = (ImageView) view.findViewById(R.id.left_item_img);

                infoBean = infoList.get(position);
                holder.mInfoDate.setText(infoBean.getInfoDate().toString());
                holder.mInfoTime.setText(infoBean.getInfoTime().toString());
                holder.mInfoContent.setText(infoBean.getInfoContent().toString());
                holder.mInfoIcon.setImageResource(infoBean.getInfoPicResourse());
                view.setTag(holder);
            }else {
                view = inflater.inflate(R.layout.right_list_item,null);
                holder = new ViewHolder();
                holder.mInfoDate = (TextView) view.findViewById(R.id.right_tv_time);
                holder.mInfoTime = (TextView) view.findViewById(R.id.right_itme_time);
                holder.mInfoContent = (TextView) view.findViewById(R.id.right_item_content);
                holder.mInfoIcon = (ImageView) view.findViewById(R.id.right_item_img);

                infoBean = infoList.get(position);
                holder.mInfoDate.setText(infoBean.getInfoDate().toString());
                holder.mInfoTime.setText(infoBean.getInfoTime().toString());
                holder.mInfoContent.setText(infoBean.getInfoContent().toString());
                holder.mInfoIcon.setImageResource(infoBean.getInfoPicResourse());
                view.setTag(holder);
            }
        }
        return view;
    }

    public class ViewHolder{
        TextView mInfoTime;
        TextView mInfoDate;
        TextView mInfoContent;
        ImageView mInfoIcon;
    }
}
