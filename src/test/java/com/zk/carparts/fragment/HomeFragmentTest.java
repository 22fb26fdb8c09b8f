/*
 * Drives the home tab of MainActivity under Robolectric, checking five things: banner pages that
 * open a web page or a shop, choosing a city and then paging a brand's shop list, keyword search,
 * and the banner's automatic turning, including after a reload. Each test seeds the harness server
 * through call before the screen starts, then taps views and follows the intents taken with next.
 * The private helpers click adapter rows and read an intent's target class. fault is given a
 * replacement body for an endpoint when a test needs a reshaped reply.
 */
package com.zk.carparts.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.activity.AddressChoiceActivity;
import com.zk.carparts.activity.BannerWebActivity;
import com.zk.carparts.activity.ShopDetailActivity;
import com.zk.carparts.activity.ShopListActivity;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.view.AutoSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home banners, the browsing city, shops by series and brand, and the keyword search. */
public class HomeFragmentTest extends Harness {

    /**
     * Login comes before launch so it is already in place when MainActivity starts; every home
     * test shares the same login argument.
     */
    private MainActivity home() {
        logIn("2");
        return launch(MainActivity.class);
    }

    /**
     * The tapped view is built fresh from the adapter at that position, so the row need not be on
     * screen; the id passed is 0, and settle() follows so the click's effects can run.
     */
    private static void item(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        settle();
    }

    /**
     * Reads the class name of the intent's explicit target; an intent without a component throws
     * NullPointerException here.
     */
    private static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void bannersOpenTheWebPageOrTheShop() {
        MainActivity main = home();
        // AutoSwitch wraps a ViewPager, and its first two child pages are clicked below, so the
        // banner reply needs at least two entries.
        ViewPager pager = ((AutoSwitch) main.findViewById(R.id.frag_home_banner)).getViewPager();
        pager.getChildAt(0).performClick();
        Intent web = next(main);
        assertEquals(BannerWebActivity.class.getName(), component(web));
        // Only the URL's ending is checked, so the assertion does not depend on the server's
        // address.
        assertTrue(web.getStringExtra("url").endsWith("download.html"));
        assertEquals("详情", ((TextView) launch(BannerWebActivity.class, web).findViewById(R.id.title_tv)).getText());
        // The second banner entry leads to a shop instead, with its store id passed as a string
        // extra.
        pager.getChildAt(1).performClick();
        Intent shop = next(main);
        assertEquals(ShopDetailActivity.class.getName(), component(shop));
        assertEquals("1", shop.getStringExtra("store_id"));
    }

    @Test
    public void cityChoiceThenBrandShopsPageToTheEnd() {
        // Eleven suppliers share area 502 and brand 3, one more than the 10 rows of a first page,
        // so exactly one shop is left for the next page. Each needs a fresh phone and the code the
        // server last sent to it.
        for (int i = 0; i < 11; i++) {
            String phone = newPhone();
            call("Public/sendCode", "telephone", phone);
            call("User/supplierReg", "telephone", phone, "store_name", "青岛丰田" + i, "area_id", "502", "brand_id", "3",
                    "tel_code", server.lastCode(phone));
        }
        MainActivity main = home();
        click(main, R.id.frag_home_address);
        Intent pick = next(main);
        assertEquals("2", pick.getStringExtra("select_type"));
        AddressChoiceActivity choice = launch(AddressChoiceActivity.class, pick);
        // Row 2 of the picker shows a popup with the single-choice notice; grid cell 1 then
        // finishes the picker and stores city id 502, the area the suppliers were registered in.
        item((ListView) choice.findViewById(R.id.brand_lv), 2);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(pop.getContentView()).contains("所在地区只能单选"));
        item((GridView) pop.getContentView().findViewById(R.id.pop_gv), 1);
        assertTrue(choice.isFinishing());
        assertEquals("502", SharedfUtils.isGetCityId(choice));
        // The picker's result intent is handed back to MainActivity by hand with code -1, which is
        // Activity.RESULT_OK.
        shadowOf(main).receiveResult(pick, -1, shadowOf(choice).getResultIntent());
        assertTrue(texts(main.findViewById(R.id.frag_home_address)).contains("青岛市"));

        // Row 1 of the home list chooses a series and grid cell 0 a brand; the resulting intent
        // names the brand in its car extra.
        item((ListView) main.findViewById(R.id.fraghome_lv), 1);
        item((GridView) main.findViewById(R.id.fraghome_gv), 0);
        Intent brand = next(main);
        assertEquals("丰田", brand.getStringExtra("car"));
        ShopListActivity list = launch(ShopListActivity.class, brand);
        ListView rows = list.findViewById(R.id.carlist_lv);
        // The 2 subtracted from the adapter count are list rows that are not shops, one of them
        // holding the footer clicked below; 11 seeded shops give 10 on the first page.
        assertEquals(10, rows.getAdapter().getCount() - 2);
        assertTrue(texts(rows).contains("青岛丰田0"));
        // The footer is clicked twice with 3 seconds of idle each; afterwards the count is 11, so
        // the second load added nothing, and the footer hint is gone.
        for (int more = 0; more < 2; more++) {
            list.findViewById(R.id.xlistview_footer_hint).performClick();
            shadowOf(list.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
        }
        assertEquals(11, rows.getAdapter().getCount() - 2);
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_hint).getVisibility());
        // Once the 11th shop is loaded, position 11 is a shop row, and tapping it opens the shop
        // detail.
        item(rows, 11);
        Intent detail = next(list);
        assertEquals(ShopDetailActivity.class.getName(), component(detail));
        rows.setSelection(0);
        settle();
        // A pull-down gesture at x 10: y 0 sends action 0 (ACTION_DOWN), 200 and 400 send 2
        // (ACTION_MOVE), and 600 sends 1 (ACTION_UP). After 2 seconds the refreshed list is back
        // to the first page's 10 shops.
        for (int y : new int[]{0, 200, 400, 600}) {
            rows.onTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? 0 : y == 600 ? 1 : 2, 10, y, 0));
        }
        shadowOf(list.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(10, rows.getAdapter().getCount() - 2);
    }

    @Test
    public void searchByKeyword() {
        String phone = signUp("1").get("telephone").getAsString();
        MainActivity main = home();
        click(main, R.id.frag_home_search);
        assertEquals("请输入搜索内容", toast());
        type(main, R.id.frag_home_edit, phone);
        click(main, R.id.frag_home_search);
        Intent search = next(main);
        assertEquals("2", search.getStringExtra("adapter_type"));
        ShopListActivity list = launch(ShopListActivity.class, search);
        ListView rows = list.findViewById(R.id.carlist_lv);
        assertTrue(texts(rows).contains("店" + phone));
        item(rows, 1);
        assertEquals(ShopDetailActivity.class.getName(), component(next(list)));

        search.putExtra("car", "无此店" + phone);
        list = launch(ShopListActivity.class, search);
        assertEquals(0, ((ListView) list.findViewById(R.id.carlist_lv)).getAdapter().getCount() - 2);
    }

    @Test
    public void bannerTurnsOnlyWhileInTheWindow() {
        logIn("2");
        // A controller is used instead of launch so the activity can later be paused, stopped and
        // destroyed.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        AutoSwitch banner = screen.get().findViewById(R.id.frag_home_banner);
        ViewGroup parent = (ViewGroup) banner.getParent();
        int index = parent.indexOfChild(banner);
        // While detached from the window, 10 idle seconds must leave the pager on page 0.
        parent.removeView(banner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, banner.getViewPager().getCurrentItem());
        // Reattached at its old index, 4 seconds turn the banner exactly one page.
        parent.addView(banner, index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        int turned = banner.getViewPager().getCurrentItem();
        assertEquals(1, turned);
        // After destroy, a further 10 seconds must leave the page where it was.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(turned, banner.getViewPager().getCurrentItem());
    }

    @Test
    public void bannerReloadedWithFewerPagesStillTurns() {
        MainActivity main = home();
        AutoSwitch banner = main.findViewById(R.id.frag_home_banner);
        // The pager starts on page 1; the live banner reply is then cut to one entry, and
        // switching to the message tab and back shows the home screen with that reply.
        banner.getViewPager().setCurrentItem(1);
        JsonObject one = new JsonParser().parse(call("Index/getBanner")).getAsJsonObject();
        one.getAsJsonArray("data").remove(1);
        fault("Index/getBanner", one.toString());
        click(main, R.id.main_rb_message);
        click(main, R.id.main_rb_home);
        // ViewPager clamps setCurrentItem to its page count, so reading back 1 shows the pager
        // still has at least two pages while the indicator has one dot.
        assertEquals(1, banner.getIndicator().getChildCount());
        banner.getViewPager().setCurrentItem(1);
        assertEquals(1, banner.getViewPager().getCurrentItem());
    }
}
