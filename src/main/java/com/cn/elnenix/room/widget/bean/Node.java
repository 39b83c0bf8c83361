/*
 * Holds one tree entry's data and links. parent and children are set by TreeListViewAdapter, and
 * depth, visibility and collapsing all walk these links.
 */
package com.cn.elnenix.room.widget.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录树的一个节点，由 TreeListViewAdapter 从数据行建出。
 */
public class Node {
    String id;
    String pId;
    String name;
    String fileType;
    String fileUrl;
    String fileSuffix;
    String formUrl;
    String iconSink;
    /** 展开/收起图标，-1 = 叶子没有图标 */
    int icon = -1;
    boolean expand;
    Node parent;
    List<Node> children = new ArrayList<>();

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public String getIconSink() {
        return iconSink;
    }

    int getLevel() {
        // Depth counts parents: a root is 0, its child 1 and a grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** 上级都展开了才显示 */
    boolean isVisible() {
        // Walks up to the root; any collapsed ancestor hides the node.
        return parent == null || (parent.expand && parent.isVisible());
    }

    /** 收起时连同下级一起收起 */
    void setExpand(boolean expand) {
        this.expand = expand;
        // Only collapsing cascades, so after a node is collapsed and reopened its children show
        // collapsed.
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }
}
