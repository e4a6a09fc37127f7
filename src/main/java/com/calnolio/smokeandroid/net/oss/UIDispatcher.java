/*
 * Handler bound to the main looper, so every runnable posted to it runs on the main thread.
 */
package com.calnolio.smokeandroid.net.oss;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程执行
 */
public class UIDispatcher extends Handler {

    public UIDispatcher() {
        super(Looper.getMainLooper());
    }
}
