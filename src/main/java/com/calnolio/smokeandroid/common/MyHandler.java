package com.calnolio.smokeandroid.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程Handler，把每条消息交给 myHandleMessage。
 * The fragments create it while getActivity() is still null, so the owner is not needed to
 * handle a message.
 */
public abstract class MyHandler<T> extends Handler {

    public MyHandler(T owner) {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        myHandleMessage(msg);
    }

    protected abstract void myHandleMessage(Message msg);
}
