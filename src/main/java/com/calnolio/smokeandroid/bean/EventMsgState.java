/*
 * Event object that carries the raw push message text to subscribers.
 */
package com.calnolio.smokeandroid.bean;

/**
 * 收到推送消息的事件，state 为消息内容
 */
public class EventMsgState {
    private String state;

    public EventMsgState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
