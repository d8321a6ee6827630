// Stand-in for the Baidu smart-update SDK callback (com.baidu.aiupdatesdk.CheckUpdateCallback); null means no update.
package com.baidu.aiupdatesdk;

public interface CheckUpdateCallback {

    void onCheckUpdateCallback(UpdateInfo updateInfo);
}
