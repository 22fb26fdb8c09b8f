/*
 * Registers a fake media provider that answers every query with three image paths. It then drives
 * PhotoPickerActivity in select mode 1 with a maximum of 2. Confirming with nothing picked shows a
 * toast, a third tick is refused, and confirming returns the two ticked paths under picker_result
 * with RESULT_OK.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.zk.carparts.Harness;
import com.zk.carparts.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker for event photos, the head image and store photos: it lists the device's images and returns the ticked paths. */
public class PhotoPickerActivityTest extends Harness {

    @Test
    public void listsTheGalleryAndReturnsTheTickedPaths() {
        // Registered under the media authority, so the picker's image query reaches this provider
        // instead of a device store.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Builds the cursor with whatever projection the picker asks for and puts each
                // path in the first column; the remaining methods are inert stubs.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        PhotoPickerActivity picker = launch(PhotoPickerActivity.class,
                new Intent().putExtra("select_mode", 1).putExtra("max_num", 2));
        click(picker, R.id.title_tv_r);
        assertEquals("请选择图片", toast());
        GridView grid = picker.findViewById(R.id.picker_gv);
        assertEquals(3, grid.getCount());
        // Ticks a and c, then tries b; with max_num 2 that third tick gets the limit toast.
        for (int position : new int[]{0, 2, 1}) {
            grid.performItemClick(null, position, position);
        }
        assertEquals("最多选择2张图片", toast());
        click(picker, R.id.title_tv_r);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Only the two accepted paths, a and c, come back.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("picker_result"));
    }
}
