/*
 * Gives the game one shared ad manager, created on the first getInstance call and reused after
 * that. initAds registers the ads wall parser names with CtUrlHelper. The static methods can be
 * called without the instance. isSupportAdsWallStatic reads a flag by reflection, and
 * showAdsWallStatic opens AdsWallListAct over the running Cocos2dx activity.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.content.Context;

import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdsManager {
	/**
	 * Null until getInstance first runs; every later call returns this same object.
	 */
	static private AdsManager adsManager = null;

	static public AdsManager getInstance() {
		if (adsManager == null) {
			adsManager = new AdsManager();
		}
		return adsManager;
	}

	// initAds{{
	public void initAds(Context ctx) {
		initAdsWallUrl();
	}

	// Maps each ads wall info name to the activity class that handles it
	public void initAdsWallUrl() {
		CtUrlHelper.registerActParser("SsjjAdsWallInfo",
				"com.weltaria.ad.SsJjAdsWallInfoAct");
		CtUrlHelper.registerActParser("DianJoyAdsWallInfo",
				"com.weltaria.ad.DianJoyAdsWallInfoAct");
		CtUrlHelper.registerActParser("DianjinAdsWallInfo",
				"com.weltaria.ad.DianjinAdsWallInfoAct");
		CtUrlHelper.registerActParser("Mobile7AdsWallInfo",
				"com.weltaria.ad.Mobile7AdsWallInfoAct");
	}

	public void initBannerAndInterstitial(Context ctx) {

	}

	public void initSplash(Context ctx) {

	}

	// }}

	public void stop() {

	}
    public void showBanner(int position) {

    }
    public void hiddenBanner() {

    }
    public void showInterstitial() {

    }
    public void showInterstitialOutside() {

    }
    
    public void closeInterstitial() {

    }
    public void exitInterstitial() {

    }
	static public void showBannerStatic(int position) {
		UserApp.LogD("显示bannser");
	}

	static public void hideBannerStatic() {
		UserApp.LogD("隐藏bannser");
	}

	static public void showInterstitialStatic() {
		UserApp.LogD("显示插屏");
	}

	static public void closeInterstitialStatic() {
		UserApp.LogD("关闭插屏");
	}

	/**
	 * Returns false unless the class AdsConstant exists and has a public field IsSupportAdsWall
	 * that holds true.
	 */
	static public boolean isSupportAdsWallStatic() {
		boolean isSupportAdsWall = false;
		try {
			Class<?> adsConstantClass = Class.forName("com.weltaria.ad.AdsConstant");
			Field isSupportAdsWall_flag = adsConstantClass.getField("IsSupportAdsWall");
			// The argument to get is ignored for a static field. A null Boolean fails on unboxing
			// inside the try, so it also falls back to false.
			isSupportAdsWall = (Boolean)isSupportAdsWall_flag.get(adsConstantClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return isSupportAdsWall;
    }
    
    static public void showAdsWallStatic() {
    	// The cast needs the Cocos2dx context to be an Activity. Posting to runOnUiThread lets
    	// callers on other threads open the list screen.
    	Activity act = (Activity) Cocos2dxActivity.getContext();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserApp.startActivity(Cocos2dxActivity.getContext(), AdsWallListAct.class, false, null);
			}
		});
    }
}
