/*
 * Robolectric tests of the main screen's case lists against the back end, run on a tall screen.
 * The helpers read case numbers out of the visible rows and tell a joined row by which of its
 * buttons is visible. Tests seed or close cases through serverPost before signIn, so the first
 * load already sees those changes. They then drive pulls, joins, uploads and closes, and check
 * both the rows and the back end's records. Each step that sends a request is followed by settle,
 * so the assertions see the replies.
 */
package com.calnolio.smokeandroid;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.calnolio.smokeandroid.activity.LoginActivity;
import com.calnolio.smokeandroid.activity.MainActivity;
import com.calnolio.smokeandroid.activity.TakeScanActivity;
import com.calnolio.smokeandroid.bean.CaseInfo;
import com.calnolio.smokeandroid.fragment.GoOnFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that a page of ten cases shows whole and a pull up starts at its end. */
@Config(qualifiers = "h2000dp")
public class CasesTest extends AppTest {

    /**
     * Collects the name text of each visible data row, top to bottom; rows already excludes header
     * and footer views.
     */
    private static List<String> caseNumbers(MainActivity main, int listId, int nameId) {
        List<String> numbers = new ArrayList<>();
        for (View row : rows(main, listId)) {
            numbers.add(text(row, nameId));
        }
        return numbers;
    }

    private static List<String> ongoing(MainActivity main) {
        return caseNumbers(main, R.id.listView, R.id.item_goHistory_name);
    }

    /**
     * A joined row shows its upload button and hides its add button; any other combination counts
     * as not joined.
     */
    private static boolean joined(View row) {
        return row.findViewById(R.id.item_goHistory_uploadBtn).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.item_goHistory_addBtn).getVisibility() == View.GONE;
    }

    @Test
    public void ongoingCasesShowNewestFirstWithTheJoinedMark() throws Exception {
        MainActivity main = signIn();
        // The three seeded ongoing cases come newest first.
        assertEquals(Arrays.asList("AJ2026003", "AJ2026002", "AJ2026001"), ongoing(main));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // The first adapter position after the header views holds the top row's case.
        CaseInfo ongoingCase = (CaseInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        // Serialising and reading back yields a separate object, and the HashSet finds it only if
        // equals and hashCode agree for a case whose end time is unset.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(ongoingCase);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue("a case with no end time equals its copy", new HashSet<>(Arrays.asList(ongoingCase)).contains(copy));
        List<View> rows = rows(main, R.id.listView);
        assertTrue(joined(rows.get(0)));
        assertTrue(!joined(rows.get(1)));
        assertTrue("user 1 is no member of \"15\"", !joined(rows.get(2)));

        // Tapping the row body opens the case dialog; getRootView reaches the dialog's view tree
        // from one of its children.
        tap(rows.get(0).findViewById(R.id.item_goHistory_linear));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.activity_join_caseName).getRootView();
        assertEquals("AJ2026003", text(dialog, R.id.activity_join_caseName));
        assertEquals("创建人：13800000001", text(dialog, R.id.activity_join_creater));
        // An ongoing case hides its end-time line.
        assertEquals(View.GONE, dialog.findViewById(R.id.activity_join_endTime).getVisibility());
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownRefreshes() throws Exception {
        // Ten more ongoing cases from user 15, AJ2027010 to AJ2027019, making thirteen together
        // with the seeded three.
        for (int i = 10; i < 20; i++) {
            serverPost("/app/case/add", "userId=15&caseNumber=AJ20270" + i + "&caseContent=c&province=p&city=c&area=a");
        }
        MainActivity main = signIn();
        // A page holds ten cases, so the first load shows only the newest ten.
        assertEquals(10, ongoing(main).size());
        assertEquals("AJ2027019", ongoing(main).get(0));

        pull(main, R.id.listView, false);
        // Pulling up appends the remaining three: 10 + 3 = 13, with the older seeded cases at the
        // end.
        assertEquals(13, ongoing(main).size());
        assertEquals("AJ2027019", ongoing(main).get(0));
        assertEquals(Arrays.asList("AJ2026003", "AJ2026002", "AJ2026001"), ongoing(main).subList(10, 13));
        pull(main, R.id.listView, false);
        assertEquals("past the last page the list keeps its rows", 13, ongoing(main).size());

        // After AJ2027020 is added, a pull down replaces the list with the first page only, so the
        // count falls back to ten.
        serverPost("/app/case/add", "userId=15&caseNumber=AJ2027020&caseContent=c&province=p&city=c&area=a");
        pull(main, R.id.listView, true);
        assertEquals(10, ongoing(main).size());
        assertEquals("AJ2027020", ongoing(main).get(0));
    }

    @Test
    public void noOngoingCasesShowTheEmptyView() throws Exception {
        // Closing ids 1 to 3 as user 1 leaves no ongoing case before sign-in.
        for (int id = 1; id <= 3; id++) {
            serverPost("/app/case/close", "userId=1&caseId=" + id);
        }
        MainActivity main = signIn();
        assertTrue(ongoing(main).isEmpty());
        assertTrue(main.findViewById(R.id.empty).isShown());
    }

    @Test
    public void offlineTheListsShowTheirNoNetworkViews() {
        LoginActivity login = login("13800000001", "123456");
        // Going offline after sign-in but before main opens makes each list's first load find no
        // network.
        setOnline(false);
        MainActivity main = follow(login, MainActivity.class);
        assertTrue(main.findViewById(R.id.no_net).isShown());
        tap(main, R.id.fragment_home_finishRadioButton);
        assertTrue(main.findViewById(R.id.fragment_finish_no_net).isShown());
        tap(main, R.id.activity_main_resultRadioButton);
        assertTrue(main.findViewById(R.id.fragment_resultResult_no_net).isShown());
    }

    /**
     * Taps a row's add button, confirms in the join dialog and waits for the reply.
     */
    private static void join(MainActivity main, int row) {
        tap(rows(main, R.id.listView).get(row).findViewById(R.id.item_goHistory_addBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.join_dialog_sure));
        settle();
    }

    @Test
    public void joiningTheSecondRowMarksThatRowAndOpensTakeScan() throws Exception {
        MainActivity main = signIn();
        // Row 1 holds AJ2026002, case id 2, which the scan intent must carry.
        join(main, 1);
        assertEquals("加入成功", lastToast());
        assertEquals("1", server.findCase("AJ2026002").get("caseUsers").getAsString());
        List<View> rows = rows(main, R.id.listView);
        assertTrue(joined(rows.get(0)) && joined(rows.get(1)) && !joined(rows.get(2)));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(TakeScanActivity.class.getName(), scan.getComponent().getClassName());
        // -10 comes back only when the extra is missing, so a missing extra fails this check.
        assertEquals(2L, scan.getLongExtra("caseId", -10));
    }

    @Test
    public void aListReloadWhileTheJoinDialogIsOpenStillJoinsTheTappedCase() throws Exception {
        MainActivity main = signIn();
        tap(rows(main, R.id.listView).get(1).findViewById(R.id.item_goHistory_addBtn));
        // A pause and resume triggers the list reload while the dialog is open; the join must
        // still reach case 2, and case 1 must keep its member 15.
        controllerOf(main).pause().resume();
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.join_dialog_sure));
        settle();
        assertEquals("1", server.findCase("AJ2026002").get("caseUsers").getAsString());
        assertEquals("15", server.findCase("AJ2026001").get("caseUsers").getAsString());
    }

    @Test
    public void joinRepliesForAJoinedOrClosedCase() throws Exception {
        MainActivity main = signIn();
        // Joining case 1 directly on the back end makes the app's join from row 2 a repeat.
        serverPost("/app/case/join", "userId=1&caseId=1");
        join(main, 2);
        assertEquals("已加入此案件", lastToast());
        assertTrue(joined(rows(main, R.id.listView).get(2)));
        // Once case 2 is closed from user 15, joining it fails and its row stays unjoined.
        serverPost("/app/case/close", "userId=15&caseId=2");
        join(main, 1);
        assertEquals("加入失败", lastToast());
        assertTrue(!joined(rows(main, R.id.listView).get(1)));
    }

    @Test
    public void uploadButtonOpensTakeScanUnlessTheCaseClosed() throws Exception {
        MainActivity main = signIn();
        tap(rows(main, R.id.listView).get(0).findViewById(R.id.item_goHistory_uploadBtn));
        settle();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // Case 3 is the top row, and the scan screen receives its id.
        assertEquals(3L, scan.getLongExtra("caseId", -10));

        // After case 3 closes, the same tap toasts and drops that case from the list, leaving the
        // other two.
        serverPost("/app/case/close", "userId=15&caseId=3");
        tap(rows(main, R.id.listView).get(0).findViewById(R.id.item_goHistory_uploadBtn));
        settle();
        assertEquals("案件已关闭", lastToast());
        assertEquals(Arrays.asList("AJ2026002", "AJ2026001"), ongoing(main));
    }

    /**
     * Searches the child fragments of each page fragment for the first of the given type; a null
     * child list counts as no children.
     */
    private static <T> T fragment(MainActivity main, Class<T> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments() == null ? new ArrayList<Fragment>() : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void closingACaseMovesItToTheFinishedList() {
        MainActivity main = signIn();
        // The fragment closes case 2 itself, with no button tap, so the ongoing list loses it and
        // the finished list gains it.
        fragment(main, GoOnFragment.class).delCaseItem(1L, 2L);
        settle();
        assertEquals(Arrays.asList("AJ2026003", "AJ2026001"), ongoing(main));
        tap(main, R.id.fragment_home_finishRadioButton);
        settle();
        // The case closed just now comes before AJ2026004, which was seeded as finished.
        assertEquals(Arrays.asList("AJ2026002", "AJ2026004"), caseNumbers(main, R.id.fragment_finish_listView, R.id.item_finish_name));

        // Case 4 is already finished, so closing it again is expected to toast a failure.
        fragment(main, GoOnFragment.class).delCaseItem(1L, 4L);
        settle();
        assertEquals("关闭失败", lastToast());
        // Clearing the toasts ensures the wait below can match only a toast from the unreachable
        // attempt.
        ShadowToast.reset();
        // With the back end unreachable, the same failure toast is awaited rather than read after
        // settle.
        server.reachable = false;
        fragment(main, GoOnFragment.class).delCaseItem(1L, 3L);
        waitForToast("关闭失败");
    }

    @Test
    public void aFailedRefreshEndsThePullIndicator() {
        MainActivity main = signIn();
        server.reachable = false;
        pull(main, R.id.listView, true);
        // The refresh indicator must stop even when the reload fails.
        waitFor("the indicator to end", () -> !((PullToRefreshListView) main.findViewById(R.id.listView)).isRefreshing());
        assertEquals("获取失败", lastToast());
    }

    @Test
    public void leavingWhileTheListsLoadClosesQuietly() {
        MainActivity main = signIn();
        // Replies are slowed by 500 ms, so each action below leaves a request in flight when the
        // activity is destroyed.
        server.delayMillis = 500;
        tap(rows(main, R.id.listView).get(1).findViewById(R.id.item_goHistory_addBtn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.join_dialog_sure));
        tap(rows(main, R.id.listView).get(0).findViewById(R.id.item_goHistory_uploadBtn));
        fragment(main, GoOnFragment.class).delCaseItem(1L, 2L);
        tap(main, R.id.fragment_home_finishRadioButton);
        tap(main, R.id.activity_main_resultRadioButton);
        controllerOf(main).pause().resume();
        main.onBackPressed();
        controllerOf(main).pause().stop().destroy();
        long left = System.currentTimeMillis();
        // Waiting 1.5 s lets every delayed reply arrive after the screen is gone; the test passes
        // if none of them throws.
        waitFor("the replies to come", () -> System.currentTimeMillis() - left > 1500);
    }

    @Test
    public void finishedPullUpAddsTheNextPage() throws Exception {
        // Ten cases are added and closed one by one, assuming each new case takes the next id from
        // 6 to 15; with AJ2026004 that makes eleven finished cases.
        for (int id = 6; id < 16; id++) {
            serverPost("/app/case/add", "userId=15&caseNumber=AJ20270" + id + "&caseContent=c&province=p&city=c&area=a");
            serverPost("/app/case/close", "userId=15&caseId=" + id);
        }
        MainActivity main = signIn();
        tap(main, R.id.fragment_home_finishRadioButton);
        settle();
        pull(main, R.id.fragment_finish_listView, false);
        List<String> finished = caseNumbers(main, R.id.fragment_finish_listView, R.id.item_finish_name);
        // The first page holds ten cases, and the pull up adds the oldest, AJ2026004, as row
        // eleven.
        assertEquals(11, finished.size());
        assertEquals("AJ2026004", finished.get(10));
    }

    @Test
    public void finishedCasesShowTheirEndTime() {
        MainActivity main = signIn();
        tap(main, R.id.fragment_home_finishRadioButton);
        settle();
        View row = rows(main, R.id.fragment_finish_listView).get(0);
        assertEquals("AJ2026004", text(row, R.id.item_finish_name));
        // A finished row shows its end time down to the second.
        assertEquals("2026-10-20 17:00:00", text(row, R.id.item_finish_date));
        tap(row.findViewById(R.id.item_finish_linear));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.activity_join_endTime).isShown());
        assertEquals("结束时间：2026-10-20 17:00:00", text(dialog.findViewById(R.id.activity_join_endTime).getRootView(), R.id.activity_join_endTime));
    }
}
