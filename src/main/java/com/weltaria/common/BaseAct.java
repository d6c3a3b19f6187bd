package com.weltaria.common;

import android.app.Activity;

public class BaseAct extends Activity {

    // Each screen binds its own views here
    protected void initControls() {
    }

    public void finishAct() {
        finish();
    }
}
