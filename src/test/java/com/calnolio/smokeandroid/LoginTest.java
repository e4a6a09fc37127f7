/*
 * Robolectric tests of the login screen. A successful sign-in keeps the user and the login flags
 * in shared preferences but not the password. Local checks toast before any request, and back-end
 * refusals toast and leave no user signed in. The button's background switches once the password
 * is long enough, and the back button closes the screen. tryLogin launches the screen lazily and
 * reuses it, so a test's attempts run in sequence on the same fields.
 */
package com.calnolio.smokeandroid;

import android.content.Context;
import android.content.Intent;

import com.calnolio.smokeandroid.Contast.Contast;
import com.calnolio.smokeandroid.activity.LoginActivity;
import com.calnolio.smokeandroid.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Stays null until the first tryLogin, or until a test launches the screen itself.
     */
    private LoginActivity login;

    private void tryLogin(String phone, String password) {
        if (login == null) {
            login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        }
        type(login, R.id.activity_login_phoneEdit, phone);
        type(login, R.id.activity_login_pwdEdit, password);
        tap(login, R.id.activity_login_loginBtn);
    }

    @Test
    public void signInKeepsTheUserAndOpensMain() {
        MainActivity main = follow(login("13800000001", "123456"), MainActivity.class);
        // Contast.userALL holds the signed-in user, and phone 13800000001 maps to id 1.
        assertEquals(Long.valueOf(1), Contast.userALL.getId());
        assertEquals("13800000001", context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("USER_NAME", null));
        assertTrue(context().getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("isLogin", false));
        // Scans every stored value in the login preferences for the password that was typed.
        assertFalse("no password is kept", context().getSharedPreferences("login", Context.MODE_PRIVATE).getAll().containsValue("123456"));
        assertTrue(main.findViewById(R.id.activity_main_radioGroup).isShown());
    }

    @Test
    public void inputChecksToastBeforeAnyRequest() {
        tryLogin("", "123456");
        assertEquals("手机号不能为空", lastToast());
        // Eleven digits with a leading 2 draw the format toast.
        tryLogin("23800000001", "123456");
        assertEquals("请输入正确的手机号", lastToast());
        tryLogin("13800000001", "");
        assertEquals("密码不能为空", lastToast());
        // Five characters is one below the 6 the toast names.
        tryLogin("13800000001", "12345");
        assertEquals("请输入6-20位密码", lastToast());
        // Offline, even valid input stops at the no-network toast and leaves no user.
        setOnline(false);
        tryLogin("13800000001", "123456");
        assertEquals("对不起，网络无连接", lastToast());
        assertNull(Contast.userALL);
    }

    @Test
    public void serverRefusalsToastAndSignOut() {
        // These replies come from the back end, so each toast is awaited rather than read at once.
        tryLogin("13900000000", "123456");
        waitForToast("账号未注册");
        tryLogin("13800000001", "654321");
        waitForToast("密码错误");
        tryLogin("13800000007", "123456");
        // 13800000007 is expected to be a registered account that has not yet been approved.
        waitForToast("账号未审核");
        assertNull(Contast.userALL);
    }

    @Test
    public void loginButtonTurnsActiveOnceAValidPasswordIsTyped() {
        login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        type(login, R.id.activity_login_phoneEdit, "13800000001");
        type(login, R.id.activity_login_pwdEdit, "12345");
        // The background's resource id shows which drawable is set: five characters leave it off
        // selector_btn, and six switch it on.
        assertNotEquals(R.drawable.selector_btn, shadowOf(login.findViewById(R.id.activity_login_loginBtn).getBackground()).getCreatedFromResId());
        type(login, R.id.activity_login_pwdEdit, "123456");
        assertEquals(R.drawable.selector_btn, shadowOf(login.findViewById(R.id.activity_login_loginBtn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backClosesTheLoginScreen() {
        login = launch(LoginActivity.class, new Intent(context(), LoginActivity.class));
        tap(login, R.id.activity_login_backBtn);
        // isFinishing becomes true once finish has been called.
        assertTrue(login.isFinishing());
    }
}
