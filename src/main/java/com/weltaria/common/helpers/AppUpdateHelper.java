/*
 * Checks for a new app version through the Umeng update agent and, when one is found, shows an
 * update dialog in one of three styles. checkUpdate registers a listener, and the status code it
 * receives picks between showing the dialog and an optional toast; showNewVersionHint builds the
 * dialog. The static ForceUpdate flag is shared by every dialog button. When it is true, each
 * button calls exitApp after its action, and the back key cannot close the dialog.
 */
package com.weltaria.common.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.weltaria.common.Res;
import com.weltaria.common.UserApp;
import com.umeng.common.Log;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AppUpdateHelper {
    /**
     * Read when the dialog is built, to set cancelability, and again on each click, to decide the
     * exit. A change between show and click therefore affects only the exit.
     */
    static public boolean ForceUpdate = false;

    public static void checkUpdate(final Activity ctx, final boolean bShowExceptMsg, final int style) {
        //开启log
        Log.LOG = true;
        UmengUpdateAgent.update(ctx);
        // With auto popup off, the agent does not show its own dialog; showNewVersionHint shows
        // one instead.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // Checks also run on mobile data, not only on Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Codes 0 and 2 both show the dialog. Codes 1 and 3 show a toast only when
                // bShowExceptMsg is true. Any other code does nothing.
                switch (updateStatus) {
                    case 0: // has update	有更新
                        //调用友盟更新框
                        showNewVersionHint(updateInfo, ctx, style);
                        break;
                    case 1: // has no update	没有更新
                        if (bShowExceptMsg)
                            Toast.makeText(ctx, ctx.getString(Res.string.UMNoUpdate), Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi	不是wifi
                        showNewVersionHint(updateInfo, ctx, style);
                        break;
                    case 3: // time out	网络连接超时
                        if (bShowExceptMsg)
                            Toast.makeText(ctx, ctx.getString(Res.string.UMOuttime), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * style 0 downloads through the Umeng agent, and style 1 opens the store listing. Any other
     * value offers both choices plus a not-now button. A null updateInfo shows nothing.
     */
    public static void showNewVersionHint(final UpdateResponse updateInfo, final Activity ctx, int style) {
        if (updateInfo != null) {
            if (style == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setTitle(ctx.getResources().getString(Res.string.new_version_hint));
                dialog.setMessage(updateInfo.updateLog);
                dialog.setPositiveButton(ctx.getResources().getString(Res.string.UMUpdateNow),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests the agent download of updateInfo and then toasts. Under
                                // ForceUpdate the app exits right after the download is requested.
                                UmengUpdateAgent.startDownload(ctx, updateInfo);
                                UserApp.showToast(ctx.getString(Res.string.umeng_common_start_download_notification));
                                if (ForceUpdate) {
                                    UserApp.curApp().exitApp();
                                }
                                dialog.dismiss();
                            }
                        });
                dialog.setNegativeButton(ctx.getResources().getString(Res.string.UMNotNow),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining also calls exitApp under ForceUpdate, so "not now"
                                // does not keep the app open.
                                if (ForceUpdate) {
                                    UserApp.curApp().exitApp();
                                }
                                dialog.dismiss();
                            }
                        });
                // Without this, the back key or a touch outside could close the dialog without any
                // button, which would skip the exit.
                if (ForceUpdate) {
                    dialog.setCancelable(false);
                }
                dialog.show();
            } else if (style == 1) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setTitle(ctx.getResources().getString(Res.string.new_version_hint));
                dialog.setMessage(updateInfo.updateLog);
                // 更新
                dialog.setPositiveButton(ctx.getResources().getString(Res.string.UMUpdateNow),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + UserApp.curApp().getPackageName()));
                                    ctx.startActivity(intent);
                                } catch (Exception e) {
                                    UserApp.showToast(ctx.getString(Res.string.no_market_hint));
                                }
                                // The exit under ForceUpdate happens whether or not the store
                                // opened.
                                if (ForceUpdate) {
                                    UserApp.curApp().exitApp();
                                }
                                dialog.dismiss();
                            }

                        });
                // 稍后更新
                dialog.setNegativeButton(ctx.getResources().getString(Res.string.UMNotNow),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ForceUpdate) {
                                    UserApp.curApp().exitApp();
                                }
                                dialog.dismiss();
                            }
                        });
                if (ForceUpdate) {
                    dialog.setCancelable(false);
                }
                dialog.show();
            } else {
                // Covers every style other than 0 and 1, such as the 2 that MainGameAct passes.
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setTitle(ctx.getResources().getString(Res.string.new_version_hint));
                dialog.setMessage(updateInfo.updateLog);
                // 更新
                dialog.setPositiveButton(ctx.getResources().getString(Res.string.marketupdate),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + UserApp.curApp().getPackageName()));
                                    ctx.startActivity(intent);
                                } catch (Exception e) {
                                    UserApp.showToast(ctx.getString(Res.string.no_market_hint));
                                }
                                if (ForceUpdate) {
                                    UserApp.curApp().exitApp();
                                }
                                dialog.dismiss();
                            }

                        });

                // The neutral button adds the in-app download path next to the market button, so
                // this style has three buttons.
                dialog.setNeutralButton(ctx.getResources().getString(Res.string.directupdate),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UmengUpdateAgent.startDownload(ctx, updateInfo);
                                UserApp.showToast(ctx.getString(Res.string.umeng_common_start_download_notification));
                                if (ForceUpdate) {
                                    UserApp.curApp().exitApp();
                                }
                                dialog.dismiss();
                            }
                        });

                // 稍后更新
                dialog.setNegativeButton(ctx.getResources().getString(Res.string.UMNotNow),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ForceUpdate) {
                                    UserApp.curApp().exitApp();
                                }
                                dialog.dismiss();
                            }
                        });
                if (ForceUpdate) {
                    dialog.setCancelable(false);
                }
                dialog.show();
            }
        }
    }
}
