/*
 * Robolectric tests of the add-case screen, which is reached from the home page after signing in
 * as user 1. pickArea opens the area dialog from the city field and presses one of its buttons.
 * create types a case number and details, taps join and waits for the requests to end. One test
 * checks that a valid case is stored on the back end with its creator, area and content, and that
 * the screen finishes. The other test walks through each input check in turn and then a duplicate
 * number; each step leaves a toast and the screen open.
 */
package com.calnolio.smokeandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calnolio.smokeandroid.activity.AddCaseActivity;
import com.calnolio.smokeandroid.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddCaseTest extends AppTest {

    private AddCaseActivity openAddCase() {
        MainActivity main = signIn();
        tap(main, R.id.fragment_home_addBtn);
        return follow(main, AddCaseActivity.class);
    }

    private static void pickArea(AddCaseActivity add, int which) {
        tap(add, R.id.activity_add_addressCity);
        // getButton takes a DialogInterface constant: BUTTON_POSITIVE confirms the area and
        // BUTTON_NEGATIVE cancels the dialog.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    private static void create(AddCaseActivity add, String number, String details) {
        type(add, R.id.activity_add_caseEdit, number);
        type(add, R.id.activity_add_detailEdit, details);
        tap(add, R.id.activity_add_joinBtn);
        settle();
    }

    @Test
    public void addingACaseStoresItAndCloses() {
        AddCaseActivity add = openAddCase();
        pickArea(add, DialogInterface.BUTTON_POSITIVE);
        assertEquals("北京市", text(add, R.id.activity_add_addressProvince));
        assertEquals("北京市", text(add, R.id.activity_add_addressCity));
        assertEquals("朝阳区", text(add, R.id.activity_add_addressDistrict));
        create(add, "AJ2026100", "建国路卷烟店检查");
        assertEquals("创建成功", lastToast());
        assertTrue(add.isFinishing());
        JsonObject stored = server.findCase("AJ2026100");
        assertEquals("13800000001", stored.get("creater").getAsString());
        assertEquals("朝阳区", stored.get("area").getAsString());
        assertEquals("建国路卷烟店检查", stored.get("caseContent").getAsString());
    }

    @Test
    public void inputChecksAndADuplicateNumberKeepTheScreen() {
        AddCaseActivity add = openAddCase();
        create(add, "", "详情");
        assertEquals("案件号不能为空", lastToast());
        // This number is longer than the 20 characters the toast names.
        create(add, "AJ20261000000000000000", "详情");
        assertEquals("案件号最多只能输入20位", lastToast());
        // No area has been picked yet, so the number passes and the address check fails.
        create(add, "AJ2026100", "详情");
        assertEquals("地址不能为空", lastToast());
        pickArea(add, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("已取消", lastToast());
        pickArea(add, DialogInterface.BUTTON_POSITIVE);
        create(add, "AJ2026100", "");
        assertEquals("案件详情不能为空", lastToast());
        // 101 NUL characters, each replaced by 查, give a 101-character string, one past the limit
        // of 100.
        create(add, "AJ2026100", new String(new char[101]).replace('\0', '查'));
        assertEquals("案件详情最多只能输入100位", lastToast());
        // AJ2026001 already exists on the back end (it is one of the seeded ongoing cases), so
        // this create is refused.
        create(add, "AJ2026001", "详情");
        assertEquals("案件号重复", lastToast());
        assertFalse(add.isFinishing());
    }
}
