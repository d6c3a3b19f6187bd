package com.weltaria.common.ct;

import android.app.Activity;

import com.weltaria.common.utils.TypeUtil;

import java.util.Map;

/**
 * The params of one cv and the name of its view.
 */
public class CvHelper {
    public long cacheExpireTm;
    public Map params;
    public String cvName;

    // extraParams holds "&addparam=KEY:VALUE" parts; WMCV_ENNAME names the view, a later part wins
    public static void initCvHelperParams(CvHelper helper, Activity act, Map params) {
        helper.params = params;
        for (String part : TypeUtil.ObjectToString(params.get("extraParams")).split("&addparam=")) {
            if (part.startsWith("WMCV_ENNAME:")) {
                helper.cvName = part.substring("WMCV_ENNAME:".length());
            }
        }
    }
}
