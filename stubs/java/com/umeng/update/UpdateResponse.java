// Part of the replacement of the Umeng update SDK (the update service can't be had here).
package com.umeng.update;

public class UpdateResponse {
    public String updateLog;
    public String version;
    // The address of the apk
    public String path;
}
