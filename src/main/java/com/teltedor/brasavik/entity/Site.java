/*
 * Describes one construction site: location, dates, area, budget, cover image, the people involved
 * with their ids, names and phone numbers, a state code and a remark. It also holds a list of
 * Procedure steps, decoration style and type each as a code plus text, and a page of Foreman
 * entries. Most accessors store and return fields as given. getBudget and getHouseArea instead
 * return a rounded value, scaled as well in the case of budget, so what a setter takes and what
 * the matching getter returns differ.
 */
package com.teltedor.brasavik.entity;

import java.text.DecimalFormat;
import java.util.List;

public class Site {
    private long id;
    private String name;
    private String areaName;
    private String decorateDate;
    private String address;
    private double houseArea;
    private double budget;
    private String coverUrl;
    /**
     * procedure is a separate string and is not kept in step with procedureList.
     */
    private String procedure;

    private String cityName;
    private int city;
    private String communityName;

    private long foremanId;
    private String foremanName;
    private String foremanPhone;

    private long supervisorId;
    private String supervisorName;
    private String SupervisorPhone;

    /**
     * Starts at STATE_NONE (-1) rather than the int default 0, which would read as
     * Procedure.STATE_WAIT.
     */
    private int state = Procedure.STATE_NONE;

    private long ownerId;
    private String ownerName;
    private String ownerPhone;

    private String remark;

    /**
     * Held by reference; null until setProcedureList is called.
     */
    private List<Procedure> procedureList;
    /**
     * Each code has its own text field, and setting one does not update the other.
     */
    private int decorateStyle;
    private String decorateStyleText;
    private int decorateType;
    private String decorateTypeText;
    /**
     * Typed as PageData of Foreman; stored and returned by reference with no copying.
     */
    private PageData<Foreman> foremanList;

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Divides the stored budget by 10000, then formats the result with at most two decimals and
     * parses it back to a double. For example, 123456 gives 12.3456, which formats as "12.35" and
     * returns 12.35, and 150000 gives 15 and returns 15.0. A new DecimalFormat is made on each
     * call.
     */
    public double getBudget() {
        DecimalFormat format = new DecimalFormat("#.##");
        return Double.parseDouble(format.format( budget / 10000));
    }

    public int getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDecorateDate() {
        return decorateDate;
    }

    public int getDecorateStyle() {
        return decorateStyle;
    }

    public String getDecorateStyleText() {
        return decorateStyleText;
    }

    public int getDecorateType() {
        return decorateType;
    }

    public String getDecorateTypeText() {
        return decorateTypeText;
    }

    public long getForemanId() {
        return foremanId;
    }

    public PageData<Foreman> getForemanList() {
        return foremanList;
    }

    public String getForemanName() {
        return foremanName;
    }

    public String getForemanPhone() {
        return foremanPhone;
    }

    /**
     * Rounds the stored area to at most two decimals the same way: 88.456 formats as "88.46" and
     * returns 88.46, while 90 returns 90.0.
     */
    public double getHouseArea() {
        DecimalFormat format = new DecimalFormat("#.##");
        return Double.parseDouble(format.format( houseArea / 1));
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getProcedure() {
        return procedure;
    }

    public List<Procedure> getProcedureList() {
        return procedureList;
    }

    public String getRemark() {
        return remark;
    }

    public int getState() {
        return state;
    }

    public long getSupervisorId() {
        return supervisorId;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public String getSupervisorPhone() {
        return SupervisorPhone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Stores the raw amount. Passing a getBudget result back in would store a value 10000 times
     * smaller: 150000 reads as 15.0, and writing that back stores 15.
     */
    public void setBudget(double budget) {
        this.budget = budget;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDecorateDate(String decorateDate) {
        this.decorateDate = decorateDate;
    }

    public void setDecorateStyle(int decorateStyle) {
        this.decorateStyle = decorateStyle;
    }

    public void setDecorateStyleText(String decorateStyleText) {
        this.decorateStyleText = decorateStyleText;
    }

    public void setDecorateType(int decorateType) {
        this.decorateType = decorateType;
    }

    public void setDecorateTypeText(String decorateTypeText) {
        this.decorateTypeText = decorateTypeText;
    }

    public void setForemanId(long foremanId) {
        this.foremanId = foremanId;
    }

    public void setForemanList(PageData<Foreman> foremanList) {
        this.foremanList = foremanList;
    }

    public void setForemanName(String foremanName) {
        this.foremanName = foremanName;
    }

    public void setForemanPhone(String foremanPhone) {
        this.foremanPhone = foremanPhone;
    }

    /**
     * Stores the raw area, and getHouseArea rounds it on the way out, so 88.456 stored here reads
     * back as 88.46.
     */
    public void setHouseArea(double houseArea) {
        this.houseArea = houseArea;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public void setProcedureList(List<Procedure> procedureList) {
        this.procedureList = procedureList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Accepts any int; no check keeps it within the Procedure STATE_ codes.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setSupervisorId(long supervisorId) {
        this.supervisorId = supervisorId;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public void setSupervisorPhone(String supervisorPhone) {
        SupervisorPhone = supervisorPhone;
    }
}
