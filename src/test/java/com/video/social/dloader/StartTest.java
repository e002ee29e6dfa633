/*
 * Tests the start screen. StartActivity reads config from a ConfigServer whose address is passed
 * through a system property, stores the values in AdConfig and opens MainActivity with the served
 * version string. Also tests the passcode app lock, turned on and off from ApplockActivity and
 * then asked for by StartActivity.
 */
package com.video.social.dloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.video.social.dloader.applock.AppLockPasscodeActivity;
import com.video.social.dloader.ui.ApplockActivity;
import com.video.social.dloader.ui.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ConfigServer;
import unnamed.AdConfig;
import unnamed.AppManager;
import unnamed.AppUtils;

public class StartTest extends AppTestBase {
    @After
    public void clearSetting() {
        // Clears the address after each test, so a later test never reaches a server that has
        // already been stopped.
        System.clearProperty(AppUtils.CONFIG_URL_PROPERTY);
    }

    /**
     * Serves dir, builds StartActivity and returns the intent it started, asserting that it
     * targets MainActivity. The finally block stops the server even when that assert fails.
     */
    private Intent startWithConfigFrom(File dir) throws Exception {
        ConfigServer server = new ConfigServer(dir);
        System.setProperty(AppUtils.CONFIG_URL_PROPERTY, server.url());
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
            Intent next = nextStarted();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            return next;
        } finally {
            server.stop();
        }
    }

    @Test
    public void startStoresTheServedConfigAndOpensMainWithItsVersion() throws Exception {
        // The expected values below are what the served files under stubs/config become once
        // stored in AdConfig.
        Intent main = startWithConfigFrom(new File("stubs/config"));
        assertEquals("2;com.video.social.player;Video Player HD;Plays every video you download, offline.;icon",
                main.getStringExtra("strVersionApp"));
        AdConfig config = new AdConfig(app);
        assertEquals(1, config.getAdType());
        assertEquals(2, config.getAdProvider());
        assertEquals(3, config.getSiteFilter());
        assertEquals(1, config.getFirstSiteFlag());
        assertEquals(1, config.getEditAppFlag());
        assertEquals("Video+Social", config.getDeveloperId());
        assertEquals("com.video.social.editor", config.getEditAppPackage());
    }

    @Test
    public void unknownPackageKeepsTheDefaults() throws Exception {
        // An empty directory serves nothing for this package. The app must then pass an empty
        // version string and keep site filter 0 and an empty developer id.
        Intent main = startWithConfigFrom(Files.createTempDirectory("config").toFile());
        assertEquals("", main.getStringExtra("strVersionApp"));
        AdConfig config = new AdConfig(app);
        assertEquals(0, config.getSiteFilter());
        assertEquals("", config.getDeveloperId());
    }

    /**
     * Types the passcode and taps OK, as the user would.
     */
    private static void enter(Activity lock, String passcode) {
        ((EditText) lock.findViewById(R.id.edt_passcode)).setText(passcode);
        lock.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Checks the status line before toggling, then starts the passcode screen that the toggle
     * launched.
     */
    private AppLockPasscodeActivity toggleLock(String expectedStatus) throws Exception {
        ApplockActivity settings = Robolectric.buildActivity(ApplockActivity.class).setup().get();
        assertEquals(expectedStatus, ((TextView) settings.findViewById(R.id.txt_status)).getText().toString());
        settings.findViewById(R.id.btn_toggle).performClick();
        return startFrom(nextStarted(), AppLockPasscodeActivity.class);
    }

    @Test
    public void lockIsTurnedOnGuardsTheStartAndIsTurnedOff() throws Exception {
        AppLockPasscodeActivity setup = toggleLock("App lock is off");
        // Setting a code takes it twice: "1234" then "9999" does not match, so the screen stays
        // open and the lock stays off.
        enter(setup, "1234");
        enter(setup, "9999");
        assertFalse(setup.isFinishing());
        assertFalse(AppManager.getInstance().getStore().isPasscodeLockEnabled());
        // "1234" entered twice matches, so the screen finishes and the lock is on.
        enter(setup, "1234");
        enter(setup, "1234");
        assertTrue(setup.isFinishing());
        assertTrue(AppManager.getInstance().getStore().isPasscodeLockEnabled());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent ask = nextStarted();
        // With the lock on, StartActivity first asks for the code with type 3 instead of opening
        // main.
        assertEquals(3, ask.getIntExtra("type", -1));
        AppLockPasscodeActivity unlock = startFrom(ask, AppLockPasscodeActivity.class);
        enter(unlock, "0000");
        assertFalse(unlock.isFinishing());
        // A wrong code keeps the screen open and shows this toast.
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        enter(unlock, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        // The unlock screen's OK result is handed back to StartActivity by hand, after which it
        // opens MainActivity.
        shadowOf(start).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ask = nextStarted();
        unlock = startFrom(ask, AppLockPasscodeActivity.class);
        // Backing out gives RESULT_CANCELED, and StartActivity then finishes instead of opening
        // main.
        unlock.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        shadowOf(start).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());

        // Turning the lock off needs the current code: "1111" is refused and "1234" turns it off.
        AppLockPasscodeActivity off = toggleLock("App lock is on");
        enter(off, "1111");
        assertFalse(off.isFinishing());
        enter(off, "1234");
        assertTrue(off.isFinishing());
        assertFalse(AppManager.getInstance().getStore().isPasscodeLockEnabled());
    }
}
