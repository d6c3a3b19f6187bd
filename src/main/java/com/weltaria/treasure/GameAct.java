/*
 * Cocos2d-x game activity that ties ShareSDK, ads and analytics to the Android lifecycle and
 * offers static entry points for the game layer. onCreate registers a home-key receiver, starts
 * ShareSDK and the ads, then stores itself in instance; onDestroy stops them and unregisters the
 * receiver. The static calls (onEvent, backExitApp, shareApp, getOnlineConfigParams) all reach the
 * activity through instance, so onCreate must have run first. backExitApp does not touch the UI
 * itself: it posts a message to the static handler, which then opens the exit dialog.
 */
package com.weltaria.treasure;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.ShareSDKUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity {
    public static GameAct instance;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播监听home键
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShareSDKUtils.prepare();
        ShareSDKUtils.initSDK();

        // StartAct.initControls also calls initAds. Here it runs only when UserApp reports a
        // restored state, while banner and interstitial setup runs on every create.
        if (UserApp.curApp().isRestored()) {
            AdsManager.getInstance().initAds(this);
        }
        AdsManager.getInstance().initBannerAndInterstitial(this);
        // Set last, after SDK and ad setup; the static entry points dereference instance with no
        // null check.
        instance =this;
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground tries to show an interstitial.
        AdsManager.getInstance().showInterstitialOutside();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // SDK shutdown and receiver removal happen before super.onDestroy.
        ShareSDKUtils.stopSDK();
        AdsManager.getInstance().stop();
        unregisterReceiver(mHomeKeyEventReceiver);
        super.onDestroy();
    }

    private boolean lastBackKeyDn = false;

    public void exitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(Res.string.quit)
                .setMessage(Res.string.quit_hint)
                .setPositiveButton(Res.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button closes the activity; the negative button has a
                        // null listener, so it just dismisses the dialog.
                        GameAct.this.finish();
                    }
                })
                .setNegativeButton(Res.string.no, null)
                .show();
    }


    //----------------------------------------------------------------------
    /*
        供游戏层调用的接口函数
    */

    public static void onEvent(String event_id) {
        BaseActivityHelper.onEvent(instance, event_id);
    }

    public static void onEvent(String event_id, String value) {
        BaseActivityHelper.onEvent(instance, event_id, value);
    }

    //大厅界面点击物理返回键，弹出退出对话框
    public static void backExitApp() {
        // handleMessage routes what 1 to exitDialog, so the dialog is built on the handler's
        // thread and not on the caller's thread.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    //进入游戏点击物理返回键，y:需要退出游戏到大厅界面   n:不需要退出游戏到大厅界面
    public static boolean backExitGame() {

        // Always true, so the game layer is always told to leave the game for the lobby.
        return true;
    }

    public static void shareApp(String shareTitle, String shareContent, String shareUrl) {
        // Static bridge into the instance method; it needs instance to be set by onCreate.
        instance.showShare(shareTitle, shareContent, shareUrl);
    }

    //获取在线参数，为空时返回空字符串
    public static String getOnlineConfigParams(String parameter) {
        String paramValue = BaseActivityHelper.getOnlineConfigParams(instance, parameter);
        // Null and empty results both become "", so callers never get null and cannot tell a
        // missing parameter from an empty one.
        if (paramValue == null || paramValue.equals("")) {
            paramValue = "";
        }

        return paramValue;
    }

    //----------------------------------------------------------------------
    /*
        Handler相关函数，不对外提供
    */

    private static Handler handler = new Handler() {
        //接收其他线程发送的消息
        public void handleMessage(Message msg) {
            // what 0 closes the exit interstitial and what 1 opens the exit dialog; every other
            // code is ignored.
            switch (msg.what) {
                case 0:
                    AdsManager.getInstance().exitInterstitial();
                    break;
                case 1:
                    instance.exitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    //监听home键广播
    private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The reason extra tells a home press, which shows an interstitial, apart from the
            // recent-apps long press, which does nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    AdsManager.getInstance().showInterstitial();
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表
                }
            }
        }
    };

    //----------------------------------------------------------------------
    /*
        ShareSDK分享相关函数，不对外提供
    */

    private void showShare(String shareTitle, String shareContent, String shareUrl) {
        // The text appends the URL to the content. For example, "Play" with "x.com"
        // becomes "Playx.com", with no separator.
        ShareSDK.initSDK(this);
        // A new OnekeyShare is built for each share. The title link, the url and the site url all
        // take shareUrl, and the site name comes from the app_name string.
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

// 分享时Notification的图标和文字
        oks.setNotification(R.drawable.app_icon, getString(R.string.app_name));
// title标题
        oks.setTitle(shareTitle);
// titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
// text是分享文本
        oks.setText(shareContent + shareUrl);
// imagePath是图片的本地路径
        oks.setImagePath("/data/data/" + this.getPackageName() + "/files/app_show.png");//确保该路径下存在此张图片
// url是分享的链接
        oks.setUrl(shareUrl);
// site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);

// 启动分享GUI
        oks.show(this);
    }
}
