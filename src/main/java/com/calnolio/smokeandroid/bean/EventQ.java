/*
 * Event object that asks the main screen to show the page with the given index.
 */
package com.calnolio.smokeandroid.bean;

/**
 * 切换主界面页面的事件，position 为页面序号
 */
public class EventQ {
    private int position;

    public EventQ(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
