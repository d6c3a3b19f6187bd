/*
 * Robolectric tests of the start-up path, with Robolectric as the Android host. launch() builds
 * StartAct from the package's launcher intent and lets the main looper run for a second. It checks
 * that StartAct has finished and started GameAct, then sets up that GameAct and returns its
 * controller. The other tests drive StartAct.initFail, a WelcomeAct subclass whose init throws or
 * never gets ready, and the guide shown on the first welcome run. State passes between steps
 * through the main looper, the toast shadow and the static FailingWelcomeAct.bThrow.
 */
package com.weltaria.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.weltaria.game.MainGameAct;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the Android host here. launch() starts the package's launcher intent
 * as Android does and follows it until GameAct is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    public static ActivityController<GameAct> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartAct start = Robolectric.buildActivity(StartAct.class, launcher).setup().get();
        // The back key is swallowed while the welcome screen loads
        assertTrue(start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // idleFor runs main-thread posts that fall due within one second of fake time, so the
        // start screen must finish and start its next activity by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned controller holds a GameAct
        // already on screen for callers to drive further.
        return Robolectric.buildActivity(GameAct.class, next).setup();
    }

    @Test
    public void launcherOpensGameAct() {
        GameAct game = launch().get();
        // An identity check: the activity built here must be the one GameAct keeps in its static
        // instance.
        assertTrue(game == GameAct.instance && !game.isFinishing());
    }

    @Test
    public void initFailToastsOnlyWhileNotReady() {
        StartAct start = Robolectric.buildActivity(StartAct.class).create().get();
        // With bIsInitReady at 1, initFail only finishes; with 0 it also toasts load_data_error.
        start.bIsInitReady = 1;
        start.initFail();
        assertTrue(start.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        start = Robolectric.buildActivity(StartAct.class).create().get();
        start.bIsInitReady = 0;
        start.initFail();
        assertTrue(start.isFinishing());
        assertTrue(ShadowToast.showedToast(start.getString(R.string.load_data_error)));
    }

    // A welcome screen whose init throws, or never gets ready
    public static class FailingWelcomeAct extends WelcomeAct {
        /**
         * Static, so the activity that Robolectric builds sees the value set just before
         * buildActivity; it stays set until the next test assigns it.
         */
        static boolean bThrow;

        @Override
        public void initAppTask() {
            if (bThrow) {
                throw new IllegalStateException("init failed");
            }
        }
    }

    @Test
    public void initThatThrowsOrTimesOutFails() {
        FailingWelcomeAct.bThrow = true;
        WelcomeAct act = Robolectric.buildActivity(FailingWelcomeAct.class).setup().get();
        // idle() runs only posts already due, so a throwing init must end the activity without any
        // delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());

        FailingWelcomeAct.bThrow = false;
        act = Robolectric.buildActivity(FailingWelcomeAct.class).setup().get();
        // Not finished after 9 seconds but finished after 11, so the ready timeout lies between
        // the two; the toast count of 2 covers both runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(act.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(act.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void welcomeShowsGuideOncePerVersionThenMain() {
        WelcomeAct act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertTrue(ShadowToast.showedToast(act.getString(R.string.guide)));
        assertEquals(MainGameAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The first run stores "1" under LAST_VER; the second run then adds no toast, leaving the
        // count at 1, and goes straight to MainGameAct.
        assertEquals("1", UserApp.curApp().getSharePrefParamValue("LAST_VER", ""));

        act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(MainGameAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
