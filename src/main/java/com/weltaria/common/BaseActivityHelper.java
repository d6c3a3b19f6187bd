package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.weltaria.common.ct.CtEnvHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.game.MainGameAct;

/**
 * Binds a screen's title bar; its statics are the shared screen helpers: analytics, online
 * parameters, feedback, guide and main screen.
 */
public class BaseActivityHelper {
    public View left_layout;
    public TextView title_view;

    public void init(Activity act) {
        left_layout = CtEnvHelper.findViewOfCtName(act, "left_layout");
        title_view = (TextView) CtEnvHelper.findViewOfCtName(act, "title_view");
    }

    public static void onEvent(Context ctx, String eventId) {
        MobclickAgent.onEvent(ctx, eventId);
    }

    public static void onEvent(Context ctx, String eventId, String value) {
        MobclickAgent.onEvent(ctx, eventId, value);
    }

    // The online parameters are the app's string resources of that name; null when none
    public static String getOnlineConfigParams(Context ctx, String key) {
        return CtUrlHelper.getAndroidResourceString(ctx, key);
    }

    public static void showFeedback(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ctx.getString(Res.string.feedback_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(Res.string.app_name));
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(Res.string.feedback_mail)));
    }

    public static void showMain(Activity act) {
        UserApp.startActivity(act, MainGameAct.class, false, null);
    }

    // There is no guide screen: the guide text is shown over the main screen
    public static void showGuide(Activity act) {
        UserApp.showToastLong(act.getString(Res.string.guide));
        showMain(act);
    }
}
