/*
 * Renders one row of a tree list for the TreeListViewAdapter superclass, which passes in the Node
 * to show and supplies mInflater. Each row has an expand icon taken from the node, the node name,
 * and a type icon chosen from the node's icon-sink string. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.cn.elnenix.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.Constants;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.widget.bean.Node;
import com.cn.elnenix.room.widget.bean.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {
    /**
     * Passes the list view, data and default expand level straight to the superclass; the super
     * call is the only statement, so the declared checked exceptions can only come from that
     * constructor.
     */
    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_student_tree, parent, false);
            viewHolder = new ViewHolder();
            // Each new row is WINDOW_WIDHT wide and one seventh as tall; a WINDOW_WIDHT of 1080
            // gives 1080 by 154 pixels. The size is set only when the row is first inflated.
            convertView.setLayoutParams(new AbsListView.LayoutParams(Constants.WINDOW_WIDHT, Constants.WINDOW_WIDHT / 7));
            viewHolder.treeIcon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An icon of -1 marks a node without an expand icon; INVISIBLE rather than GONE keeps its
        // space, so labels stay aligned.
        if (node.getIcon() == -1) {
            viewHolder.treeIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.treeIcon.setVisibility(View.VISIBLE);
            viewHolder.treeIcon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());

        // An empty icon-sink leaves the type icon untouched, so a recycled row keeps the image
        // from its previous node. Any non-empty value not matched below falls back to the generic
        // other image.
        if(!TextUtils.isEmpty(node.getIconSink())) {
            if (node.getIconSink().equals("pdf")) {
                viewHolder.icon.setImageResource(R.drawable.pdf);
            } else if (node.getIconSink().equals("project")) {
                viewHolder.icon.setImageResource(R.drawable.project);
            } else if (node.getIconSink().equals("task")) {
                viewHolder.icon.setImageResource(R.drawable.three_task);
            } else if (node.getIconSink().equals("word")) {
                viewHolder.icon.setImageResource(R.drawable.word);
            } else if (node.getIconSink().equals("ppt")) {
                viewHolder.icon.setImageResource(R.drawable.ppt);
            } else if (node.getIconSink().equals("excel")) {
                viewHolder.icon.setImageResource(R.drawable.excel);
            } else if (node.getIconSink().equals("video")) {
                viewHolder.icon.setImageResource(R.drawable.video);
            } else if (node.getIconSink().equals("music")) {
                viewHolder.icon.setImageResource(R.drawable.music);
            } else if (node.getIconSink().equals("test")) {
                viewHolder.icon.setImageResource(R.drawable.test);
            } else if (node.getIconSink().equals("picture")) {
                viewHolder.icon.setImageResource(R.drawable.picture);
            } else {
                viewHolder.icon.setImageResource(R.drawable.other);
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView treeIcon;
        TextView label;
        ImageView icon;
    }

}
