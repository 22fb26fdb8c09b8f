/*
 * Launches the shop list twice with both list endpoints faulted to a reply that has a code and msg
 * but no data, once in search mode ("adapter_type" "2" with a car) and once in brand mode ("1"
 * with a brandId), and expects zero data rows.
 */
package com.zk.carparts.activity;

import android.content.Intent;
import android.widget.ListView;

import com.zk.carparts.Harness;
import com.zk.carparts.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The shop lists by brand and by search, when the server sends no list. */
public class ShopListActivityTest extends Harness {

    /**
     * Takes the adapter count less the two non-data entries the list always carries, so an empty
     * result gives 2 - 2 = 0.
     */
    static int rows(Intent intent) {
        return ((ListView) launch(ShopListActivity.class, intent).findViewById(R.id.carlist_lv)).getAdapter().getCount() - 2;
    }

    @Test
    public void listsWithoutDataShowNoRows() {
        logIn("2");
        fault("Index/search", "{\"code\":200,\"msg\":\"ok\"}");
        assertEquals(0, rows(new Intent().putExtra("adapter_type", "2").putExtra("car", "无")));
        fault("Index/getAllStore", "{\"code\":200,\"msg\":\"ok\"}");
        assertEquals(0, rows(new Intent().putExtra("adapter_type", "1").putExtra("brandId", "1")));
    }
}
