// Stand-in for the Baidu smart-update SDK's update description (com.baidu.aiupdatesdk.UpdateInfo).
// The stand-in SDK never reports an update, so nothing creates one; getters are the ones UpdateDialog reads.
package com.baidu.aiupdatesdk;

public class UpdateInfo {

    private String versionName;
    private long size;
    private String changeLog;
    private boolean forceUpdate;

    public String getVersionName() {
        return versionName;
    }

    public long getSize() {
        return size;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
