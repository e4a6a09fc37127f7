/*
 * Shows a toast when a connectivity broadcast arrives, with the wording chosen by whether a
 * network is up and by which activity is in front. Below API 21 the device counts as online if
 * either wifi or mobile is connected. From API 21 on, it goes by the active network. The
 * isConnected field links the two handlers: isNotConnected sets it, and isCanConnected shows its
 * reconnect toast only while it is set, then clears it. The flag lives on this receiver instance,
 * so it carries over only between broadcasts that reach the same instance.
 */
package com.calnolio.smokeandroid.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.calnolio.smokeandroid.common.ToastUtils;

import java.util.List;

public class JudgeNetIsConnectedReceiver extends BroadcastReceiver {

    private static final String TAG="JudgeNetIsConnectedRece";
    /**
     * Set to true once a disconnect has been reported, meaning a reconnect toast is still owed. It
     * is cleared again after that toast is shown.
     */
    private boolean isConnected=false;

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")//忽略警告
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connMgr != null;

            // Either connected network counts as online, so the offline branch runs only when
            // neither wifi nor mobile is connected.
            NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            //当前网络连接
            // A device without a mobile radio has no mobile network info.
            if (!wifiNetworkInfo.isConnected()&&(dataNetworkInfo==null||!dataNetworkInfo.isConnected())){
                isNotConnected(context);
            }else{
                isCanConnected(context);
            }
        }else{
            //API大于21时使用下面的方法
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connMgr != null;
            // Returns null when no network is active, which is why the check below tests for null
            // before calling isConnected.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            if (networkInfo!=null&&networkInfo.isConnected()){

                isCanConnected(context);

            }else{

                isNotConnected(context);

            }
        }
    }

    private void isCanConnected(Context context) {

        // A connected broadcast shows a toast only after a disconnect. For example, a disconnect
        // sets the flag to true, the next connect shows a toast and resets it, and a second
        // connect shows nothing.
        if (isConnected){

            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            assert activityManager != null;
            // Asking for one task returns just the top task, so the first entry is the activity
            // the user currently sees.
            List<ActivityManager.RunningTaskInfo> forGroundActivity = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentActivity=forGroundActivity.get(0);
            String activityName=currentActivity.topActivity.getClassName();

            Log.i(TAG, "onReceive: activityName=" + activityName);

            // Compares the full class name of the top activity; that screen is asked to finish and
            // redo its current operation.
            if ("com.calnolio.taurusandroid.activity.OperatingExperienceActivity".equals(activityName)){

                ToastUtils.showStr(context,"网络重新连接成功，请先结束当前操作，再次重新操作。");

                isConnected=false;

            }else{
                ToastUtils.showStr(context, "网络重新连接成功！");
                isConnected=false;
            }

        }

    }

    private void isNotConnected(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        assert activityManager != null;
        ActivityManager.RunningTaskInfo currentActivity=activityManager.getRunningTasks(1).get(0);
        String activityName=currentActivity.topActivity.getClassName();

        Log.i(TAG, "onReceive: activityName=" + activityName);

        if ("com.calnolio.taurusandroid.activity.OperatingExperienceActivity".equals(activityName)){
            ToastUtils.showStr(context,"网络已断开连接！");
        }else{
            ToastUtils.showStr(context, "您的网络不给力，请检查网络！");
        }
        // Set on every disconnect, whichever toast was shown, so each disconnect toasts and the
        // first reconnect after it toasts once.
        isConnected=true;

    }

}
