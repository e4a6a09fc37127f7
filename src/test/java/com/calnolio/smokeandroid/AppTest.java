package com.calnolio.smokeandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.activity.LoginActivity;
import com.calnolio.smokeandroid.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the back-end stand-in, which it starts on the port of
 * the app's base_url setting and resets before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            int port = Uri.parse(context().getString(R.string.base_url)).getPort();
            server = new BackendServer(port, BackendServer.DEFAULT_SEED);
        }
        server.reset();
        Contast.userALL = null;
    }

    /** Lets the requests in flight end before the screens close, as a user would wait. */
    @After
    public void closeActivities() {
        settle();
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** Signs in through the login screen, which then has started the main screen. */
    protected LoginActivity login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        type(login, R.id.activity_login_phoneEdit, phone);
        type(login, R.id.activity_login_pwdEdit, password);
        tap(login, R.id.activity_login_loginBtn);
        waitFor("sign-in", () -> Contast.userALL != null);
        return login;
    }

    /** Signs in as user 1 and opens the main screen, with its lists loaded. */
    protected MainActivity signIn() {
        MainActivity main = follow(login("13800000001", "123456"), MainActivity.class);
        settle();
        return main;
    }

    /** A request to the back end from elsewhere, such as another inspector's phone. */
    protected static void serverPost(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(context().getString(R.string.base_url) + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /** A JPEG of the given size, as a camera or crop app writes it. */
    protected static byte[] jpeg(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? 0xC62828 : 0xF9A825);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A photo that another inspector uploaded for case 3: its object, then its record. */
    protected static void uploadedElsewhere(String barCode) throws Exception {
        String url = context().getString(R.string.oss_endpoint) + "/" + context().getString(R.string.oss_bucket) + "/elsewhere.jpg";
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(jpeg(64, 48));
        assertEquals(200, put.getResponseCode());
        serverPost("/app/upload", "userId=1&caseId=3&width=64&height=48&url=" + url + "&barCode=" + barCode);
    }

    /** The rows that a pull-to-refresh list shows, in order. */
    protected static List<View> rows(Activity activity, int listId) {
        ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
            if (position >= 0 && position < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger's pull on a pull-to-refresh list: down from the top, or up from the bottom. */
    protected static void pull(Activity activity, int listId, boolean down) {
        View list = activity.findViewById(listId);
        float from = down ? 10 : list.getHeight() - 10;
        float step = down ? 10 : -10;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 60; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50, from + step * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 610, MotionEvent.ACTION_UP, 50, from + step * 60, 0));
        settle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> controllerOf(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError("not launched: " + activity);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // A screen that a reply opens may come after settle() when the first request is slow to start.
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started", intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return launch(type, intent);
    }

    /** The page that the main screen shows: 0 home, 1 results, 2 mine. */
    protected static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.activity_main_viewPager)).getCurrentItem();
    }

    /** A dialog opens wider than half the screen, so that the words on it read whole. */
    protected static void assertWideEnough(Activity dialog) {
        assertTrue(dialog.getWindow().getDecorView().getWidth() > dialog.getResources().getDisplayMetrics().widthPixels / 2);
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests that the app has made end, as a user would wait for them. */
    protected static void settle() {
        long start = System.currentTimeMillis();
        waitFor("the app's requests to end", () -> System.currentTimeMillis() - start > 400 && server.quietFor(300));
    }

    /** The text of the toast shown last, whether a plain one or MyToast's view. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view != null ? ((TextView) view.findViewById(R.id.toast_center_text)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
