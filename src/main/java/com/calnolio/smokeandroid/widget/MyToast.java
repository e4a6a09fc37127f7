/*
 * A toast that is centred on screen and built from a given layout, with its icon and text views
 * filled in. show displays it, and a handler on the main looper cancels it after the given
 * milliseconds.
 */
package com.calnolio.smokeandroid.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnolio.smokeandroid.R;

/**
 * 居中显示图标和文字的Toast，显示给定的毫秒数
 */
public class MyToast {

    private final Toast toast;

    public MyToast(Context context, int layoutId, String text, int iconId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((ImageView) view.findViewById(R.id.toast_center_icon)).setImageResource(iconId);
        ((TextView) view.findViewById(R.id.toast_center_text)).setText(text);
        toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The toast cannot outlast LENGTH_LONG, so a millis longer than that span ends at the
        // platform's own timeout; shorter spans end at the delayed cancel.
        toast.setDuration(Toast.LENGTH_LONG);
    }

    public void show(int millis) {
        toast.show();
        // Because the runnable goes to the main looper's handler, the cancel runs on the UI thread
        // after millis, whatever thread called show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, millis);
    }
}
