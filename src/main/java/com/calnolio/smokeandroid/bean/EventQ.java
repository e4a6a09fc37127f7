package com.calnolio.smokeandroid.bean;

/**
 * 切换主界面页面的事件，a 为页面序号
 */
public class EventQ {
    private int a;

    public EventQ(int a) {
        this.a = a;
    }

    public int getA() {
        return a;
    }
}
