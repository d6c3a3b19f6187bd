// Stand-in for the share SDK's set-up calls: the replacement in OnekeyShare needs no set-up.
package cn.sharesdk;

public class ShareSDKUtils {
    public static void prepare() {
    }

    public static void initSDK() {
    }

    public static void stopSDK() {
    }
}
