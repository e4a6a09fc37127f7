/*
 * Robolectric tests of the signed-in main screen. Each test signs in first, then drives the bottom
 * radio buttons, EventBus posts or connectivity broadcasts and checks the shown page, the message
 * dot or the toasts. Pages are numbered as page(main) reports them: 0 for home, 1 for results and
 * 2 for personal.
 */
package com.calnolio.smokeandroid;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;

import com.calnolio.smokeandroid.activity.MainActivity;
import com.calnolio.smokeandroid.bean.EventMsgState;
import com.calnolio.smokeandroid.bean.EventQ;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    @Test
    public void radioButtonsSwitchTheThreePages() {
        MainActivity main = signIn();
        assertEquals(0, page(main));
        tap(main, R.id.activity_main_resultRadioButton);
        assertEquals(1, page(main));
        tap(main, R.id.activity_main_myRadioButton);
        assertEquals(2, page(main));
        // The account field is read only after the switch to the personal page, so that page has
        // been built by then.
        assertEquals("13800000001", text(main, R.id.fragment_personal_account));
        tap(main, R.id.activity_main_homeRadioButton);
        assertEquals(0, page(main));
    }

    @Test
    public void pushStateShowsTheDotUnlessResultsAreOpen() {
        MainActivity main = signIn();
        View dot = main.findViewById(R.id.activity_main_msgImg);
        // A push state posted while the home page is open must make the dot visible. waitFor polls
        // because the view may change some time after the post returns.
        EventBus.getDefault().post(new EventMsgState("101"));
        waitFor("dot", () -> dot.getVisibility() == View.VISIBLE);
        // Opening results hides the dot, and a later push must keep it hidden while the results
        // page is the one open.
        tap(main, R.id.activity_main_resultRadioButton);
        assertEquals(View.GONE, dot.getVisibility());
        EventBus.getDefault().post(new EventMsgState("102"));
        // idle lets pending work run first, so a delayed show of the dot would still fail the
        // check below.
        idle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void eventQLandsOnResults() {
        MainActivity main = signIn();
        // EventQ must both switch to the results page and check its radio button, so the bar and
        // the page stay in step.
        EventBus.getDefault().post(new EventQ(1));
        idle();
        assertEquals(1, page(main));
        assertTrue(((RadioButton) main.findViewById(R.id.activity_main_resultRadioButton)).isChecked());
    }

    @Test
    public void connectivityBroadcastsToast() {
        signIn();
        // The shadow ActivityManager gets one running task with MainActivity on top, so any code
        // that asks which activity is in front sees the main screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context(), MainActivity.class);
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // setOnline changes the reported network state before each CONNECTIVITY_ACTION broadcast,
        // so the offline toast must come first and the reconnect toast second.
        setOnline(false);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForToast("您的网络不给力，请检查网络！");
        setOnline(true);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForToast("网络重新连接成功！");
    }
}
