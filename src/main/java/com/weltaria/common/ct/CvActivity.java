package com.weltaria.common.ct;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weltaria.common.BaseAct;
import com.weltaria.common.BaseActivityHelper;

import java.util.Map;
import java.util.Stack;

/**
 * A screen that shows one cv, the layout named by cvHelper, at a time; cv urls open further cvs
 * and the back key returns through them.
 */
public abstract class CvActivity extends BaseAct {
    public CvHelper cvHelper;
    public BaseActivityHelper baseHelper = new BaseActivityHelper();
    public CtUrlHelper cvActUrlHelper = new CtUrlHelper(this);
    // The cvs opened before the current one
    public Stack<CvHelper> cvHelperStack = new Stack<CvHelper>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInit();
        showCv();
    }

    void showCv() {
        setContentView(CtUrlHelper.getAndroidResourceIdOfURL("res://layout/" + cvHelper.cvName));
        afterDataLoaded();
        afterCvLoaded();
    }

    public abstract void doInit();

    public abstract void afterDataLoaded();

    public abstract void afterCvLoaded();

    public abstract void afterListItemViewLoaded(int position, View ItemView, ViewGroup parent, Map dataMap, String animFlag);

    public abstract void doListItemClick(int position, View view, Map dataMap);

    public void doViewClick(View view) {
        cvActUrlHelper.doViewClicked(view);
    }

    public void execBackKey() {
        cvActUrlHelper.checkReturn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            execBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
