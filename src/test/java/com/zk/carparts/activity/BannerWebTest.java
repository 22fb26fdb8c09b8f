/*
 * Launches the banner web page with a url extra that points at the test server, then checks key
 * handling. A volume key leaves the activity running, while the back key makes it finish.
 */
package com.zk.carparts.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.zk.carparts.Harness;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The banner's web page keeps keys other than back for the system. */
public class BannerWebTest extends Harness {

    @Test
    public void onlyBackClosesThePage() {
        BannerWebActivity web = launch(BannerWebActivity.class, new Intent().putExtra("url", server.url() + "/web/index/download.html"));
        // A volume-up press must not finish the page, so keys other than back still reach the
        // system.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}
