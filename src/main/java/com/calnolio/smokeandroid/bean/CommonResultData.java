/*
 * Generic envelope for server responses, filled from JSON: a result code plus a payload of type T,
 * with a toString meant for logging.
 */
package com.calnolio.smokeandroid.bean;

/**
 * 接口的通用返回：resultCode 为结果码，data 为数据
 */
public class CommonResultData<T> {
    private int resultCode;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonResultData{resultCode=" + resultCode + ", data=" + data + '}';
    }
}
