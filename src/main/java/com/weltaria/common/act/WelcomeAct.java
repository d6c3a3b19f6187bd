/*
 * Shows the welcome screen with a progress animation that runs from onResume until onStop, then
 * leaves through initSuccess, which opens either the guide or the main screen, or through
 * initFail, which closes the screen. bIsInitReady decides whether a failure also shows an error
 * toast.
 */
package com.weltaria.common.act;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.weltaria.common.BaseAct;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.Res;
import com.weltaria.common.UserApp;

public class WelcomeAct extends BaseAct {

	protected WelcomeActHelper theHelper = new WelcomeActHelper();
	/**
	 * Stays 0 until initAppTask sets it to 1; initFail shows the load-error toast only while it is
	 * still 0.
	 */
	public int bIsInitReady = 0;

	public SharedPreferences isFirstSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it comes ahead of anything the base class does on
		// creation.
		UserApp.curApp().clearSaveAppInfo();
		super.onCreate(savedInstanceState);
		UserApp.curApp().onAppStart();
		initControls();
	}

	@Override
	protected void initControls() {

		setContentView(Res.layout.act_welcome);
		theHelper.init(this);
	}

	@Override
	protected void onResume() {
		theHelper.startProgressAnim();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		theHelper.stopProgressAnim();
		super.onStop();
	}

	// Swallow the back key while the welcome screen is loading
	@Override
	public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
		if (dispatchKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(dispatchKeyEvent);
	}

	public void initAppTask() {
		bIsInitReady = 1;
	}

	public void initSuccess() {
		// Skipped once the activity is finishing, so a late call cannot open a second screen.
		if(!isFinishing()){
			if (UserApp.isFirstStartVer(this)) {
				BaseActivityHelper.showGuide(this);
				// Only the guide path records the version.
				UserApp.setLastVer(this);
			} else {
				BaseActivityHelper.showMain(this);
			}
			finishAct();
		}
	}

	public void initFail() {
        if(!isFinishing()) {
            if (bIsInitReady == 0) {
                UserApp.showToastLong(getString(Res.string.load_data_error));
            }
            finishAct();
        }
	}
}
