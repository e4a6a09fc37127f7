/*
 * Thin wrappers that forward tag and message to android.util.Log at info and debug levels.
 */
package com.calnolio.smokeandroid.common;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
