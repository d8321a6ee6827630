/*
 * Describes one step of a work schedule: its id, name, type, planned and actual dates as text,
 * delay and duration as ints, a state code with its own display name, a list of Live entries and
 * evaluation data. The STATE_ constants supply the codes and their display texts, and Site uses
 * STATE_NONE as its starting state.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

public class Procedure {

    /**
     * Codes run from -1 to 3; STATE_DEFAULT, -2, is a separate value that equals none of them.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_WAIT = 0;
    public static final int STATE_START = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_EXAMINE = 3;

    public static final int STATE_DEFAULT = -2;

    /**
     * Each text pairs with the code of the same suffix. Nothing here maps one to the other, so any
     * lookup must be written by the caller.
     */
    public static final String STATE_NONE_TEXT = "无";
    public static final String STATE_WAIT_TEXT = "待开工";
    public static final String STATE_START_TEXT = "已开工";
    public static final String STATE_FINISH_TEXT = "已完工";
    public static final String STATE_EXAMINE_TEXT = "已验收";

    private long id;
    private String name;
    private int type;
    private int startDelayDay;
    private String startDate;
    private String endDate;
    private int duration;
    private String realStartDate;
    private String realEndDate;
    /**
     * state has no initializer, so a new Procedure reads 0, which is STATE_WAIT, until setState is
     * called.
     */
    private int state;
    /**
     * stateName is set on its own and is not updated when setState changes the code.
     */
    private String stateName;
    private List<Live> liveList;
    /**
     * There are two overloads named setEvaluate. The boolean one sets this flag and the Evaluate
     * one sets the object below, and neither touches the other field.
     */
    private boolean isEvaluate;
    private Evaluate evaluate;

    public int getDuration() {
        return duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public Evaluate getEvaluate() {
        return evaluate;
    }

    public long getId() {
        return id;
    }

    public List<Live> getLiveList() {
        return liveList;
    }

    public String getName() {
        return name;
    }

    public String getRealEndDate() {
        return realEndDate;
    }

    public String getRealStartDate() {
        return realStartDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStartDelayDay() {
        return startDelayDay;
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public int getType() {
        return type;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEvaluate(Evaluate evaluate) {
        this.evaluate = evaluate;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLiveList(List<Live> liveList) {
        this.liveList = liveList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealEndDate(String realEndDate) {
        this.realEndDate = realEndDate;
    }

    public void setRealStartDate(String realStartDate) {
        this.realStartDate = realStartDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDelayDay(int startDelayDay) {
        this.startDelayDay = startDelayDay;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
