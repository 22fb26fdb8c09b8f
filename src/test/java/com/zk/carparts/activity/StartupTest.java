/*
 * Drives the start screen through its routes: the permission request, the update check, and the
 * split between the intro pages, login and the main screen. Routing is read from the intent each
 * screen starts, taken with next. State lives in shared preferences: "isOne" marks that the intro
 * was seen, and the user state and type choose the main screen and its history tab. The update
 * tests lower the app's version code and may switch the server to a forced edition, which is reset
 * in finally blocks so later tests see the default. A setup step grants every permission first, so
 * only tests that deny one see the request.
 */
package com.zk.carparts.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start asks permissions, checks for an update and routes; the intro pages lead to register or log in. */
public class StartupTest extends Harness {

    /**
     * Grants all eight runtime permissions the start screen asks for, so its permission step
     * passes straight through unless a test denies one again.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Launches the start screen and returns the class name of the screen it opens next.
     */
    private String startsFromSplash() {
        Intent intent = next(launch(StartupPageActivity.class));
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsIntroThenRegisterOrLogin() {
        // With fresh preferences "isOne" is unset, so the start screen routes to the intro pages.
        assertEquals(NavigationPageActivity.class.getName(), startsFromSplash());
        NavigationPageActivity intro = launch(NavigationPageActivity.class);
        // Tapping register on the intro both opens registration and stores "isOne" as "1".
        click(intro, R.id.butt_amp_rigest);
        assertEquals(RegisterActivity.class.getName(), next(intro).getComponent().getClassName());
        assertEquals("1", PreferenceUtils.getPrefString(intro, "isOne", "0"));
        // Once "isOne" is "1", the intro screen forwards to login at once, with no tap.
        intro = launch(NavigationPageActivity.class);
        assertEquals(LoginActivity.class.getName(), next(intro).getComponent().getClassName());
        // Resets the flag so the intro shows its pages again for the swipe-through path.
        PreferenceUtils.setPrefString(intro, "isOne", "0");
        intro = launch(NavigationPageActivity.class);
        ((ViewPager) intro.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(2);
        settle();
        ArrayList<View> start = new ArrayList<>();
        // The start button on the third page is found by its text, and a click on it also sets
        // "isOne" to "1".
        intro.getWindow().getDecorView().findViewsWithText(start, "立即体验", View.FIND_VIEWS_WITH_TEXT);
        start.get(0).performClick();
        assertEquals(LoginActivity.class.getName(), next(intro).getComponent().getClassName());
        assertEquals("1", PreferenceUtils.getPrefString(intro, "isOne", "0"));
    }

    @Test
    public void returningUserGoesToLogin() {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "isOne", "1");
        assertEquals(LoginActivity.class.getName(), startsFromSplash());
    }

    @Test
    public void loggedInUserGoesToMainWithItsTabs() {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "isOne", "1");
        // A logged-in state with user type "1" sends the start screen to the main screen.
        SharedfUtils.isSetUserState(RuntimeEnvironment.getApplication(), "1");
        SharedfUtils.isSetUserType(RuntimeEnvironment.getApplication(), "1");
        assertEquals(MainActivity.class.getName(), startsFromSplash());
        logIn("1");
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_vp);
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(R.id.main_rb_history);
        settle();
        // Checking the history radio button moves the pager to page 2; for type "1" that page
        // holds the footprint list.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FootprintFragment));
        // Switching the stored type to "2" and relaunching makes the same tab hold the
        // collection/browsing fragment instead.
        SharedfUtils.isSetUserType(RuntimeEnvironment.getApplication(), "2");
        main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(R.id.main_rb_history);
        settle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CollectionBrowsingFragment));
    }

    /** Makes the app's own version older than the server's edition. */
    static void oldVersion() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
    }

    /** Taps a button of the update prompt, then returns the update dialog if one shows. */
    static AlertDialog prompt(BaseActivity screen, int button) {
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("promptDialog")).getView().findViewById(button).performClick();
        settle();
        // Null when the newest dialog is not an AlertDialog, as after cancel, when no update
        // dialog follows the prompt.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    static int downloads() {
        // Counts the requests queued on Robolectric's DownloadManager, one per started update
        // download.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    @Test
    public void optionalUpdateAsksThenDownloadsOrRoutesOn() {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "isOne", "1");
        oldVersion();
        StartupPageActivity startup = launch(StartupPageActivity.class);
        // Cancel on the prompt shows no update dialog and routing carries on to login, because
        // "isOne" is "1".
        assertNull(prompt(startup, R.id.tv_dialog_cancel));
        assertEquals(LoginActivity.class.getName(), next(startup).getComponent().getClassName());
        startup = launch(StartupPageActivity.class);
        AlertDialog dialog = prompt(startup, R.id.tv_dialog_sure);
        // For an optional update the dialog keeps its negative button visible, so the user may
        // decline it.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming queues exactly one download and the start screen still routes on.
        assertEquals(1, downloads());
        assertEquals(LoginActivity.class.getName(), next(startup).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDownloadsNetworkErrorStays() {
        oldVersion();
        // Makes the server's edition forced; the finally block puts it back to 0 even if an
        // assertion fails.
        server.setForce(1);
        StartupPageActivity startup = launch(StartupPageActivity.class);
        try {
            // A forced update shows its AlertDialog at once with no prompt step, and hides the
            // negative button so it cannot be declined.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(1, downloads());
            // No "isOne" was stored in this test, so after the download the route is the intro
            // pages.
            assertEquals(NavigationPageActivity.class.getName(), next(startup).getComponent().getClassName());
        } finally {
            server.setForce(0);
        }
        // Points the app at port 1 on the loopback address so the update check fails; the screen
        // then opens nothing and shows the timeout toast, and the real server URL is restored
        // afterwards.
        System.setProperty("carparts.server", "http://127.0.0.1:1");
        try {
            assertNull(next(launch(StartupPageActivity.class)));
            assertEquals("链接超时，请检查网络设置!", toast());
        } finally {
            System.setProperty("carparts.server", server.url());
        }
    }

    @Test
    public void asksPermissionsFirst() {
        // Robolectric records a permission request as a started activity with this action.
        String ask = "android.content.pm.action.REQUEST_PERMISSIONS";
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        StartupPageActivity startup = launch(StartupPageActivity.class);
        assertEquals(ask, next(startup).getAction());
        // Answers with all requested permissions and new int[8], whose zeros equal
        // PERMISSION_GRANTED, so the start goes on to the intro pages.
        startup.onRequestPermissionsResult(0, shadowOf(startup).getLastRequestedPermission().requestedPermissions, new int[8]);
        settle();
        assertEquals(NavigationPageActivity.class.getName(), next(startup).getComponent().getClassName());
        startup = launch(StartupPageActivity.class);
        // Consumes the request intent, then answers with a -1 (PERMISSION_DENIED) result to reach
        // the denied branch.
        next(startup);
        startup.onRequestPermissionsResult(0, new String[0], new int[]{-1});
        assertEquals("请检查权限", toast());
        // After a denial the screen shows "请检查权限" and opens this app's system settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(startup).getAction());
        // With a rationale due, a dialog explains first; its positive button sends the permission
        // request again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        startup = launch(StartupPageActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(ask, next(startup).getAction());
    }

    @Test
    public void cancellingThePermissionsStillStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        StartupPageActivity startup = launch(StartupPageActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Declining the rationale dialog does not block the start: routing still reaches the intro
        // pages.
        assertEquals(NavigationPageActivity.class.getName(), next(startup).getComponent().getClassName());
    }
}
