package com.calnolio.smokeandroid;

import android.content.Context;
import android.content.Intent;

import com.calnolio.smokeandroid.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startShowsLoginWithLastPhone() {
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("USER_NAME", "13800000001").commit();
        assertTrue(context() instanceof SmokeApplication);
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        assertEquals("13800000001", text(login, R.id.activity_login_phoneEdit));
    }
}
