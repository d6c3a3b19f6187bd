// Part of the replacement of the Umeng update SDK (the update service can't be had here).
package com.umeng.update;

public interface UmengUpdateListener {
    // 0 has update, 1 no update, 3 unreachable
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
