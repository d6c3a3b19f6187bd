/*
 * Tests GameAct's ad calls, home key receiver, exit dialog, share and online parameters. Before
 * each test RecordingAds is put into the private static adsManager field, so getInstance hands the
 * game the recorder, and afterwards the field is set back to null. Each test reads the order of
 * the ad calls from calls.
 */
package com.weltaria.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weltaria.ad.AdsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActTest {
    // Records the ad calls; the template's own ad methods are empty
    static class RecordingAds extends AdsManager {
        /**
         * Method names in call order; toString renders them as [a, b].
         */
        List<String> calls = new ArrayList<String>();

        @Override
        public void initAds(Context ctx) {
            calls.add("initAds");
        }

        @Override
        public void showInterstitial() {
            calls.add("showInterstitial");
        }

        @Override
        public void showInterstitialOutside() {
            calls.add("showInterstitialOutside");
        }

        @Override
        public void stop() {
            calls.add("stop");
        }
    }

    RecordingAds ads = new RecordingAds();

    void setAdsManager(AdsManager manager) throws Exception {
        // getInstance creates an instance only while this field is null, so setting it makes the
        // recorder the instance, and null brings back creation on first use.
        Field field = AdsManager.class.getDeclaredField("adsManager");
        field.setAccessible(true);
        field.set(null, manager);
    }

    @Before
    public void setUp() throws Exception {
        setAdsManager(ads);
    }

    @After
    public void tearDown() throws Exception {
        // Without this, the recorder would stay the shared instance for later tests.
        setAdsManager(null);
    }

    @Test
    public void gameScreenSetsUpAdsAndHomeKeyAndTearsDown() {
        ActivityController<GameAct> game = LaunchTest.launch();
        // A normal start initialises ads in StartAct only
        assertEquals("[initAds, showInterstitialOutside]", ads.calls.toString());
        // GameAct registers one receiver, which the home key part of this test triggers.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());

        // GameAct treats this broadcast with reason homekey as the Home key and shows an
        // interstitial.
        game.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Broadcasts are delivered on the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("showInterstitial", ads.calls.get(2));

        game.pause().stop().destroy();
        // Tearing the game down stops the ads and unregisters its receiver.
        assertEquals("stop", ads.calls.get(3));
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void restoredProcessInitialisesAdsInGameAct() {
        // Building GameAct without the start screen is a restored process, and GameAct then makes
        // the same two ad calls itself.
        Robolectric.buildActivity(GameAct.class).setup();
        assertEquals("[initAds, showInterstitialOutside]", ads.calls.toString());
    }

    @Test
    public void backExitAppAsksAndYesClosesTheGame() {
        GameAct game = LaunchTest.launch().get();
        // The dialog appears through work posted to the main looper, hence the idle before a
        // button is clicked.
        GameAct.backExitApp();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button declines, and the game keeps running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        GameAct.backExitApp();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void shareAppOpensChooserWithContentAndUrl() {
        GameAct game = LaunchTest.launch().get();
        GameAct.shareApp("title", "Play", "x.com");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Content and url are joined with nothing between them, so "Play" and "x.com" give
        // "Playx.com".
        assertEquals("Playx.com", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void onlineConfigParamsAreStringResources() {
        LaunchTest.launch();
        assertEquals("Treasure", GameAct.getOnlineConfigParams("app_name"));
        // GameAct returns "" for a missing parameter, where
        // BaseActivityHelper.getOnlineConfigParams gives null.
        assertEquals("", GameAct.getOnlineConfigParams("no_such_param"));
    }
}
