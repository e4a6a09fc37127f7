/*
 * Builds, without showing, a non-cancelable progress dialog; the caller must call show() and later
 * dismiss it.
 */
package com.calnolio.smokeandroid.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 界面工具
 */
public class UIHelper {

    /**
     * 显示文字的加载对话框
     */
    public static Dialog creatLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Back press and outside taps cannot close it, so the caller's dismiss is the only way
        // out.
        dialog.setCancelable(false);
        return dialog;
    }
}
