/*
 * Pairs a list of BBSGroup entries with a list of BBSHot entries, held by reference; the
 * no-argument constructor leaves both lists null.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

public class BBS {

    private List<BBSGroup> groupList;
    private List<BBSHot> hotList;

    public BBS() {
        super();
    }

    public BBS(List<BBSGroup> groupList, List<BBSHot> hotList) {
        super();
        this.groupList = groupList;
        this.hotList = hotList;
    }

    public List<BBSGroup> getGroupList() {
        return groupList;
    }

    public List<BBSHot> getHotList() {
        return hotList;
    }

    public void setGroupList(List<BBSGroup> groupList) {
        this.groupList = groupList;
    }

    public void setHotList(List<BBSHot> hotList) {
        this.hotList = hotList;
    }


}
