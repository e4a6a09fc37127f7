/*
 * Robolectric tests of the results page of the main screen and of the detail dialog it opens. They
 * cover the per-state label and colour of each row, a reload on StateEvet, paging by pulling,
 * opening a row, the appeal, and opening a detail by id alone. openResults gives most tests the
 * main screen already switched to results and settled. In one test the test object itself
 * subscribes to EventBus to catch the StateEvet that the dialog posts.
 */
package com.calnolio.smokeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnolio.smokeandroid.activity.DetailDialogActivity;
import com.calnolio.smokeandroid.activity.MainActivity;
import com.calnolio.smokeandroid.activity.StateEvet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ResultsTest extends AppTest {

    private MainActivity openResults() {
        MainActivity main = signIn();
        tap(main, R.id.activity_main_resultRadioButton);
        // settle lets the list request finish, so the rows exist before any test reads them.
        settle();
        return main;
    }

    /**
     * Compares the resolved colour value as well as the text, since each state is expected to map
     * to one label and one colour resource.
     */
    private static void assertState(View row, String label, int color) {
        TextView state = row.findViewById(R.id.item_myresult_state);
        assertEquals(label, state.getText().toString());
        assertEquals(context().getColor(color), state.getCurrentTextColor());
    }

    @Test
    public void resultsShowTheStateOfEachRowAndReloadOnAStateEvent() throws Exception {
        MainActivity main = openResults();
        List<View> rows = rows(main, R.id.fragment_resultResult_listView);
        assertEquals(3, rows.size());
        assertEquals("红塔山(硬经典)", text(rows.get(0), R.id.item_myresult_info));
        // The three seeded rows of user 1 show the three possible labels, each in its own colour.
        assertState(rows.get(0), "无法识别", R.color.red);
        assertState(rows.get(1), "部分识别", R.color.black);
        assertState(rows.get(2), "完全识别", R.color.green);

        // A result added without going through the list only appears after StateEvet makes the
        // page reload. Being the newest, it becomes row 0 and the count goes from 3 to 4.
        uploadedElsewhere("6901028075862");
        EventBus.getDefault().post(new StateEvet());
        settle();
        rows = rows(main, R.id.fragment_resultResult_listView);
        assertEquals(4, rows.size());
        assertState(rows.get(0), "完全识别", R.color.green);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void pullUpAddsTheNextPageAndAFailedRefreshEndsTheIndicator() throws Exception {
        // Eight added results plus the three seeded ones give eleven, the count expected once the
        // pull-up has loaded the next page.
        for (int i = 0; i < 8; i++) {
            uploadedElsewhere("6901028075862");
        }
        MainActivity main = openResults();
        pull(main, R.id.fragment_resultResult_listView, false);
        assertEquals(11, rows(main, R.id.fragment_resultResult_listView).size());

        // With the server unreachable the pull-down refresh fails. The test then needs only the
        // refreshing indicator to stop, not any change in the rows.
        server.reachable = false;
        pull(main, R.id.fragment_resultResult_listView, true);
        waitFor("the indicator to end", () -> !((PullToRefreshListView) main.findViewById(R.id.fragment_resultResult_listView)).isRefreshing());
    }

    @Test
    public void rowOpensItsDetailWithPhotoAndCancelReturnsToResults() throws Exception {
        // The result with this barcode is the one shown as YX-0002, and as the newest result it is
        // row 0.
        uploadedElsewhere("6901028180566");
        MainActivity main = openResults();
        tap(rows(main, R.id.fragment_resultResult_listView).get(0).findViewById(R.id.item_myresult_item));
        DetailDialogActivity detail = follow(main, DetailDialogActivity.class);
        assertEquals("YX-0002", text(detail, R.id.detail_dialog_smokeNumber));
        assertEquals("玉溪(软)", text(detail, R.id.detail_dialog_smokeInfo));
        assertWideEnough(detail);
        waitFor("the photo", () -> ((ImageView) detail.findViewById(R.id.detail_dialog_img)).getDrawable() != null);

        // Home is tapped while the dialog is still up; cancel must still leave the main screen on
        // the results page.
        tap(main, R.id.activity_main_homeRadioButton);
        tap(detail, R.id.detail_dialog_cancelBtn);
        assertTrue(detail.isFinishing());
        assertEquals(1, page(main));
    }

    @Test
    public void appealMarksTheResultAppealed() {
        MainActivity main = openResults();
        // Row 1 is user 1's second-newest result. resultsOf(1) sorts newest first as well, so its
        // index 1 names the same result when updateFlag is checked.
        tap(rows(main, R.id.fragment_resultResult_listView).get(1).findViewById(R.id.item_myresult_item));
        DetailDialogActivity detail = follow(main, DetailDialogActivity.class);
        tap(detail, R.id.detail_dialog_wrongModifyBtn);
        settle();
        assertEquals("纠错申诉成功", lastToast());
        assertTrue(detail.isFinishing());
        assertEquals("1", server.resultsOf(1).get(1).get("updateFlag").getAsString());
    }

    /**
     * Set by onState while this test object is registered; it stays null if no StateEvet arrives.
     */
    private StateEvet posted;

    @Subscribe
    public void onState(StateEvet event) {
        posted = event;
    }

    @Test
    public void detailByIdFetchesTheResultAndPostsItsState() {
        MainActivity main = signIn();
        // Unregistering in finally keeps this instance off the default bus for later tests, even
        // when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            // With only rpId the dialog must fetch result 102 itself. The StateEvet it posts
            // carries state 2 and id 102.
            DetailDialogActivity detail = launch(DetailDialogActivity.class, new Intent(context(), DetailDialogActivity.class).putExtra("rpId", "102"));
            settle();
            assertEquals("YX-0002", text(detail, R.id.detail_dialog_smokeNumber));
            assertEquals("玉溪(软)", text(detail, R.id.detail_dialog_smokeInfo));
            assertNotNull(posted);
            assertEquals(2, posted.getState());
            assertEquals(102L, posted.getId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
