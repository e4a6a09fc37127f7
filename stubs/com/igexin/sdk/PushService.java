/*
 * Stand-in for the push SDK's PushService, which is not served. A delivery reaches it as an
 * intent (GTIntentService.EXTRA_PAYLOAD or EXTRA_CLIENT_ID), and it hands that intent on to the
 * intent service registered with PushManager.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && PushManager.intentService != null
                && (intent.hasExtra(GTIntentService.EXTRA_PAYLOAD) || intent.hasExtra(GTIntentService.EXTRA_CLIENT_ID))) {
            startService(new Intent(intent).setClass(this, PushManager.intentService));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
