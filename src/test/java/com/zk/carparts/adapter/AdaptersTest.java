/*
 * Gives adapters input no screen hands them (null lists, an event with an empty image list, a
 * message built from empty JSON, an empty image grid) and checks the rows they create. Each list
 * is measured and laid out at a fixed 480x800 size, so the adapter builds its views as on screen,
 * and the child count is the result.
 */
package com.zk.carparts.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zk.carparts.Harness;
import com.zk.carparts.bean.GetStoreInfoBean;
import com.zk.carparts.bean.PersonEventBean;
import com.zk.carparts.bean.RecycleBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Adapters that no screen hands the input below: each is shown in a list as a screen would. */
public class AdaptersTest extends Harness {

    /**
     * A bare activity that supplies context and inflation; JUnit builds a fresh one for each test
     * because each test gets a new instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Exact measure specs and a layout pass make the list create its visible child views; without
     * them the child count stays 0.
     */
    private int show(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount();
    }

    private int show(ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return show(list);
    }

    @Test
    public void nullListsShowNoRows() {
        // Each adapter takes a null data list and must report no rows rather than fail.
        assertEquals(0, show(new PresonalSendAdapter(activity, null)));
        assertEquals(0, show(new PersonSendMessAdapter(activity, null)));
        assertEquals(0, show(new MineEventAdapter(activity, null, null)));
    }

    @Test
    public void ownEventWithAnEmptyImageListShowsItsText() {
        // The "file_img" array is empty, so the row has no pictures and still has to lay out its
        // text.
        PersonEventBean.DataBean event = new Gson().fromJson("{\"events_id\":1,\"content\":\"文\",\"post_time\":\"2026-03-15 10:00:00\",\"file_img\":[]}",
                PersonEventBean.DataBean.class);
        assertEquals(1, show(new MineEventAdapter(activity, new ArrayList<>(Arrays.asList(event)), null)));
    }

    @Test
    public void messageRowsAreCreated() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // An item parsed from "{}" has every field left at its default, and the adapter must still
        // bind one row.
        list.setAdapter(new MessageRecycleAdapter(activity, new ArrayList<>(Arrays.asList(new Gson().fromJson("{}", RecycleBean.DataBean.class)))));
        assertEquals(1, show(list));
    }

    @Test
    public void shopImageGridDrawsWithoutAskingToRedraw() {
        // An empty image list still lays out one grid cell.
        ShopDetaiIaddIconAdapter adapter = new ShopDetaiIaddIconAdapter(activity, new ArrayList<GetStoreInfoBean.DataBean.ImageBean>());
        // A one-slot array, since the anonymous observer can only change an effectively final
        // local through its contents.
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        GridView grid = new GridView(activity);
        grid.setAdapter(adapter);
        assertEquals(1, show(grid));
        // Zero change notices means drawing the grid never made the adapter call
        // notifyDataSetChanged.
        assertEquals(0, changes[0]);
    }
}
