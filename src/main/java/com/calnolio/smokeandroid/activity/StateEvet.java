/*
 * Immutable carrier for a recognition state code and the related result id; both are zero when the
 * no-argument constructor is used.
 */
package com.calnolio.smokeandroid.activity;

/**
 * 识别状态事件：state 为 1 完全识别、2 部分识别、3 无法识别，id 为结果的 tobacco_id
 */
public class StateEvet {
    private int state;
    private long id;

    public StateEvet() {
    }

    public StateEvet(int state, long id) {
        this.state = state;
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public long getId() {
        return id;
    }
}
