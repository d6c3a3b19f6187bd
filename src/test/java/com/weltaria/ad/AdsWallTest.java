/*
 * Robolectric tests for the ads wall screen. openWall launches the game through LaunchTest, opens
 * the wall with AdsManager.showAdsWallStatic and builds AdsWallListAct from the intent the game
 * started. The tests then check the back label and the gold title in each locale, that the back
 * button and the back key both return to GameAct, the market intent of the rate entry and the
 * COMMENT preference it writes, the hint shown when no market app exists, and that sharing goes
 * through the game's chooser.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.game.UserGameHelper;
import com.weltaria.treasure.GameAct;
import com.weltaria.treasure.LaunchTest;
import com.weltaria.treasure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsWallTest {
    /**
     * Kept so a test can read the intents the game started, such as the share chooser.
     */
    GameAct game;

    // The game layer opens the ads wall over the running game
    ActivityController<AdsWallListAct> openWall() {
        game = LaunchTest.launch().get();
        assertTrue(AdsManager.isSupportAdsWallStatic());
        AdsManager.showAdsWallStatic();
        // Opening the wall leaves the game running underneath.
        assertFalse(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AdsWallListAct.class.getName(), intent.getComponent().getClassName());
        // setup takes the wall through create, start and resume with the intent the game started.
        return Robolectric.buildActivity(AdsWallListAct.class, intent).setup();
    }

    String backText(AdsWallListAct wall) {
        // The back label is the first child of left_layout, the view that BaseActivityHelper.init
        // finds by its id name.
        return ((TextView) ((ViewGroup) wall.baseHelper.left_layout).getChildAt(0)).getText().toString();
    }

    void assertOpensGame(Activity wall) {
        assertEquals(GameAct.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wall.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseWallShowsGoldAndBackButtonReturnsToGame() {
        ActivityController<AdsWallListAct> controller = openWall();
        AdsWallListAct wall = controller.get();
        assertEquals("返回", backText(wall));
        assertEquals("我的金币: " + UserGameHelper.getTotalUserGold(), wall.baseHelper.title_view.getText().toString());
        // changeUserGold returns the new total; the test expects the title to show it only once
        // the wall has paused and resumed.
        int gold = UserGameHelper.changeUserGold(7);
        controller.pause().resume();
        assertEquals("我的金币: " + gold, wall.baseHelper.title_view.getText().toString());

        // Clicking the back area must have the same effect as the back key: GameAct is started and
        // the wall finishes.
        wall.baseHelper.left_layout.performClick();
        assertOpensGame(wall);
    }

    @Test
    public void englishWallBackKeyReturnsToGame() {
        AdsWallListAct wall = openWall().get();
        assertEquals("Back", backText(wall));
        assertTrue(wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertOpensGame(wall);
    }

    @Test
    public void rateEntryStoresVisitTimeAndHidesOnlyOnceRewarded() throws Exception {
        AdsWallListAct wall = openWall().get();
        // On a fresh wall the rate entry is visible.
        View comment = wall.findViewById(R.id.layout_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();
        ShadowActivity.IntentForResult market = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.weltaria.treasure", market.intent.getDataString());
        // A result from the market stores the current time under COMMENT in the format
        // DateTimeConverter reads; the 5 s bound leaves room for the test's own run time.
        shadowOf(wall).receiveResult(market.intent, Activity.RESULT_OK, null);
        String visit = UserApp.curApp().getSharePrefParamValue("COMMENT", "");
        assertTrue(System.currentTimeMillis() - TypeUtil.DateTimeConverter.StrToDateTime(visit).getTime() < 5000);

        // Once COMMENT holds REWARD, a further result keeps that value, and a newly built wall
        // hides the entry.
        UserApp.curApp().setSharePrefParamValue("COMMENT", "REWARD");
        shadowOf(wall).receiveResult(market.intent, Activity.RESULT_OK, null);
        assertEquals("REWARD", UserApp.curApp().getSharePrefParamValue("COMMENT", ""));
        wall = Robolectric.buildActivity(AdsWallListAct.class).setup().get();
        assertEquals(View.GONE, wall.findViewById(R.id.layout_comment).getVisibility());
    }

    @Test
    public void rateEntryWithoutMarketShowsHint() {
        AdsWallListAct wall = openWall().get();
        // checkActivities(true) makes Robolectric fail a start when no activity handles the
        // intent, as on a device with no market app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        wall.commentApp(null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(wall.getString(R.string.no_market_hint), message.getText().toString());
    }

    @Test
    public void shareEntryReachesTheGameShareChooser() {
        AdsWallListAct wall = openWall().get();
        wall.shareApp(null);
        // The chooser is read from the game, not the wall, so the share must be started through
        // the game activity.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come and find the treasure: https://example.com/treasure", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
