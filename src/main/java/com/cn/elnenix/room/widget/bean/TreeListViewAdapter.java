/*
 * Turns a flat list of data rows into a tree of Node objects and lists only the nodes whose
 * ancestors are expanded. buildNodes copies fields by reflection, links each row to the row whose
 * id matches its pId, and orders the nodes depth-first. mNodes is rebuilt from mAllNodes on every
 * expand or collapse. The constructor takes over the ListView's item click listener, so a tap both
 * toggles a node and reaches the optional OnTreeNodeClickListener. Subclasses supply the row
 * views.
 */
package com.cn.elnenix.room.widget.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cn.elnenix.room.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的适配器：把数据行按字段 id / pId 连成树（name 为显示文字），
 * 只列出上级已展开的节点，点一下有下级的节点就展开或收起，并回调 OnTreeNodeClickListener。
 * 行视图由子类的 getConvertView 给出，这里按层级缩进。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 全部节点（先序） */
    protected List<Node> mAllNodes;
    /** 当前显示的节点 */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = buildNodes(datas, defaultExpandLevel);
        mNodes = visibleNodes();
        // Setting another item click listener on this ListView elsewhere would replace this one
        // and stop taps from expanding nodes.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                // The node is toggled before the callback, so position refers to the list as shown
                // before the tap, while mNodes already holds the new list.
                expandOrCollapse(node);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // The indent is 30dp per level, so level 2 at density 2 gives 120 pixels. This padding
        // replaces any padding the row view set itself.
        int indent = (int) (node.getLevel() * 30 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, 3, 3, 3);
        return convertView;
    }

    private void expandOrCollapse(Node node) {
        // Leaves have nothing to toggle, so a tap on a leaf only reaches the callback.
        if (node.isLeaf()) {
            return;
        }
        node.setExpand(!node.expand);
        mNodes = visibleNodes();
        notifyDataSetChanged();
    }

    private List<Node> visibleNodes() {
        List<Node> result = new ArrayList<>();
        for (Node node : mAllNodes) {
            // The preorder is kept, so visible nodes appear in tree order. Icons are refreshed
            // only for the nodes being shown.
            if (node.isVisible()) {
                setIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    private static void setIcon(Node node) {
        if (node.isLeaf()) {
            node.icon = -1;
        } else {
            // Branch icons follow the current expand state.
            node.icon = node.expand ? R.drawable.ic_tree_expanded : R.drawable.ic_tree_collapsed;
        }
    }

    /** 数据行 → 节点，连成树后按先序排好 */
    private static <T> List<Node> buildNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T bean : datas) {
            Node node = new Node();
            node.id = field(bean, "id");
            node.pId = field(bean, "pId");
            node.name = field(bean, "name");
            node.fileType = field(bean, "fileType");
            node.fileUrl = field(bean, "fileUrl");
            node.fileSuffix = field(bean, "fileSuffix");
            node.formUrl = field(bean, "formUrl");
            node.iconSink = field(bean, "iconSink");
            nodes.add(node);
        }
        // Pairs each row with the first row whose id equals its pId, scanning all pairs, so with
        // duplicate ids the earlier row wins. A row with no pId or no matching id becomes a root.
        // The child != parent check keeps a row from becoming its own parent.
        for (Node child : nodes) {
            for (Node parent : nodes) {
                if (child != parent && child.pId != null && child.pId.equals(parent.id)) {
                    child.parent = parent;
                    // Children keep the order of the input list.
                    parent.children.add(child);
                    break;
                }
            }
        }
        List<Node> sorted = new ArrayList<>();
        // Only roots start a walk; children are added by recursion right after their parent.
        for (Node node : nodes) {
            if (node.parent == null) {
                addTree(sorted, node, defaultExpandLevel);
            }
        }
        return sorted;
    }

    private static void addTree(List<Node> sorted, Node node, int defaultExpandLevel) {
        sorted.add(node);
        // Nodes with a level below defaultExpandLevel start open. With 1, the roots are expanded,
        // so roots and their children show; with 0, only the roots show.
        if (node.getLevel() < defaultExpandLevel) {
            node.expand = true;
        }
        for (Node child : node.children) {
            addTree(sorted, child, defaultExpandLevel);
        }
    }

    /** 按字段名读出数据行的值（含父类字段），没有该字段时为 null */
    private static String field(Object bean, String name) throws IllegalAccessException {
        // Searches the class and then each superclass, so inherited fields are found; the first
        // declaration of the name wins.
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // This allows private fields to be read.
                f.setAccessible(true);
                Object value = f.get(bean);
                // Values that are not strings are turned into text with toString, so a numeric id
                // still works.
                return value == null ? null : value.toString();
            } catch (NoSuchFieldException e) {
                // 到父类里找
            }
        }
        return null;
    }
}
