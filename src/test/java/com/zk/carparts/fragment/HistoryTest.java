/*
 * Tests the history tab for both user types against the server. A retailer (type "2") gets a pager
 * with browsed and collected shops, each a child fragment with its own list; a supplier (type "1")
 * gets a footprint list of its visitors. Data is set up through server calls: a store-info call
 * with a user id records a visit and a collection call adds a favourite. Helpers pick the tab,
 * find child fragments, read rows past the list's leading non-data entry, and pull the list down
 * to refresh. The tests cover paging on load-more, reload after return, refresh failure, empty
 * replies, and removing collections.
 */
package com.zk.carparts.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.bean.ZujiBean;
import com.zk.carparts.view.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history tab as a retailer and as a supplier sees it. */
public class HistoryTest extends Harness {

    /**
     * Checks the tab's radio button, lets the pager move, and returns the fragment the pager's
     * adapter gives for the current page.
     */
    public static Fragment tab(MainActivity main, int id) {
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(id);
        settle();
        ViewPager pager = main.findViewById(R.id.main_vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static View row(Fragment list) {
        // Child 0 is the non-data entry ahead of the rows, so child 1 is the first data row.
        return ((ListView) list.getView().findViewById(R.id.frag_foot_lv)).getChildAt(1);
    }

    /**
     * Returns the first child fragment of that type, or null when there is none.
     */
    static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void retailerSeesBrowsedShopsCollectsOneAndSeesItCollected() {
        String me = logIn("2");
        JsonObject shop = signUp("1");
        // Fetching the shop's info with the retailer's id records a visit, which later shows in
        // the browse list.
        call("Index/getStoreInfo", "store_id", shop.get("user_id").getAsString(), "user_id", me);
        MainActivity main = launch(MainActivity.class);
        Fragment history = tab(main, R.id.main_rb_history);
        ViewPager pages = history.getView().findViewById(R.id.frag_collbrow_vp);
        // With no page stored the history pager opens on page 1; tapping the browse header
        // switches to page 0.
        assertEquals(1, pages.getCurrentItem());
        history.getView().findViewById(R.id.layout_line_brow).performClick();
        settle();
        assertEquals(0, pages.getCurrentItem());
        View row = row(child(history, BrowsFragment.class));
        // The row shows "店" plus the shop's telephone, the visit time to the minute, and "未收藏" for
        // not collected.
        assertTrue(texts(row).toString().matches("\\[店" + shop.get("telephone").getAsString() + ", 20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d, 未收藏]"));
        // The action button on an uncollected browse row collects the shop, as the server's
        // collection list then shows.
        row.findViewById(R.id.tv_talk).performClick();
        settle();
        assertTrue(call("Browse/getAllCollection", "userId", me).contains("店" + shop.get("telephone").getAsString()));

        main = launch(MainActivity.class);
        history = tab(main, R.id.main_rb_history);
        pages = history.getView().findViewById(R.id.frag_collbrow_vp);
        // The page chosen last is kept, so a new main screen opens the history pager at page 0.
        assertEquals(0, pages.getCurrentItem());
        history.getView().findViewById(R.id.layout_line_collect).performClick();
        settle();
        // Choosing collections stores "2" under "pageId" in preferences.
        assertEquals("2", PreferenceUtils.getPrefString(main, "pageId", ""));
        row = row(child(history, CollectFragment.class));
        assertEquals("[店" + shop.get("telephone").getAsString() + ", 已收藏]", texts(row).toString());
        // On a collected row the same button uncollects, leaving the server's collection data as
        // [].
        row.findViewById(R.id.tv_talk).performClick();
        settle();
        assertEquals("[]", new JsonParser().parse(call("Browse/getAllCollection", "userId", me)).getAsJsonObject().get("data").toString());
    }

    @Test
    public void supplierSeesWhoVisitedItsShopAndOpensIt() {
        String me = logIn("1");
        String visitor = signUp("2").get("user_id").getAsString();
        // The supplier's own shop is visited by the new retailer, which gives one footprint row.
        call("Index/getStoreInfo", "store_id", me, "user_id", visitor);
        MainActivity main = launch(MainActivity.class);
        Fragment footprints = tab(main, R.id.main_rb_history);
        assertTrue(footprints instanceof FootprintFragment);
        View row = row(footprints);
        assertEquals("未咨询", ((TextView) row.findViewById(R.id.tv_talk)).getText().toString());
        ListView list = footprints.getView().findViewById(R.id.frag_foot_lv);
        // Tapping the row at list position 1 opens a screen with the visitor's id as "store_id".
        list.performItemClick(row, 1, 0);
        assertEquals(visitor, next(main).getStringExtra("store_id"));
    }

    /** Pulls the list down past its threshold, as a finger does to refresh it. */
    public static void pull(ListView list) {
        // Down at y 0, then move and up at y 400; the 400-pixel drag is taken to be past the
        // list's refresh threshold.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 400, 0));
        }
    }

    static String name(ListView list, int position) {
        // Position 0 is the non-data entry, so positions from 1 are shop entries.
        return ((ZujiBean.DataBean) list.getItemAtPosition(position)).getStore_name();
    }

    @Test
    public void historyListsKeepTheirRowsOnLoadMoreAndShowPageOneOnReturn() {
        String me = logIn("2");
        String[] shops = new String[12];
        // Twelve suppliers are each visited and collected in turn, so shops[11] is the newest.
        for (int i = 0; i < 12; i++) {
            JsonObject shop = signUp("1");
            shops[i] = shop.get("store_name").getAsString();
            call("Index/getStoreInfo", "store_id", shop.get("user_id").getAsString(), "user_id", me);
            call("Store/collectionStore", "store_id", shop.get("user_id").getAsString(), "user_id", me);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Fragment history = tab(main.get(), R.id.main_rb_history);
        for (Class<?> type : Arrays.asList(BrowsFragment.class, CollectFragment.class)) {
            ListView list = child(history, type).getView().findViewById(R.id.frag_foot_lv);
            // Tapping the footer hint loads the next page; the idle lets its delayed load run.
            list.findViewById(R.id.xlistview_footer_hint).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
            assertEquals(14, list.getCount());
            // Count 14 is 12 rows plus 2 non-data entries, newest first: positions 1 to 10 hold
            // shops[11] down to shops[2], so page one holds ten, and load-more adds shops[1] and
            // shops[0] at 11 and 12.
            assertEquals(Arrays.asList(shops[11], shops[2], shops[1], shops[0]), Arrays.asList(name(list, 1), name(list, 10), name(list, 11), name(list, 12)));
        }
        // Stopping and resuming the screen reloads both lists to page one: 12 = 10 rows + 2, with
        // shops[2] again last at position 10.
        main.pause().stop().restart().start().resume();
        settle();
        for (Class<?> type : Arrays.asList(BrowsFragment.class, CollectFragment.class)) {
            ListView list = child(history, type).getView().findViewById(R.id.frag_foot_lv);
            assertEquals(12, list.getCount());
            assertEquals(Arrays.asList(shops[11], shops[2]), Arrays.asList(name(list, 1), name(list, 10)));
        }
    }

    @Test
    public void aFailedRefreshLeavesNoStaleRows() {
        String me = logIn("2");
        String shop = signUp("1").get("user_id").getAsString();
        call("Index/getStoreInfo", "store_id", shop, "user_id", me);
        call("Store/collectionStore", "store_id", shop, "user_id", me);
        Fragment history = tab(launch(MainActivity.class), R.id.main_rb_history);
        // Both list endpoints are faulted with a null body, so the pulled refresh fails.
        fault("Browse/getBrowseStore", null);
        fault("Browse/getAllCollection", null);
        for (Class<?> type : Arrays.asList(BrowsFragment.class, CollectFragment.class)) {
            View view = child(history, type).getView();
            pull(view.findViewById(R.id.frag_foot_lv));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            settle();
            // After the failed refresh the empty hint shows, rather than rows kept from before.
            assertEquals(View.VISIBLE, view.findViewById(R.id.footer_brow).getVisibility());
        }
    }

    @Test
    public void footprintsRefreshedToNoneShowTheEmptyHint() {
        String me = logIn("1");
        call("Index/getStoreInfo", "store_id", me, "user_id", signUp("2").get("user_id").getAsString());
        View view = tab(launch(MainActivity.class), R.id.main_rb_history).getView();
        // One recorded visit means rows exist, so the empty hint starts hidden.
        assertEquals(View.GONE, view.findViewById(R.id.footer_brow).getVisibility());
        // A refresh that returns an empty data array must bring the hint back.
        fault("Browse/getBeBrowseStore", "{\"code\":200,\"msg\":\"ok\",\"data\":[]}");
        pull(view.findViewById(R.id.frag_foot_lv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.footer_brow).getVisibility());
    }

    @Test
    public void retailerUncollectsTwoShopsOneAfterTheOther() {
        String me = logIn("2");
        for (int i = 0; i < 2; i++) {
            call("Store/collectionStore", "store_id", signUp("1").get("user_id").getAsString(), "user_id", me);
        }
        MainActivity main = launch(MainActivity.class);
        Fragment history = tab(main, R.id.main_rb_history);
        history.getView().findViewById(R.id.layout_line_collect).performClick();
        settle();
        ListView list = child(history, CollectFragment.class).getView().findViewById(R.id.frag_foot_lv);
        // Records the second row's first text before the first is removed, since removal shifts
        // the rows.
        String second = texts(list.getChildAt(2)).get(0);
        list.getChildAt(1).findViewById(R.id.tv_talk).performClick();
        settle();
        // Finds the second shop by its text instead of by position, then uncollects it too.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(second)) {
                list.getChildAt(i).findViewById(R.id.tv_talk).performClick();
                settle();
                break;
            }
        }
        assertEquals("[]", new JsonParser().parse(call("Browse/getAllCollection", "userId", me)).getAsJsonObject().get("data").toString());
        // Both the server and the list end empty: the count less the two non-data entries is 0.
        assertEquals(0, list.getAdapter().getCount() - 2);
    }
}
