package com.zk.carparts.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.fragment.CollectionBrowsingFragment;
import com.zk.carparts.fragment.FootprintFragment;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.view.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1, J2: the start routes by first run and login state; the intro pages lead to register or log in. */
public class StartupTest extends Harness {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private String startsFromSplash() {
        Intent intent = next(launch(StartupPageActivity.class));
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsIntroThenRegisterOrLogin() {
        assertEquals(NavigationPageActivity.class.getName(), startsFromSplash());
        NavigationPageActivity intro = launch(NavigationPageActivity.class);
        click(intro, R.id.butt_amp_rigest);
        assertEquals(RegisterActivity.class.getName(), next(intro).getComponent().getClassName());
        assertEquals("1", PreferenceUtils.getPrefString(intro, "isOne", "0"));
        intro = launch(NavigationPageActivity.class);
        assertEquals(LoginActivity.class.getName(), next(intro).getComponent().getClassName());
    }

    @Test
    public void returningUserGoesToLogin() {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "isOne", "1");
        assertEquals(LoginActivity.class.getName(), startsFromSplash());
    }

    @Test
    public void loggedInUserGoesToMainWithItsTabs() {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "isOne", "1");
        SharedfUtils.isSetUserState(RuntimeEnvironment.getApplication(), "1");
        SharedfUtils.isSetUserType(RuntimeEnvironment.getApplication(), "1");
        assertEquals(MainActivity.class.getName(), startsFromSplash());
        logIn("1");
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_vp);
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(R.id.main_rb_history);
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FootprintFragment));
        SharedfUtils.isSetUserType(RuntimeEnvironment.getApplication(), "2");
        main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(R.id.main_rb_history);
        settle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CollectionBrowsingFragment));
    }
}
