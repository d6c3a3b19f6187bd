// Stand-in for the share SDK's entry: the replacement in OnekeyShare needs no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context ctx) {
    }
}
