/*
 * Gives the app one shared application object and static helpers. onCreate stores the instance in
 * theApp, and the toast and LAST_VER helpers read it, so they rely on the application having been
 * created. The start mark and the main activity are plain fields on that instance: a start screen
 * sets the mark with onAppStart, isRestored reads it, and clearSaveAppInfo resets both.
 * Preferences are strings in one private file named after the package, and the version check keeps
 * its LAST_VER value there.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * Base application: keeps the running instance, the start mark of this process, the main activity
 * and the app's preferences.
 */
public class UserApp extends Application {
    /**
     * Set in onCreate and null before it, so showToast, showToastLong, isFirstStartVer and
     * setLastVer depend on onCreate having run.
     */
    static private UserApp theApp = null;

    /**
     * Starts false in every new process, so a screen that Android restores before any start screen
     * runs sees isRestored return true.
     */
    private boolean bAppStarted = false;
    /**
     * Read only by exitApp, which does nothing while this is null.
     */
    private Activity mainAct = null;

    static public UserApp curApp() {
        return theApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate, before any activity of the process is created, so static
        // helpers called from activities see this instance.
        theApp = this;
    }

    // A start screen ran in this process
    public void onAppStart() {
        bAppStarted = true;
    }

    public void clearSaveAppInfo() {
        // Clearing the mark as well means isRestored returns true until onAppStart runs again.
        bAppStarted = false;
        mainAct = null;
    }

    // True when Android restored a screen without a start screen in this process
    public boolean isRestored() {
        return !bAppStarted;
    }

    public void setMainAct(Activity act) {
        mainAct = act;
    }

    public void exitApp() {
        if (mainAct != null) {
            mainAct.finish();
        }
    }

    // The last work before the process ends: keeps the analytics data
    public void doAppExit() {
        MobclickAgent.onKillProcess(this);
    }

    public String getSharePrefParamValue(String key, String defValue) {
        // Every call opens the same private file named after the package; a missing key gives
        // defValue.
        return getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(key, defValue);
    }

    public void setSharePrefParamValue(String key, String value) {
        // commit writes before it returns, so a following get sees the new value.
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(key, value).commit();
    }

    // language_COUNTRY, such as "zh_CN" or "en_US"
    public static String getAppLanguage(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        // A locale with an empty country gives a trailing underscore, such as "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getAppPkgName(Context ctx) {
        return ctx.getPackageName();
    }

    public static void startActivity(Context ctx, Class<?> cls, boolean finishCaller, Bundle extras) {
        Intent intent = new Intent(ctx, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ctx.startActivity(intent);
        // The caller is finished only when finishCaller is set and it is an Activity; with an
        // application context the new screen is just started.
        if (finishCaller && ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    public static void showToast(String msg) {
        Toast.makeText(theApp, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String msg) {
        Toast.makeText(theApp, msg, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context ctx, String title, String message) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // The versionCode of the last start is kept under LAST_VER
    public static boolean isFirstStartVer(Context ctx) {
        // Compares as strings. On a first run nothing is stored, so "" differs from a code such as
        // "3" and the result is true; once setLastVer has stored "3" it is false until the
        // versionCode changes. If the code can't be read, both sides are "" and the result is
        // false.
        return !getVersionCode(ctx).equals(theApp.getSharePrefParamValue("LAST_VER", ""));
    }

    public static void setLastVer(Context ctx) {
        theApp.setSharePrefParamValue("LAST_VER", getVersionCode(ctx));
    }

    private static String getVersionCode(Context ctx) {
        try {
            return Integer.toString(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static void LogD(String msg) {
        // Every debug message uses the tag UserApp.
        Log.d("UserApp", msg);
    }
}
