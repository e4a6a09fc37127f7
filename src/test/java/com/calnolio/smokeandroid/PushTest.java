/*
 * Tests the push path end to end. A payload given to the push SDK's PushService is passed on to
 * ReciveMsgServer, which appends it to SmokeApplication.payloadData, shows the message dot and
 * posts a notification. Opening the intent saved in that notification shows the detail dialog for
 * that result.
 */
package com.calnolio.smokeandroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calnolio.smokeandroid.activity.DetailDialogActivity;
import com.calnolio.smokeandroid.activity.MainActivity;
import com.calnolio.smokeandroid.server.ReciveMsgServer;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** The push service delivers a payload: it hands the intent on to the registered intent service. */
    private static void deliver(String payload) {
        // The payload travels as bytes under GTIntentService.EXTRA_PAYLOAD, which is the extra the
        // intent service reads.
        Intent delivery = new Intent(context(), PushService.class).putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes());
        Robolectric.buildService(PushService.class, delivery).create().startCommand(0, 1);
        // PushService may start other services first, so those are skipped until one carries the
        // payload. A null here means none did, and the next line then fails with a
        // NullPointerException.
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (handedOn != null && !handedOn.hasExtra(GTIntentService.EXTRA_PAYLOAD)) {
            handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(ReciveMsgServer.class.getName(), handedOn.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the intent service is built and
        // handleIntent is called by hand. idle then lets the UI updates it posted run.
        Robolectric.buildIntentService(ReciveMsgServer.class, handedOn).create().handleIntent();
        idle();
    }

    @Test
    public void payloadIsKeptShowsTheDotAndItsNotificationOpensTheDetail() {
        // payloadData is static and outlives each test, so it is emptied before the first
        // delivery.
        SmokeApplication.payloadData.setLength(0);
        MainActivity main = signIn();
        deliver("102");
        assertEquals("102\n", SmokeApplication.payloadData.toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_msgImg).getVisibility());

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content PendingIntent keeps the intent it wraps. Launching that
        // intent directly shows that result 102 opens as YX-0002.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        DetailDialogActivity detail = launch(DetailDialogActivity.class, open);
        settle();
        assertEquals("YX-0002", text(detail, R.id.detail_dialog_smokeNumber));
        assertEquals("玉溪(软)", text(detail, R.id.detail_dialog_smokeInfo));

        deliver("101");
        // Each payload is appended with a trailing newline, so the two deliveries accumulate in
        // order.
        assertEquals("102\n101\n", SmokeApplication.payloadData.toString());
    }
}
