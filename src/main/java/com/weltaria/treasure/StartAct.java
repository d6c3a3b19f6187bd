/*
 * Splash activity on WelcomeAct: initControls adds ad setup, initAppTask loads the splash ad, and
 * initSuccess opens GameAct.
 */
package com.weltaria.treasure;

import android.view.KeyEvent;

import com.weltaria.ad.AdsConstant;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.WelcomeAct;

public class StartAct extends WelcomeAct {


    //多出一个接口用于定义各自初始化逻辑
    @Override
    protected void initControls() {
        super.initControls();
        AdsManager.getInstance().initAds(this);
    }

    //加载开屏广告
    @Override
    public void initAppTask() {
        AdsManager.getInstance().initSplash(this);
        // When AdsConstant.SplashAdCallback is false, bIsInitReady is set to 1 right away.
        if (!AdsConstant.SplashAdCallback) {
            bIsInitReady = 1;
        }
    }

    //初始化完成后从当前页面跳转到游戏的第一个窗口页面
    @Override
    public void initSuccess() {
        UserApp.startActivity(this, GameAct.class, true, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user cannot leave the splash with it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
