/*
 * Value object holding either a command string or a click index, with a type code and a boolean
 * tag.
 */
package com.melrirex.project806a_max.bean;

public class MessageEvent {

    /**
     * Neither constructor sets this, so it stays 0 until setEventType is called, and 0 matches
     * neither TYPE_CLICK nor TYPE_COMMAND.
     */
    private int eventType;//消息类型
    private String command;//蓝牙写入的指令
    private boolean tag;
    private int clickIndex;//点击序号
    public static final int TYPE_CLICK = 1;//click类型消息
    public static final int TYPE_COMMAND = 2;//其他指令类型消息

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getClickIndex() {
        return clickIndex;
    }

    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }

    public String getCommand() {
        return command;
    }

    /**
     * Leaves clickIndex at 0 and tag false; the setters can fill the other fields after
     * construction.
     */
    public MessageEvent(String command) {
        this.command = command;
    }

    /**
     * Leaves command null, so getCommand on an event built this way returns null.
     */
    public MessageEvent(int clickIndex) {
        this.clickIndex = clickIndex;
    }

    @Override
    public String toString() {
        return "MessageEvent{" + "eventType=" + eventType + ", command='" + command + '\'' + ", tag=" + tag + ", clickIndex=" + clickIndex + '}';
    }
}
