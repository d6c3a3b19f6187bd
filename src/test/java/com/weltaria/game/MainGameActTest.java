/*
 * Tests what MainGameAct does when it starts: the update check against a local update description,
 * a reward of 500 gold when COMMENT holds a visit time more than ten minutes old, and the feedback
 * mail chooser. setUpdateVersion and awaitUpdate are shared with AppUpdateHelperTest to drive the
 * update check.
 */
package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.weltaria.common.UserApp;
import com.weltaria.treasure.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// MainGameAct.finish() ends the process: no test here finishes it
@RunWith(RobolectricTestRunner.class)
public class MainGameActTest {

    // Points the update check at a local update description of that version
    public static void setUpdateVersion(int versionCode) throws Exception {
        // A temp file that is deleted when the JVM exits; the check only sees its file url,
        // through the umeng.update.url system property.
        File file = File.createTempFile("update", ".properties");
        file.deleteOnExit();
        // Properties format, one key per line: version_code, update_log and path.
        Files.writeString(file.toPath(), "version_code=" + versionCode + "\nupdate_log=Faster digging\npath=https://example.com/treasure.apk\n");
        System.setProperty("umeng.update.url", file.toURI().toString());
    }

    // Waits for the update check's answer on the main thread
    public static void awaitUpdate() throws InterruptedException {
        // Sleeps in 10 ms steps while the main looper has nothing queued, up to 500 steps (about 5
        // s), and stops as soon as work arrives.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Runs whatever is queued, such as the dialog or toast, even when the wait ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Clears the property so later tests don't read this test's update file.
        System.clearProperty("umeng.update.url");
    }

    static String secondsAgo(int seconds) {
        // Same pattern as DateTimeConverter.FORMAT; 1000L makes the product a long. For example,
        // secondsAgo(700) is 11 min 40 s back.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    @Test
    public void startChecksForUpdateWithBothDownloads() throws Exception {
        setUpdateVersion(2);
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        // Launching MainGameAct directly counts as a start, so isRestored is false.
        assertFalse(UserApp.curApp().isRestored());
        awaitUpdate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Version 2 counts as an update, and the dialog then offers a direct update on its neutral
        // button.
        assertEquals(act.getString(R.string.directupdate), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        setUpdateVersion(1);
        Robolectric.buildActivity(MainGameAct.class).setup();
        awaitUpdate();
        // At version 1 the automatic check at start shows nothing, not even the no-update toast a
        // requested check gives.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void commentRewardPaysAfterTenMinutes() {
        // 700 s is past the ten minutes (600 s), so creating the screen pays 500 gold and sets
        // COMMENT to REWARD.
        UserApp.curApp().setSharePrefParamValue("COMMENT", secondsAgo(700));
        int gold = UserGameHelper.getTotalUserGold();
        Robolectric.buildActivity(MainGameAct.class).setup();
        assertEquals(gold + 500, UserGameHelper.getTotalUserGold());
        assertEquals("REWARD", UserApp.curApp().getSharePrefParamValue("COMMENT", ""));
        assertTrue(ShadowToast.showedToast("Favorable Comment Reward 500 Gold"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void commentRewardToastsInChinese() {
        UserApp.curApp().setSharePrefParamValue("COMMENT", secondsAgo(700));
        Robolectric.buildActivity(MainGameAct.class).setup();
        assertTrue(ShadowToast.showedToast("好评奖励 500 金币"));
    }

    @Test
    public void commentRewardWaitsAndPaysOnlyOnce() {
        ActivityController<MainGameAct> controller = Robolectric.buildActivity(MainGameAct.class).setup();
        int gold = UserGameHelper.getTotalUserGold();
        // 590 s is under ten minutes, and "", REWARD and an unparsable text are not usable times:
        // none of them pays, and each value stays as it was.
        for (String comment : new String[] {secondsAgo(590), "", "REWARD", "not a time"}) {
            UserApp.curApp().setSharePrefParamValue("COMMENT", comment);
            // Pausing and resuming runs the reward check again on the same screen.
            controller.pause().resume();
            assertEquals(gold, UserGameHelper.getTotalUserGold());
            assertEquals(comment, UserApp.curApp().getSharePrefParamValue("COMMENT", ""));
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void feedbackOpensMailComposer() {
        MainGameAct act = Robolectric.buildActivity(MainGameAct.class).setup().get();
        MainGameAct.showFeedback(act);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + act.getString(R.string.feedback_mail), mail.getDataString());
        // The subject is app_name, which is Treasure in the test's resources.
        assertEquals("Treasure", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
