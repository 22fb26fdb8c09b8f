/*
 * Registers new users through RegisterActivity, as a purchaser by default or as a supplier after
 * tapping the second radio button, and checks the store the server records. The choose helper
 * stands in for the address and brand choosers. It launches the intent the screen started, picks a
 * row and popup cells, and feeds the chooser's result back so the screen fills the field. The last
 * two tests walk the validation toasts in order.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.utils.SharedfUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register as a purchaser or a supplier. */
public class RegisterTest extends Harness {

    /** Opens the chooser that the screen started, taps a row, then the given cells of its popup, and hands back the result. */
    private static void choose(Activity screen, Class<? extends Activity> type, int row, int... cells) {
        // Takes the intent the screen last started, so the address or brand field must have been
        // clicked just before.
        Intent intent = next(screen);
        Activity chooser = launch(type, intent);
        ListView list = chooser.findViewById(R.id.brand_lv);
        list.performItemClick(list.getChildAt(row), row, row);
        settle();
        // Clicking a row opens a popup grid; settle lets it appear before the latest popup is
        // looked up.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_gv);
        for (int cell : cells) {
            // Each cell's view comes from the adapter rather than the grid's children, so cells
            // that are not laid out yet can still be clicked.
            grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        }
        // Some picks finish the chooser by themselves; otherwise the confirm button is pressed to
        // set the result and finish.
        if (!chooser.isFinishing()) {
            click(chooser, R.id.title_tv_sure);
        }
        // Hands the chooser's result to the screen as a RESULT_OK return for the original request.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void registersPurchaserInAPickedCity() {
        RegisterActivity reg = launch(RegisterActivity.class);
        // The address shows a default city before any choice is made.
        assertEquals("石家庄市", text(reg, R.id.register_et_address));
        click(reg, R.id.register_et_address);
        // Row 1, cell 1 replaces the default city, and the server later records it as area 402.
        choose(reg, AddressChoiceActivity.class, 1, 1);
        assertEquals("保定市", text(reg, R.id.register_et_address));
        String phone = newPhone();
        type(reg, R.id.register_et_shopName_in, "新店");
        type(reg, R.id.register_et_phone, phone);
        click(reg, R.id.register_tv_getVetift);
        assertEquals("验证码已发送", toast());
        type(reg, R.id.register_et_verift, server.lastCode(phone));
        click(reg, R.id.register_btn_login);
        assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());
        assertEquals("2", SharedfUtils.isGetUserType(reg));
        String id = SharedfUtils.isGetUserId(reg);
        String shop = call("Index/getStoreInfo", "store_id", id, "user_id", id);
        // The stored store must carry the typed name, type 2 and the picked area, which matches
        // the purchaser type 2 kept in preferences.
        assertTrue(shop.contains("\"store_name\":\"新店\",\"type\":2") && shop.contains("\"area_id_list\":\"402\""));
    }

    @Test
    public void registersSupplierWithAreasAndBrands() {
        RegisterActivity reg = launch(RegisterActivity.class);
        reg.findViewById(R.id.register_rdb_g).performClick();
        // settle lets the switch to supplier mode finish before its fields are used.
        settle();
        click(reg, R.id.register_et_address);
        // As a supplier, cells 1 and 2 are added to the default city, giving three cities and area
        // ids 401,402,403.
        choose(reg, AddressChoiceActivity.class, 1, 1, 2);
        assertEquals("石家庄市,保定市,唐山市", text(reg, R.id.register_et_address));
        click(reg, R.id.register_et_brand);
        // Brand row 1, cells 0 and 1 give two brands, stored as ids 3,4.
        choose(reg, BrandChoiceActivity.class, 1, 0, 1);
        assertEquals("丰田,本田", text(reg, R.id.register_et_brand));
        String phone = newPhone();
        type(reg, R.id.register_et_name, "张三");
        type(reg, R.id.register_et_shopName, "供货店");
        type(reg, R.id.register_et_phone, phone);
        click(reg, R.id.register_tv_getVetift);
        type(reg, R.id.register_et_verift, server.lastCode(phone));
        click(reg, R.id.register_btn_login);
        assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());
        assertEquals("1", SharedfUtils.isGetUserType(reg));
        String id = SharedfUtils.isGetUserId(reg);
        String shop = call("Index/getStoreInfo", "store_id", id, "user_id", id);
        assertTrue(shop.contains("\"brand_id_list\":\"3,4\"") && shop.contains("\"area_id_list\":\"401,402,403\""));
    }

    @Test
    public void purchaserChecks() {
        // The city property is set only around this launch so that an unknown city leaves the
        // address empty, then cleared so later launches see the default again.
        System.setProperty("carparts.city", "无名市");
        RegisterActivity reg = launch(RegisterActivity.class);
        System.clearProperty("carparts.city");
        assertEquals("", text(reg, R.id.register_et_address));
        click(reg, R.id.register_tv_getVetift);
        assertEquals("请输入手机号", toast());
        click(reg, R.id.register_btn_login);
        assertEquals("请输入店铺名", toast());
        type(reg, R.id.register_et_shopName_in, "店");
        click(reg, R.id.register_btn_login);
        assertEquals("请输入手机号", toast());
        type(reg, R.id.register_et_phone, signUp("2").get("telephone").getAsString());
        click(reg, R.id.register_tv_getVetift);
        // A phone that is already registered is refused when a code is requested.
        assertEquals("该手机号已注册", toast());
        click(reg, R.id.register_btn_login);
        // With no address picked, the purchaser is stopped at the area check.
        assertEquals("请选择所在地区", toast());
        assertNull(next(reg));
    }

    @Test
    public void supplierChecks() {
        RegisterActivity reg = launch(RegisterActivity.class);
        reg.findViewById(R.id.register_rdb_g).performClick();
        settle();
        click(reg, R.id.register_btn_login);
        assertEquals("请输入用户名", toast());
        type(reg, R.id.register_et_name, "张三");
        click(reg, R.id.register_btn_login);
        assertEquals("请输入手机号", toast());
        type(reg, R.id.register_et_phone, newPhone());
        click(reg, R.id.register_btn_login);
        assertEquals("请输入店铺名", toast());
        type(reg, R.id.register_et_shopName, "供货店");
        click(reg, R.id.register_et_address);
        // After choosing cell 0 alone the supply-area check still fails; choosing cell 1
        // afterwards gets past it.
        choose(reg, AddressChoiceActivity.class, 1, 0);
        click(reg, R.id.register_btn_login);
        assertEquals("请选择供货地区", toast());
        click(reg, R.id.register_et_address);
        choose(reg, AddressChoiceActivity.class, 1, 1);
        click(reg, R.id.register_btn_login);
        assertEquals("请选择主营品牌", toast());
        click(reg, R.id.register_et_brand);
        // Once brands are chosen only the code is left to check, and a wrong one is refused
        // without starting MainActivity.
        choose(reg, BrandChoiceActivity.class, 0, 0);
        type(reg, R.id.register_et_verift, "x");
        click(reg, R.id.register_btn_login);
        assertEquals("验证码错误", toast());
        assertNull(next(reg));
    }
}
