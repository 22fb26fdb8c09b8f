/*
 * Opens ShopDetailActivity for a store id and checks what it shows and records on the test server.
 * That covers the visit in both browse lists, consult counts when calling, the refusal on one's
 * own shop, the messaging rows, collecting, sharing, full-screen photos with saving, and the head
 * image. A supplier account ("1") viewing a retailer's store sees fewer sections than a retailer
 * account ("2") viewing a supplier's. Helpers open the screen, read text, tap rows of a list or of
 * the latest popup, and upload files straight to the server so a new store has photos.
 */
package com.zk.carparts.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.fragment.BrowsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's detail, calling, QQ and WeChat, collecting, sharing, its photos and head image. */
public class ShopDetailActivityTest extends Harness {

    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            return null;
        }
    }

    /**
     * The store id travels as the "store_id" extra.
     */
    private static ShopDetailActivity open(String store) {
        return launch(ShopDetailActivity.class, new Intent().putExtra("store_id", store));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void popupRow(int i) {
        // Looks up lv_pss_service in the latest popup window, so the preceding click must have
        // opened that popup.
        row((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_pss_service), i);
    }

    private static void row(AdapterView<?> list, int i) {
        // The row view comes from the adapter's getView with no convert view, so the click works
        // even if the list has not laid out its children. settle then lets the reply to the row's
        // action arrive.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        settle();
    }

    private static void upload(String path, String user, String part) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // The PNG bytes are fetched from the server's own /files/brand3.png, so the upload is a
        // real image.
        byte[] png = http.newCall(new Request.Builder().url(server.url() + "/files/brand3.png").build()).execute().body().bytes();
        // A multipart form with user_id and the file under the given part name. The response is
        // closed without being checked.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user_id", user)
                .addFormDataPart(part, "a.png", RequestBody.create(MediaType.parse("image/png"), png)).build();
        http.newCall(new Request.Builder().url(server.url() + "/carparts/api/" + path).post(body).build()).execute().close();
    }

    @Test
    public void detailShowsTheShopAndRecordsTheVisit() {
        String me = logIn("2");
        ShopDetailActivity shop = open("1");
        assertTrue(texts(shop.getWindow().getDecorView()).containsAll(Arrays.asList("店铺详情", "恒通汽配",
                "主营品牌", "大众,奥迪", "主营地区", "石家庄市,保定市", "大众、奥迪原厂配件", "13800000001", "0311-86000001",
                "100001", "hengtong01", "未收藏")));
        // In a retailer's view of store 1 the ll_sd_gt section is hidden; the next test checks the
        // reverse view.
        assertEquals(View.GONE, shop.findViewById(R.id.ll_sd_gt).getVisibility());
        // The visit appears in the visitor's browse list and, under the visitor's user_id, in
        // store 1's list of who browsed it.
        assertTrue(call("Browse/getBrowseStore", "page", "1", "userId", me).contains("恒通汽配"));
        assertTrue(call("Browse/getBeBrowseStore", "page", "1", "userId", "1").contains("\"user_id\":\"" + me + "\""));
    }

    @Test
    public void supplierSeesConsultStateAndARetailerShop() {
        logIn("1");
        ShopDetailActivity shop = open("2");
        assertTrue(texts(shop.getWindow().getDecorView()).containsAll(Arrays.asList("顺达汽修", "主营业务",
                "机修,保养快修", "所在地区", "石家庄市", "石家庄市长安区中山路2号", "未咨询")));
        // A supplier viewing a retailer's store gets neither the collect button nor include_asd.
        assertEquals(View.GONE, shop.findViewById(R.id.ll_sd_collect).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.include_asd).getVisibility());
    }

    @Test
    public void callingAShopRecordsTheConsult() {
        String me = logIn("1");
        ShopDetailActivity shop = open("1");
        // tv_asd_zx holds the consult count, and each call below adds one. For example, a count of
        // 5 becomes 6 on screen after the mobile call, and the server reports 7 after the landline
        // call.
        int before = Integer.parseInt(text(shop, R.id.tv_asd_zx));
        click(shop, R.id.iv_asd_phone);
        popupRow(0);
        Intent dial = next(shop);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        // The first call also marks the store as consulted.
        assertEquals("已咨询", text(shop, R.id.tv_sd_gt));
        assertEquals(before + 1 + "", text(shop, R.id.tv_asd_zx));
        row((ListView) shop.findViewById(R.id.nlv_asd_telephone), 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Landline numbers go through a confirmation dialog whose message mentions "查个件", and only
        // its positive button dials.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("查个件"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("tel:0311-86000001", next(shop).getDataString());
        String info = call("Index/getStoreInfo", "store_id", "1", "user_id", me);
        // The server has counted both calls and marks is_consult "1" for this user.
        assertTrue(info.contains("\"consult\":" + (before + 2)) && info.contains("\"is_consult\":\"1\""));
    }

    @Test
    public void consultingOwnShopIsRefused() {
        String me = logIn("1");
        ShopDetailActivity shop = open(me);
        click(shop, R.id.iv_asd_phone);
        popupRow(0);
        // Calling one's own store is refused, and the server's consult count for it stays 0.
        assertEquals("不能咨询自己的店铺", toast());
        assertTrue(call("Index/getStoreInfo", "user_id", me).contains("\"consult\":0"));
    }

    @Test
    public void qqAndWechatOpenTheirApps() {
        logIn("2");
        ShopDetailActivity shop = open("1");
        row((ListView) shop.findViewById(R.id.nlv_asd_qq), 0);
        popupRow(0);
        // The first row's popup builds an mqqwpa chat URI from the store's number 100001.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100001", next(shop).getDataString());
        row((ListView) shop.findViewById(R.id.nlv_asd_wx), 0);
        popupRow(0);
        // The wx row copies the id hengtong01 to the clipboard, toasts, and starts an Intent whose
        // component is in the package asserted next.
        assertEquals("已复制,请添加好友后沟通", toast());
        assertEquals("com.tencent.mm", next(shop).getComponent().getPackageName());
        assertEquals("hengtong01", ((ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void listIconsSayWhenAShopHasNoQq() {
        logIn("2");
        // Opening store 2 first puts it in this user's browse history, which the history tab
        // lists.
        open("2");
        MainActivity main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(R.id.main_rb_history);
        settle();
        click(main, R.id.layout_line_brow);
        // Fragment 2 of MainActivity is taken as the history tab's fragment, and BrowsFragment is
        // found among its child fragments.
        View list = main.getSupportFragmentManager().getFragments().get(2).getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof BrowsFragment).findFirst().get().getView();
        // Row 1 is the visited store whose wx id is shunda02. It has no qq number, so that icon
        // only toasts.
        View row = ((ListView) list.findViewById(R.id.frag_foot_lv)).getChildAt(1);
        row.findViewById(R.id.iv_if_qq).performClick();
        assertEquals("当前店铺暂无QQ", toast());
        row.findViewById(R.id.iv_if_weixin).performClick();
        popupRow(0);
        assertEquals("shunda02", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void collectAndUncollect() {
        String me = logIn("2");
        ShopDetailActivity shop = open("1");
        click(shop, R.id.ll_sd_collect);
        // Collecting switches the label and adds the store to the server's collection list; a
        // freshly opened screen reads the same state back.
        assertEquals("已收藏", text(shop, R.id.tv_sd_collect));
        assertTrue(call("Browse/getAllCollection", "page", "1", "userId", me).contains("恒通汽配"));
        shop = open("1");
        assertEquals("已收藏", text(shop, R.id.tv_sd_collect));
        click(shop, R.id.ll_sd_collect);
        assertEquals("未收藏", text(shop, R.id.tv_sd_collect));
        // The regex keeps only the "data" value: for {"code":200,"data":[]} it yields [], which
        // shows that uncollecting emptied the list.
        assertEquals("[]", call("Browse/getAllCollection", "page", "1", "userId", me).replaceAll(".*\"data\":(.*)}", "$1"));
    }

    @Test
    public void shareAShop() {
        logIn("2");
        ShopDetailActivity shop = open("1");
        click(shop, R.id.title_tv_r);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(" 分享成功啦", toast());
        // Store 99999 has no share address, so the share button toasts 暂无分享地址.
        click(open("99999"), R.id.title_tv_r);
        assertEquals("暂无分享地址", toast());
    }

    @Test
    @Config(shadows = ShopDetailActivityTest.Gallery.class)
    public void photosFullScreenAndHeadImage() throws Exception {
        // A newly signed-up supplier gets two photos and a head image uploaded directly, so its
        // detail strip holds exactly two photos.
        String store = signUp("1").get("user_id").getAsString();
        upload("Store/addImage", store, "image");
        upload("Store/addImage", store, "image");
        upload("Personal/editHeadImg", store, "headImg");
        logIn("2");
        ShopDetailActivity shop = open(store);
        RecyclerView strip = shop.findViewById(R.id.hlv_lsi_image);
        // Child 1 is the second photo. The full-screen screen opens with type "2" and titles
        // itself 2/2.
        strip.getChildAt(1).performClick();
        Intent big = next(shop);
        assertEquals("2", big.getStringExtra("type"));
        FangDaActivity photos = launch(FangDaActivity.class, big);
        assertEquals("2/2", text(photos, R.id.title_tv));
        click(photos, R.id.title_tv_r);
        // With the Gallery shadow in place, saving must still leave exactly one file in the cgj
        // folder of external storage.
        assertEquals("保存成功", toast());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "cgj").list().length);

        click(shop, R.id.shopDeta_iv_icon);
        Intent head = next(shop);
        // The head icon passes the image under "shop_image" to ShopHeadIconActivity.
        assertNotNull(head.getStringExtra("shop_image"));
        assertEquals("店铺头像", text(launch(ShopHeadIconActivity.class, head), R.id.title_tv));
    }
}
