/*
 * Drives a welcome screen's init on the main looper. init posts initAppTask; if it returns
 * normally, checkReady polls bIsInitReady every CHECK_INTERVAL_MS and reposts itself until init is
 * ready or MAX_WAIT_MS is used up. Each chain ends in exactly one call to initSuccess or initFail.
 */
package com.weltaria.common.act;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.weltaria.common.ct.CtEnvHelper;
import com.weltaria.common.ct.CtUrlHelper;

/**
 * Runs a welcome screen's init: initAppTask, then initSuccess once bIsInitReady is 1, or initFail
 * when initAppTask throws or init is not ready in time.
 */
public class WelcomeActHelper {
    static final int CHECK_INTERVAL_MS = 100;
    /**
     * With 100 ms steps there are at most 101 checks: waitedMs reaches 10000 after 100 reposts,
     * and the next check calls initFail unless init became ready.
     */
    static final int MAX_WAIT_MS = 10000;

    private WelcomeAct act;
    private View progressView;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts scheduled delays, not elapsed time, so a busy main thread makes the real wait longer.
     */
    private int waitedMs = 0;

    public void init(WelcomeAct welcomeAct) {
        act = welcomeAct;
        progressView = CtEnvHelper.findViewOfCtName(act, "progress_view");
        // Posted, so the sequence starts after onCreate has returned
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    act.initAppTask();
                } catch (Exception e) {
                    e.printStackTrace();
                    act.initFail();
                    return;
                }
                checkReady();
            }
        });
    }

    void checkReady() {
        // Readiness is tested before the timeout, so init that becomes ready by the last check
        // still succeeds.
        if (act.bIsInitReady == 1) {
            act.initSuccess();
        } else if (waitedMs >= MAX_WAIT_MS) {
            act.initFail();
        } else {
            waitedMs += CHECK_INTERVAL_MS;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkReady();
                }
            }, CHECK_INTERVAL_MS);
        }
    }

    public void startProgressAnim() {
        // Both animation methods need the layout to contain a view with the id name progress_view.
        progressView.startAnimation(AnimationUtils.loadAnimation(act, CtUrlHelper.getAndroidResourceIdOfURL("res://anim/progress_anim")));
    }

    public void stopProgressAnim() {
        progressView.clearAnimation();
    }
}
