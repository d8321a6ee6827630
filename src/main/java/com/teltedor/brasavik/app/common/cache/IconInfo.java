/*
 * Plain data holder for one bottom-bar icon entry, stored through ActivityCache and read back by
 * IconCache. IconCache decides whether an entry applies by comparing the current time in
 * milliseconds with startTime and endTime. IconCache.getIcon writes the local image path into
 * iconColor, and getTabIcons uses textColorNormal and textColorSelected as the tab text colours.
 */
package com.teltedor.brasavik.app.common.cache;

/**
 * Desc: 底部图标数据
 */
public class IconInfo {
    /**
     * Group number from the server, also used as the cache sub-folder and the file-name prefix.
     */
    private int type;
    private String name;
    /**
     * Used by IconCache as the download URL.
     */
    private String id;
    /**
     * Compared with ActivityCache.getUpdateTime in fetchIcons, and any difference causes the entry
     * to be saved again.
     */
    private long version;

    private long startTime;//活动开始时间
    private long endTime;//活动结束时间

    private String filePath;
    private String iconColor;//缓存路径
    //特效色
    private String textColorNormal;
    private String textColorSelected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setTextColorNormal(String textColorNormal) {
        this.textColorNormal = textColorNormal;
    }

    public void setTextColorSelected(String textColorSelected) {
        this.textColorSelected = textColorSelected;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getVersion() {
        return version;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getTextColorNormal() {
        return textColorNormal;
    }

    public String getTextColorSelected() {
        return textColorSelected;
    }
}
