// Part of the replacement of the Umeng update SDK (the update service can't be had here).
package com.umeng.common;

public class Log {
    // Turns the replacement's own log on
    public static boolean LOG = false;
}
