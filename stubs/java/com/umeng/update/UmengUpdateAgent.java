// Replacement of the Umeng update SDK's agent (the update service can't be had here). update()
// reads an update description, a properties file with version_code, update_log and path, from the
// address in the system property umeng.update.url (http: or file:).
package com.umeng.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.common.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener = null;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // This replacement shows no popup of its own
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // This replacement reads on any network
    }

    // Reads off the main thread, then hands the listener set at that moment the result on the main thread
    public static void update(final Context ctx) {
        final String url = System.getProperty("umeng.update.url");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 3;
                UpdateResponse response = null;
                try (InputStream in = new URL(url).openStream()) {
                    Properties props = new Properties();
                    props.load(in);
                    response = new UpdateResponse();
                    response.version = props.getProperty("version_code");
                    response.updateLog = props.getProperty("update_log");
                    response.path = props.getProperty("path");
                    int appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
                    status = Integer.parseInt(response.version.trim()) > appVersion ? 0 : 1;
                } catch (Exception e) {
                    if (Log.LOG) {
                        android.util.Log.d("UmengUpdateAgent", "update from " + url + " failed", e);
                    }
                    response = null;
                }
                final int updateStatus = status;
                final UpdateResponse updateInfo = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(updateStatus, updateInfo);
                        }
                    }
                });
            }
        }).start();
    }

    public static void startDownload(Context ctx, UpdateResponse updateInfo) {
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(updateInfo.path)));
    }
}
