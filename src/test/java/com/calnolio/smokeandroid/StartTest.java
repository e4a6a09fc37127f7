/*
 * Checks start-up. The login screen fills in the phone number saved under USER_NAME in the
 * userInfo preferences. Start-up also starts the push SDK's PushService and then sends
 * ReciveMsgServer an intent with the client id that PushManager reports.
 */
package com.calnolio.smokeandroid;

import android.content.Context;
import android.content.Intent;

import com.calnolio.smokeandroid.activity.LoginActivity;
import com.calnolio.smokeandroid.server.ReciveMsgServer;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startShowsLoginWithLastPhone() {
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("USER_NAME", "13800000001").commit();
        // Fails early if Robolectric did not create SmokeApplication as the application object.
        assertTrue(context() instanceof SmokeApplication);
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        assertEquals("13800000001", text(login, R.id.activity_login_phoneEdit));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Started services are read in the order they were started: PushService first, then the
        // client-id intent to ReciveMsgServer.
        assertEquals(PushService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        Intent clientId = app.getNextStartedService();
        assertEquals(ReciveMsgServer.class.getName(), clientId.getComponent().getClassName());
        assertEquals(PushManager.getInstance().getClientid(context()), clientId.getStringExtra(GTIntentService.EXTRA_CLIENT_ID));
    }
}
