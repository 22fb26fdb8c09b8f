/*
 * Edits the signed-in user's own store through ShopInforActivity, reached from the settings
 * screen, as a supplier ("1") and as a retailer ("2"). Each picker is launched from the Intent the
 * shop screen starts, driven by the test, and its result returned with back; give skips the picker
 * and hands the screen a ready result Intent. save returns the toast a save produces, and store
 * reads Index/getStoreInfo back so the saved brand, area, business, contact and photo fields can
 * be compared. Further tests check the order of save validations, refused and failed saves, and
 * that pickers match whole ids rather than digits.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zk.carparts.Harness;
import com.zk.carparts.R;
import com.zk.carparts.utils.SharedfUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My store information, its photos and certification, as a supplier and as a retailer. */
public class ShopInforTest extends Harness {

    /**
     * Same parse as SetupTest.info but on Index/getStoreInfo; a reply without "data" gives null.
     */
    static JsonObject store(String id) {
        return new JsonParser().parse(call("Index/getStoreInfo", "user_id", id)).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Reaches the store screen the user's way: the Mine tab, settings, then the shop row.
     */
    static ShopInforActivity open(String type) {
        SetupActivity setup = SetupTest.setup(type);
        click(setup, R.id.setup_tv_shop);
        return launch(ShopInforActivity.class, next(setup));
    }

    /** Taps a row of a list or grid, in a screen or in its latest popup. */
    static void tap(AdapterView<?> list, int position) {
        // As in ShopDetailActivityTest.row, the view comes from the adapter, so the list needs no
        // layout.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        settle();
    }

    static AdapterView<?> popupGrid() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_gv);
    }

    /** Opens the picker the button starts, lets it act, and hands its result back to the shop screen. */
    static <T extends Activity> T pick(ShopInforActivity shop, int button, Class<T> type) {
        // Only clicks and launches; the caller drives the picker and then calls back to return its
        // result.
        click(shop, button);
        return launch(type, next(shop));
    }

    static void back(ShopInforActivity shop, Activity picker) {
        // The picker must already be finishing with its result set, which means it has pressed its
        // own confirm.
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(picker.isFinishing());
        // picker.getIntent() is the request Intent the shop screen started, so receiveResult
        // answers that request with the picker's own result code.
        shadowOf(shop).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), result);
        settle();
    }

    /** Adds a contact through ResetshopInfoActivity, first trying it empty. */
    static void add(ShopInforActivity shop, int button, String title, String emptyToast, String value) {
        ResetshopInfoActivity add = pick(shop, button, ResetshopInfoActivity.class);
        assertEquals(title, SetupTest.text(add, R.id.title_tv));
        // Saving an empty contact must be refused with emptyToast before the value is typed.
        click(add, R.id.title_tv_r);
        assertEquals(emptyToast, toast());
        type(add, R.id.et_aiqwp_edit, value);
        click(add, R.id.title_tv_r);
        back(shop, add);
    }

    @Test
    public void supplierEditsStoreWithBrandsAreasContactsAndPhotosThenDeletesOne() throws Exception {
        ShopInforActivity shop = open("1");
        String id = SharedfUtils.isGetUserId(shop);
        assertEquals("大众", SetupTest.text(shop, R.id.resershop_tv_brand));
        assertEquals("石家庄市", SetupTest.text(shop, R.id.resershop_tv_address));

        BrandChoiceActivity brands = pick(shop, R.id.resershop_tv_brand, BrandChoiceActivity.class);
        // Row 0 of the brand list opens a grid popup. Cell 1 is added to the store's existing 大众,
        // giving 大众,奥迪 once confirmed.
        tap((ListView) brands.findViewById(R.id.brand_lv), 0);
        tap(popupGrid(), 1);
        click(brands, R.id.title_tv_sure);
        back(shop, brands);
        assertEquals("大众,奥迪", SetupTest.text(shop, R.id.resershop_tv_brand));

        AddressChoiceActivity areas = pick(shop, R.id.resershop_tv_address, AddressChoiceActivity.class);
        // Row 1 of the area list and cell 1 of its popup add 保定市 to 石家庄市.
        tap((ListView) areas.findViewById(R.id.brand_lv), 1);
        tap(popupGrid(), 1);
        click(areas, R.id.title_tv_sure);
        back(shop, areas);
        assertEquals("石家庄市,保定市", SetupTest.text(shop, R.id.resershop_tv_address));

        add(shop, R.id.add_tv_phone, "新增手机", "请输入手机号", "13911112222");
        add(shop, R.id.add_tv_telephone, "新增电话", "请输入固话号", "0311-1234567");
        add(shop, R.id.add_tv_qq, "新增QQ", "请输入QQ号", "123456");
        add(shop, R.id.add_tv_WX, "新增微信", "请输入微信号", "wx_shop");
        type(shop, R.id.shopInfo_business, "大众原厂配件");
        type(shop, R.id.shopInfo_address, "中山路1号");
        // Two photos are picked one at a time; picture names each file uniquely, so both are kept.
        for (int i = 0; i < 2; i++) {
            click(shop, R.id.add_shop_icon);
            shadowOf(shop).receiveResult(next(shop), Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result",
                    new ArrayList<>(Arrays.asList(SetupTest.picture(shop)))));
        }
        click(shop, R.id.title_tv_r);
        assertEquals("保存成功", toast());
        assertTrue(shop.isFinishing());
        JsonObject s = store(id);
        // One joined string checks five fields: brand ids 1,2 and area ids 401,402 for the names
        // chosen above, the typed address and business, and two images.
        assertEquals("1,2 401,402 中山路1号 大众原厂配件 2", s.get("brand_id_list").getAsString() + " " + s.get("area_id_list").getAsString()
                + " " + s.get("address").getAsString() + " " + s.get("business").getAsString() + " " + s.getAsJsonArray("image").size());
        // Each contact list is stored as a JSON array of single-key objects, one per added
        // contact.
        assertEquals("[{\"telephone\":\"13911112222\"}][{\"fixed_tel\":\"0311-1234567\"}][{\"qq\":\"123456\"}][{\"wechat\":\"wx_shop\"}]",
                "" + s.get("telephones") + s.get("fixed_tel") + s.get("qq") + s.get("wechat"));

        shop = launch(ShopInforActivity.class);
        RecyclerView photos = shop.findViewById(R.id.hlv_lsi_image);
        // The reopened strip has three entries for two stored photos. Deleting the first goes to
        // the server at once, without a save, leaving two entries and one stored image.
        assertEquals(3, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shopInfo_iv_icon_del).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(1, store(id).getAsJsonArray("image").size());
    }

    @Test
    public void retailerPicksBusinessKindsAndOneAreaAndCallsForCertification() {
        ShopInforActivity shop = open("2");
        String id = SharedfUtils.isGetUserId(shop);
        // A retailer's screen labels the brand and area rows as business and location.
        assertEquals("主营业务 所在地区", SetupTest.text(shop, R.id.tv_asi_pp) + " " + SetupTest.text(shop, R.id.tv_asi_dq));
        JbusinessActivity kinds = pick(shop, R.id.resershop_tv_brand, JbusinessActivity.class);
        // Cells 0 and 3 of the business grid give 机修,轮胎, which are saved as business ids 1,4.
        tap((AdapterView<?>) kinds.findViewById(R.id.gv_aj_business), 0);
        tap((AdapterView<?>) kinds.findViewById(R.id.gv_aj_business), 3);
        click(kinds, R.id.title_tv_sure);
        back(shop, kinds);
        assertEquals("机修,轮胎", SetupTest.text(shop, R.id.resershop_tv_brand));
        AddressChoiceActivity area = pick(shop, R.id.resershop_tv_address, AddressChoiceActivity.class);
        // The retailer's area picker is opened with select_type "3". A single tap on a city
        // returns to the shop screen without any confirm click.
        assertEquals("3", area.getIntent().getStringExtra("select_type"));
        tap((ListView) area.findViewById(R.id.brand_lv), 2);
        tap(popupGrid(), 0);
        back(shop, area);
        // Row 2 and cell 0 give 济南市, which is saved as area id 501.
        assertEquals("济南市", SetupTest.text(shop, R.id.resershop_tv_address));
        add(shop, R.id.add_tv_phone, "新增手机", "请输入手机号", "13922223333");
        add(shop, R.id.add_tv_WX, "新增微信", "请输入微信号", "wx_repair");
        type(shop, R.id.shopInfo_address, "建设路2号");
        click(shop, R.id.title_tv_r);
        assertEquals("保存成功", toast());
        JsonObject s = store(id);
        assertEquals("1,4 501 建设路2号", s.get("business_id_list").getAsString() + " " + s.get("area_id_list").getAsString()
                + " " + s.get("address").getAsString());

        shop = launch(ShopInforActivity.class);
        // A retailer not yet certified sees "点击认证"; tapping it opens a service popup whose row 1
        // dials.
        assertEquals("点击认证", SetupTest.text(shop, R.id.tv_asi_rz));
        click(shop, R.id.tv_asi_rz);
        ListView services = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pss_service);
        tap(services, 1);
        assertEquals("tel:0311-8000001", next(shop).getDataString());
    }

    /** Hands the screen a result for what the button starts, as that picker would return it. */
    static void give(ShopInforActivity shop, int button, Intent data) {
        // The click makes the screen start its picker, and next returns that Intent as the request
        // being answered.
        click(shop, button);
        shadowOf(shop).receiveResult(next(shop), Activity.RESULT_OK, data);
        settle();
    }

    static String save(ShopInforActivity shop) {
        // Returns the toast that the save click produced.
        click(shop, R.id.title_tv_r);
        return toast();
    }

    @Test
    public void saveChecksEachFieldInOrderBySupplierOrRetailer() throws Exception {
        ShopInforActivity shop = open("1");
        // For a supplier, the checks fire one at a time in the order asserted below, so each step
        // fills only what the previous refusal named.
        assertEquals("请填写主营信息", save(shop));
        type(shop, R.id.shopInfo_business, "配件");
        assertEquals("请添加手机号码", save(shop));
        give(shop, R.id.add_tv_phone, new Intent().putExtra("phone", "13900000000"));
        assertEquals("请添加微信号码", save(shop));
        give(shop, R.id.add_tv_WX, new Intent().putExtra("wx", "wx"));
        assertEquals("请填写地址", save(shop));
        // noData is what a picker returns when nothing is chosen, as JbusinessActivity does in
        // businessKindsMatchWholeIdsAndMayBeMissing.
        give(shop, R.id.resershop_tv_address, new Intent().putExtra("noData", "1"));
        assertEquals("请选择供应地区", save(shop));
        give(shop, R.id.resershop_tv_brand, new Intent().putExtra("noData", "1"));
        assertEquals("请选择主营品牌", save(shop));

        // One picked photo makes two strip entries. Deleting the first before any save leaves one,
        // and no toast is checked.
        give(shop, R.id.add_shop_icon, new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(SetupTest.picture(shop)))));
        RecyclerView photos = shop.findViewById(R.id.hlv_lsi_image);
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shopInfo_iv_icon_del).performClick();
        assertEquals(1, photos.getAdapter().getItemCount());

        // For a retailer the first refusal is the mobile number, and the area and business checks
        // use their own wording.
        shop = open("2");
        assertEquals("请添加手机号码", save(shop));
        give(shop, R.id.resershop_tv_address, new Intent().putExtra("noData", "1"));
        assertEquals("请选择所在地区", save(shop));
        give(shop, R.id.resershop_tv_brand, new Intent().putExtra("noData", "1"));
        assertEquals("请选择主营业务", save(shop));
    }

    /**
     * Fills the business text, mobile, wx and address that save checks first, leaving brand and
     * area as loaded from the store.
     */
    static ShopInforActivity filled(String type) {
        ShopInforActivity shop = open(type);
        type(shop, R.id.shopInfo_business, "配件");
        give(shop, R.id.add_tv_phone, new Intent().putExtra("phone", "13900000000"));
        give(shop, R.id.add_tv_WX, new Intent().putExtra("wx", "wx"));
        type(shop, R.id.shopInfo_address, "路");
        return shop;
    }

    @Test
    public void aRefusedSaveEndsTheWaitWithTheReason() {
        for (String type : new String[]{"1", "2"}) {
            ShopInforActivity shop = filled(type);
            // The save endpoint answers code 603 with a message. That message must become the
            // toast, and the latest dialog must be closed.
            fault("Personal/editPersonal", "{\"code\":603,\"msg\":\"保存失败\"}");
            assertEquals("保存失败", save(shop));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // clearFaults restores normal replies before the next account type's filled() loads
            // its screen.
            clearFaults();
        }
    }

    @Test
    public void retailerPhotosAreUploaded() throws Exception {
        ShopInforActivity shop = filled("2");
        give(shop, R.id.add_shop_icon, new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(SetupTest.picture(shop)))));
        assertEquals("保存成功", save(shop));
        // A retailer's picked photo is stored as well.
        assertEquals(1, store(SharedfUtils.isGetUserId(shop)).getAsJsonArray("image").size());
    }

    @Test
    public void businessKindsMatchWholeIdsAndMayBeMissing() {
        // Shared prefix without a closing brace: the first body adds a data list, and the second
        // closes it with no data.
        String kinds = "{\"code\":200,\"msg\":\"ok\"";
        fault("Public/getBusiness", kinds + ",\"data\":[{\"business_id\":1,\"name\":\"机修\"},{\"business_id\":2,\"name\":\"钣金\"},{\"business_id\":12,\"name\":\"玻璃\"}]}");
        // brand_id "12" must select only business 12, not 1 or 2, whose digits it contains, so the
        // confirmed result holds [12].
        JbusinessActivity pick = launch(JbusinessActivity.class, new Intent().putExtra("brand_id", "12"));
        click(pick, R.id.title_tv_sure);
        assertEquals(Arrays.asList(12), shadowOf(pick).getResultIntent().getIntegerArrayListExtra("brand_id"));
        fault("Public/getBusiness", kinds + "}");
        pick = launch(JbusinessActivity.class, new Intent().putExtra("brand_id", "12"));
        // With no business data, confirming returns noData "1" instead of ids.
        click(pick, R.id.title_tv_sure);
        assertEquals("1", shadowOf(pick).getResultIntent().getStringExtra("noData"));
    }

    @Test
    public void failedPhotoUploadIsToldAndTheScreenStays() throws Exception {
        ShopInforActivity shop = filled("1");
        give(shop, R.id.add_shop_icon, new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(SetupTest.picture(shop)))));
        fault("Store/addImage", null);
        assertEquals("保存失败", save(shop));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shop.isFinishing());
    }

    /** Whether each cell of a picker grid is shown as chosen. */
    static List<Boolean> marked(AdapterView<?> grid) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_brand_cb);
            // A cell counts as chosen when its text colour equals R.color.colorText. The colour is
            // read from a fresh adapter view for each position.
            out.add(cell.getCurrentTextColor() == grid.getResources().getColor(R.color.colorText));
        }
        return out;
    }

    @Test
    public void pickersMarkOnlyTheIdsChosenNotTheirDigits() {
        // The ids are chosen so that a digit or prefix match would wrongly mark the first cell: 1
        // is inside 12, and 40 starts 401. Each picker is expected to mark [false, true].
        fault("Index/getAllBrand", "{\"code\":200,\"data\":[{\"brand_id\":1,\"brand_name\":\"大众\"},{\"brand_id\":12,\"brand_name\":\"奔驰\"}]}");
        fault("Public/getBusiness", "{\"code\":200,\"data\":[{\"business_id\":1,\"name\":\"机修\"},{\"business_id\":12,\"name\":\"洗车\"}]}");
        fault("Public/getArea", "{\"code\":200,\"data\":[{\"area_id\":40,\"area_name\":\"邢台市\"},{\"area_id\":401,\"area_name\":\"石家庄市\"}]}");
        BrandChoiceActivity brands = launch(BrandChoiceActivity.class, new Intent().putExtra("brand_id", "12").putExtra("brand_name", "奔驰"));
        tap((ListView) brands.findViewById(R.id.brand_lv), 0);
        // The brand popup for row 0 lists both brands, and only 奔驰 (12) may be marked.
        assertEquals(Arrays.asList(false, true), marked(popupGrid()));
        JbusinessActivity kinds = launch(JbusinessActivity.class, new Intent().putExtra("brand_id", "12"));
        assertEquals(Arrays.asList(false, true), marked((AdapterView<?>) kinds.findViewById(R.id.gv_aj_business)));
        AddressChoiceActivity areas = launch(AddressChoiceActivity.class, new Intent().putExtra("select_type", "1")
                .putExtra("city_id", "401").putExtra("city_name", "石家庄市"));
        tap((ListView) areas.findViewById(R.id.brand_lv), 1);
        assertEquals(Arrays.asList(false, true), marked(popupGrid()));
    }
}
