/*
 * Carries one EventBus message. Each constructor sets only its own fields, so the unset ones keep
 * their defaults, such as position 0 and show false.
 */
package com.cn.elnenix.room.newAnswer.event;

/**
 * EventBus 消息。type：1 翻到 position 页，2 已作答/提交（心理测评带所选字母 msg），
 * 4 恢复底栏，5 按 show 显示或隐藏底栏。只带一段文字的消息（讨论所属节点）放在 msg。
 */
public class MessageEvent {
    private int position;
    private int type;
    private String msg;
    private boolean show;

    public MessageEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public MessageEvent(int position, int type, String msg) {
        this(position, type);
        this.msg = msg;
    }

    public MessageEvent(int type, boolean show) {
        this.type = type;
        this.show = show;
    }

    /**
     * Leaves type at 0, so receivers that switch on type match none of the listed types.
     */
    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isShow() {
        return show;
    }
}
