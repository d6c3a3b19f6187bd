package com.weltaria.common.ct;

import android.app.Activity;
import android.view.View;

public class CtEnvHelper {

    // The view whose id has that name, null when none
    public static View findViewOfCtName(Activity act, String name) {
        int id = act.getResources().getIdentifier(name, "id", act.getPackageName());
        return id == 0 ? null : act.findViewById(id);
    }
}
