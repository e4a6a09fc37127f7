/*
 * Stand-in for the push SDK's PushManager, which is not served. It keeps the push service and
 * the intent service that SmokeApplication hands it, gives this install a client id that stays
 * the same across starts, and delivers that id to the registered intent service.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    static Class<?> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<?> service) {
        intentService = service;
        context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
    }

    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).commit();
        }
        return cid;
    }

    public String getVersion(Context context) {
        return "stand-in";
    }
}
