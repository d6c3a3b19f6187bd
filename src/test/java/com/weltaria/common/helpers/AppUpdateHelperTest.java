/*
 * Tests the update dialog of AppUpdateHelper in its three styles: style 0 downloads, style 1 opens
 * the market, style 2 offers both. With ForceUpdate set, every button finishes the activity and
 * the dialog can't be cancelled. checkUpdate is driven by a local update file that
 * MainGameActTest.setUpdateVersion writes. tearDown resets the static flag and the url property so
 * that no test leaks into the next.
 */
package com.weltaria.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.update.UpdateResponse;
import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameActTest;
import com.weltaria.treasure.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateHelperTest {
    /**
     * A plain activity is enough to host the dialog; its shadow records started intents and the
     * finish.
     */
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // ForceUpdate is static, so without this reset a forced test would change the tests that
        // follow.
        AppUpdateHelper.ForceUpdate = false;
        System.clearProperty("umeng.update.url");
    }

    UpdateResponse response() {
        UpdateResponse response = new UpdateResponse();
        response.updateLog = "Faster digging";
        response.path = "https://example.com/treasure.apk";
        return response;
    }

    /**
     * Returns the latest dialog Robolectric recorded, which is the one just shown whenever
     * showNewVersionHint made one.
     */
    AlertDialog show(int style) {
        AppUpdateHelper.showNewVersionHint(response(), act, style);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Click handlers may post work to the main looper; idling runs it before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int downloads() {
        // Counts every request enqueued in the shadow DownloadManager during the test.
        return shadowOf((DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    void assertMarketOpened() {
        Intent market = shadowOf(act).getNextStartedActivity();
        assertEquals("market://details?id=com.weltaria.treasure", market.getDataString());
    }

    @Test
    public void eachStyleUpdatesThroughItsButtons() {
        click(show(0), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, downloads());
        assertTrue(ShadowToast.showedToast(act.getString(R.string.umeng_common_start_download_notification)));

        click(show(1), AlertDialog.BUTTON_POSITIVE);
        assertMarketOpened();

        AlertDialog both = show(2);
        click(both, AlertDialog.BUTTON_POSITIVE);
        assertMarketOpened();
        // A fresh style 2 dialog is used for the neutral button; the count reaches 2 because the
        // style 0 download is still counted.
        click(show(2), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(2, downloads());

        // With no app to handle the market intent, style 1 falls back to a toast and leaves the
        // activity open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(show(1), AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast(act.getString(R.string.no_market_hint)));
        assertFalse(act.isFinishing());
    }

    @Test
    public void forceUpdateExitsFromEveryButton() {
        AppUpdateHelper.ForceUpdate = true;
        // Buttons for each style: styles 0 and 1 have positive and negative, and style 2 adds
        // neutral. Each style and button pair gets a fresh activity, so a finish from an earlier
        // pair can't make the check pass.
        int[][] buttons = {
                {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE},
                {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE},
                {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}};
        for (int style = 0; style < 3; style++) {
            for (int button : buttons[style]) {
                act = Robolectric.buildActivity(Activity.class).setup().get();
                // The activity is both the dialog's host and the main activity that exitApp
                // finishes.
                UserApp.curApp().setMainAct(act);
                AlertDialog dialog = show(style);
                assertFalse(shadowOf(dialog).isCancelable());
                click(dialog, button);
                assertTrue(act.isFinishing());
            }
        }
    }

    @Test
    public void nullResponseShowsNothing() {
        // No dialog is created in this test, so the latest dialog stays null.
        AppUpdateHelper.showNewVersionHint(null, act, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkUpdateToastsNoUpdateAndTimeoutWhenAsked() throws Exception {
        // With the update file at version 1 the check finds no update, and because the check was
        // asked for (true) it says so in a toast.
        MainGameActTest.setUpdateVersion(1);
        AppUpdateHelper.checkUpdate(act, true, 0);
        MainGameActTest.awaitUpdate();
        assertEquals(act.getString(R.string.UMNoUpdate), ShadowToast.getTextOfLatestToast());

        // Without the url property no answer arrives, so the check toasts the timeout text and
        // still shows no dialog.
        System.clearProperty("umeng.update.url");
        AppUpdateHelper.checkUpdate(act, true, 0);
        MainGameActTest.awaitUpdate();
        assertEquals(act.getString(R.string.UMOuttime), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
