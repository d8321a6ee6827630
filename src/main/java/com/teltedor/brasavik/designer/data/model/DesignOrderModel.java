/*
 * Carries one design order: property location and size, contact data, package and pricing, a list
 * of GoodModel line items, preference codes each paired with a display text, designer details and
 * plan text. Most members only store and return values. toJson is the one method that picks
 * fields, writing a fixed subset about the person and the property as a JSON string, while
 * toString prints nearly every field for debugging. The class is Serializable, and its GoodModel
 * items are Serializable as well, so a filled order can travel through Java serialization as one
 * object graph.
 */
package com.teltedor.brasavik.designer.data.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignOrderModel implements Serializable {

    private int id;

    private String packageName;

    private String cityName;

    private String blockName;

    private int area;

    /**
     * Stored as a double; no rounding or currency handling happens in this class.
     */
    private double price;

    private int orderStatus;

    /**
     * Line items of the order. The list is stored by reference, and toString prints it through
     * each GoodModel's own toString.
     */
    private List<GoodModel> details;

    private String houseImage;

    private String name;

    /**
     * A boxed Integer so it can be null. toJson passes it to put as an Object, and a null there
     * removes the cityId key from the JSON instead of writing 0.
     */
    private Integer cityId;

    /**
     * A primitive long, so toJson writes it even when unset, as 0, unlike the boxed cityId and
     * provinceId.
     */
    private long peopleNumber;

    /**
     * Like designStyle, huePreference, keynotePreference and specializedBudget below, this is an
     * int code paired with a String field of the same name plus Content. Setting one never updates
     * the other, so the code and its text can disagree if only one is set.
     */
    private int crowd;

    /**
     * Unlike the int codes, functionalRequirements and goodsRecommend are Strings, yet each also
     * has a separate Content text field that is stored independently.
     */
    private String functionalRequirements;

    private int designStyle;

    private int huePreference;

    private int keynotePreference;

    private int specializedBudget;

    private String goodsRecommend;

    private String remark;

    /**
     * Kept apart from price. Neither value is computed from the other or from the details items in
     * this class.
     */
    private double totalAmount;

    private String crowdContent;

    private String functionalRequirementsContent;

    private String designStyleContent;

    private String huePreferenceContent;

    private String keynotePreferenceContent;

    private String specializedBudgetContent;

    private String goodsRecommendContent;

    /**
     * caseId and designerId are long while id is int. caseId has a setter but no getter, so it is
     * only visible through toString.
     */
    private long caseId;

    private long designerId;

    private long designExperience;

    private String designerName;

    private String companyName;

    private String headImage;


    private String orderNo;

    private String mobile;

    private String houseType;

    /**
     * Boxed like cityId, so toJson omits provinceId when it is null.
     */
    private Integer provinceId;

    private String provinceName;

    /**
     * briefDetail, brief, designPlan and planName appear in neither toJson nor toString. They are
     * reachable only through their own accessors.
     */
    private String briefDetail;

    private String brief;

    private String designPlan;

    private String planName;


    public String getHuePreferenceContent() {
        return huePreferenceContent;
    }

    public String getKeynotePreferenceContent() {
        return keynotePreferenceContent;
    }

    public String getSpecializedBudgetContent() {
        return specializedBudgetContent;
    }

    public String getGoodsRecommendContent() {
        return goodsRecommendContent;
    }

    public long getDesignerId() {
        return designerId;
    }

    public long getDesignExperience() {
        return designExperience;
    }

    public String getDesignerName() {
        return designerName;
    }

    public String getHeadImage() {
        return headImage;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Writes only name, location, area, mobile, peopleNumber and houseType, plus id when it is
     * positive. Preferences, pricing, designer data and details never reach this JSON.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // id 0, the int default, leaves the id key out of the output entirely. For example, id
            // 12 gives "id":12, while a fresh order with id 0 produces JSON with no id key at all.
            if (id > 0) {
                jsonObject.put("id", id);
            }
            // put with a null value removes the key rather than storing it. So an unset name,
            // cityName, provinceName, blockName, mobile or houseType is absent from the output,
            // not written as null.
            jsonObject.put("name", name);
            jsonObject.put("cityId", cityId);
            jsonObject.put("cityName", cityName);
            jsonObject.put("provinceId", provinceId);
            jsonObject.put("provinceName", provinceName);
            jsonObject.put("blockName", blockName);
            // area is a primitive int, so it is always written, as 0 when it was never set.
            jsonObject.put("area", area);
            jsonObject.put("mobile", mobile);
            jsonObject.put("peopleNumber", peopleNumber);
            jsonObject.put("houseType", houseType);
            return jsonObject.toString();
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and null is returned.
            // CommentModel.toJson returns an empty string in that case instead, so the two methods
            // signal failure differently.
            e.printStackTrace();
            return null;
        }
    }

    public String getMobile() {
        return mobile;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getDesignPlan() {
        return designPlan;
    }

    public String getPlanName() {
        return planName;
    }

    public String getBrief() {
        return brief;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPeopleNumber(long peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDetails(List<GoodModel> details) {
        this.details = details;
    }

    public String getBriefDetail() {
        return briefDetail;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public void setBriefDetail(String briefDetail) {
        this.briefDetail = briefDetail;
    }

    public int getId() {
        return id;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setDesignerId(long designerId) {
        this.designerId = designerId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCrowd(int crowd) {
        this.crowd = crowd;
    }

    public void setDesignExperience(long designExperience) {
        this.designExperience = designExperience;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setDesignStyle(int designStyle) {
        this.designStyle = designStyle;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setHuePreference(int huePreference) {
        this.huePreference = huePreference;
    }

    public void setHouseImage(String houseImage) {
        this.houseImage = houseImage;
    }

    public int getArea() {
        return area;
    }

    public void setKeynotePreference(int keynotePreference) {
        this.keynotePreference = keynotePreference;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setSpecializedBudget(int specializedBudget) {
        this.specializedBudget = specializedBudget;
    }

    public void setFunctionalRequirements(String functionalRequirements) {
        this.functionalRequirements = functionalRequirements;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setGoodsRecommend(String goodsRecommend) {
        this.goodsRecommend = goodsRecommend;
    }

    public List<GoodModel> getDetails() {
        return details;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHouseImage() {
        return houseImage;
    }

    public void setCrowdContent(String crowdContent) {
        this.crowdContent = crowdContent;
    }

    public String getName() {
        return name;
    }

    public void setFunctionalRequirementsContent(String functionalRequirementsContent) {
        this.functionalRequirementsContent = functionalRequirementsContent;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setDesignStyleContent(String designStyleContent) {
        this.designStyleContent = designStyleContent;
    }

    public long getPeopleNumber() {
        return peopleNumber;
    }

    public void setHuePreferenceContent(String huePreferenceContent) {
        this.huePreferenceContent = huePreferenceContent;
    }

    public int getCrowd() {
        return crowd;
    }

    public void setKeynotePreferenceContent(String keynotePreferenceContent) {
        this.keynotePreferenceContent = keynotePreferenceContent;
    }

    public String getFunctionalRequirements() {
        return functionalRequirements;
    }

    public void setSpecializedBudgetContent(String specializedBudgetContent) {
        this.specializedBudgetContent = specializedBudgetContent;
    }

    public int getDesignStyle() {
        return designStyle;
    }

    public void setGoodsRecommendContent(String goodsRecommendContent) {
        this.goodsRecommendContent = goodsRecommendContent;
    }

    public int getHuePreference() {
        return huePreference;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public int getKeynotePreference() {
        return keynotePreference;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getSpecializedBudget() {
        return specializedBudget;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getGoodsRecommend() {
        return goodsRecommend;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCrowdContent() {
        return crowdContent;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getFunctionalRequirementsContent() {
        return functionalRequirementsContent;
    }

    public void setDesignPlan(String designPlan) {
        this.designPlan = designPlan;
    }

    public String getDesignStyleContent() {
        return designStyleContent;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Prints fields in declaration order from id through provinceName, stopping before
     * briefDetail. Unset strings appear as 'null', and details expands through GoodModel.toString.
     */
    @Override
    public String toString() {
        return "DesignOrderModel{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", blockName='" + blockName + '\'' +
                ", area=" + area +
                ", price=" + price +
                ", orderStatus=" + orderStatus +
                ", details=" + details +
                ", houseImage='" + houseImage + '\'' +
                ", name='" + name + '\'' +
                ", cityId=" + cityId +
                ", peopleNumber=" + peopleNumber +
                ", crowd=" + crowd +
                ", functionalRequirements='" + functionalRequirements + '\'' +
                ", designStyle=" + designStyle +
                ", huePreference=" + huePreference +
                ", keynotePreference=" + keynotePreference +
                ", specializedBudget=" + specializedBudget +
                ", goodsRecommend='" + goodsRecommend + '\'' +
                ", remark='" + remark + '\'' +
                ", totalAmount=" + totalAmount +
                ", crowdContent='" + crowdContent + '\'' +
                ", functionalRequirementsContent='" + functionalRequirementsContent + '\'' +
                ", designStyleContent='" + designStyleContent + '\'' +
                ", huePreferenceContent='" + huePreferenceContent + '\'' +
                ", keynotePreferenceContent='" + keynotePreferenceContent + '\'' +
                ", specializedBudgetContent='" + specializedBudgetContent + '\'' +
                ", goodsRecommendContent='" + goodsRecommendContent + '\'' +
                ", caseId=" + caseId +
                ", designerId=" + designerId +
                ", designExperience=" + designExperience +
                ", designerName='" + designerName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", headImage='" + headImage + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", mobile='" + mobile + '\'' +
                ", houseType='" + houseType + '\'' +
                ", provinceId=" + provinceId +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }

}
