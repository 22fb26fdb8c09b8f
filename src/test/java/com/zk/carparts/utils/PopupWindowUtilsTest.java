/*
 * Shows the comment popup anchored to a bare ImageView in a plain activity, then checks that
 * getPop returns the window being shown and that delPop dismisses it.
 */
package com.zk.carparts.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.zk.carparts.Harness;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The like/comment popup beside an event's button, used and closed through its holder. */
public class PopupWindowUtilsTest extends Harness {

    @Test
    public void commentPopupIsTheOneHeldAndClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView button = new ImageView(activity);
        activity.setContentView(button);
        PopupWindowUtils pop = new PopupWindowUtils();
        pop.showComment(activity, button);
        assertTrue(pop.getPop().isShowing());
        pop.delPop();
        assertFalse(pop.getPop().isShowing());
    }
}
