package com.weltaria.game;

import android.content.Context;
import android.os.Bundle;

import com.weltaria.common.BaseAct;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.helpers.AppUpdateHelper;
import com.weltaria.common.utils.TypeUtil;

import java.util.Date;

public class MainGameAct extends BaseAct {

    /**
     * Amount added by checkComment and shown in its toast.
     */
    final int COMMENT_REWARD_GOLD = 500;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (!initMainAct()) {
        }
    }

    protected boolean initMainAct() {
        UserApp.curApp().onAppStart();
        UserApp.curApp().setMainAct(this);
        // Style 2 offers both market and direct download. false hides the no-update and timeout
        // toasts.
        AppUpdateHelper.checkUpdate(this, false, 2);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();  // Always call the superclass method first
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first
        // Checked on every resume, so returning from the comment page can grant the reward.
        checkComment();
    }

    @Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
    }

    @Override
    public void onStop() {
        super.onStop();  // Always call the superclass method first
    }

    @Override
    public void onDestroy() {
        super.onDestroy();  // Always call the superclass method first
    }

    @Override
    public void finish() {
        super.finish();
        UserApp.curApp().doAppExit();
        // The process is ended after doAppExit, so nothing runs after finish returns.
        System.exit(0);
    }

    public static void showFeedback(Context ctx) {
        BaseActivityHelper.showFeedback(ctx);
    }

    // Grants the comment reward once, when more than 10 minutes have passed since the stored comment time
    void checkComment() {
        final String NAME = "COMMENT";
        final String REWARD_FLAG = "REWARD";
        String lastComment = UserApp.curApp().getSharePrefParamValue(NAME,"");
        // Once the flag is stored, the reward is never granted again.
        if (REWARD_FLAG.equals(lastComment))
            return;
        // An empty value means no comment time is stored, and nothing happens.
        if ("".equals(lastComment)){
        }else{
            try {
                // A parse failure is swallowed. The value stays, so it is re-parsed on each
                // resume.
                Date cTime = TypeUtil.DateTimeConverter.StrToDateTime(lastComment);
                Date nowTime = new Date();
                // Threshold is 10*60 = 600 seconds. A stored time 601 seconds ago pays out; 600
                // does not.
                if (TypeUtil.getMarginSec(cTime, nowTime) > 10*60) {
                    UserGameHelper.changeUserGold(COMMENT_REWARD_GOLD);
					String strFormat;
					String lang = UserApp.getAppLanguage(this);
					// Only zh_CN and zh_TW get the Chinese text; all others get English.
					if ("zh_CN".equals(lang) || "zh_TW".equals(lang)) {
						strFormat = "好评奖励 %d 金币";
					} else {
						strFormat = "Favorable Comment Reward %d Gold";
					}
                    UserApp.curApp().setSharePrefParamValue(NAME, REWARD_FLAG);
					UserApp.showToast(String.format(strFormat, COMMENT_REWARD_GOLD));
                }
            } catch (Exception ex) {
            }
        }
    }
}
