package com.weltaria.common.ct;

import android.content.Context;
import android.view.View;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.TypeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves ct urls: "res://TYPE/NAME" resources, and for one CvActivity the views' urls (their
 * tags): "act://NAME" starts the activity registered under NAME, "cv://NAME" shows cv NAME.
 */
public class CtUrlHelper {
    static private Map<String, String> actParsers = new HashMap<String, String>();

    private CvActivity act;

    public CtUrlHelper(CvActivity act) {
        this.act = act;
    }

    public static void registerActParser(String name, String className) {
        actParsers.put(name, className);
    }

    // The id of "res://TYPE/NAME", 0 when none
    public static int getAndroidResourceIdOfURL(String url) {
        String[] typeName = url.substring("res://".length()).split("/");
        Context ctx = UserApp.curApp();
        return ctx.getResources().getIdentifier(typeName[1], typeName[0], ctx.getPackageName());
    }

    public static String getAndroidResourceString(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id == 0 ? null : ctx.getString(id);
    }

    public void doViewClicked(View view) {
        String url = TypeUtil.ObjectToString(view.getTag());
        if (url.startsWith("act://")) {
            try {
                UserApp.startActivity(act, Class.forName(actParsers.get(url.substring("act://".length()))), false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("cv://")) {
            act.cvHelperStack.push(act.cvHelper);
            act.cvHelper = new CvHelper();
            act.cvHelper.cvName = url.substring("cv://".length());
            act.showCv();
        }
    }

    // Shows the previous cv, or closes the screen when there is none
    public void checkReturn() {
        if (act.cvHelperStack.isEmpty()) {
            act.finishAct();
        } else {
            act.cvHelper = act.cvHelperStack.pop();
            act.showCv();
        }
    }
}
