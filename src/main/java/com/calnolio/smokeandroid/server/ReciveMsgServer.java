/*
 * Push service that receives the client id and pass-through messages from the push SDK. The client
 * id is handed to SmokeApplication as message what 1. Each message payload is treated as a result
 * id: it goes to SmokeApplication as what 0 and to EventBus as EventMsgState. It also raises a
 * notification that opens DetailDialogActivity for that id. Notification ids and request codes are
 * derived from the payload text.
 */
package com.calnolio.smokeandroid.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import com.calnolio.smokeandroid.R;
import com.calnolio.smokeandroid.SmokeApplication;
import com.calnolio.smokeandroid.activity.DetailDialogActivity;
import com.calnolio.smokeandroid.bean.EventMsgState;
import com.calnolio.smokeandroid.common.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收推送：cid 交给 SmokeApplication（what 1）；透传消息的内容是识别结果的 id，
 * 交给 SmokeApplication（what 0），通知主界面显示红点，并发出点击后打开该结果详情的通知
 */
public class ReciveMsgServer extends GTIntentService {

    private static final String TAG = "ReciveMsgServer";
    private static final String CHANNEL_ID = "smoke_result";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.i(TAG, "clientid = " + clientid);
        Message msg = Message.obtain();
        // The what value tells SmokeApplication's handler which kind of object sits in obj: 1 for
        // the client id, 0 for a message payload.
        msg.what = 1;
        msg.obj = clientid;
        SmokeApplication.sendMessage(msg);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtMessage) {
        // Decodes the payload bytes with the platform default charset.
        String data = new String(gtMessage.getPayload());
        LogUtils.i(TAG, "payload = " + data);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = data;
        SmokeApplication.sendMessage(msg);
        // The event reaches subscribers on whatever thread EventBus delivers to, independently of
        // the SmokeApplication message above.
        EventBus.getDefault().post(new EventMsgState(data));

        Intent intent = new Intent(context, DetailDialogActivity.class);
        // DetailDialogActivity reads the result id from the "rpId" extra.
        intent.putExtra("rpId", data);
        // Starting an activity from a non-activity context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // UPDATE_CURRENT swaps in the new extras if a matching intent already exists; IMMUTABLE is
        // added only on API 23 and up, where the flag exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Keyed by the payload's hash, so different result ids usually get separate
        // PendingIntents, and the same id reuses one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, data.hashCode(), intent, flags);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so calling this for every
            // message is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "识别结果", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.i_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("识别结果已更新")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Uses the same hash as id, so a repeated payload replaces its earlier notification rather
        // than adding another.
        manager.notify(data.hashCode(), builder.build());
    }
}
