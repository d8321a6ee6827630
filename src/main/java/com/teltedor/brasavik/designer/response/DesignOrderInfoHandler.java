/*
 * Copies the "data" object of an order-info response, which combines the order, the customer's
 * demand answers and the assigned designer, into a single DesignOrderModel published with setData.
 * Only flat fields are read, with no nested arrays.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import org.json.JSONObject;

public class DesignOrderInfoHandler extends HttpResult<DesignOrderModel> {

    public DesignOrderInfoHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        if (!objectJson.isNull("data")) {
            JsonObjectWrapper dataJson = objectJson.getJsonObject("data");
            DesignOrderModel dm = new DesignOrderModel();
            dm.setId(dataJson.getInt("id"));
            dm.setCaseId(dataJson.getInt("caseId"));
            dm.setPackageName(dataJson.getString("packageName"));
            dm.setTotalAmount(dataJson.getDouble("totalAmount"));
            dm.setOrderStatus(dataJson.getInt("orderStatus"));
            dm.setHouseImage(dataJson.getString("houseImage"));
            dm.setCityId(dataJson.getInt("cityId"));
            dm.setCityName(dataJson.getString("cityName"));
            dm.setProvinceId(dataJson.getInt("provinceId"));
            dm.setProvinceName(dataJson.getString("provinceName"));
            dm.setBlockName(dataJson.getString("blockName"));
            dm.setHouseType(dataJson.getString("houseType"));
            dm.setName(dataJson.getString("name"));
            dm.setMobile(dataJson.getString("mobile"));
            dm.setArea(dataJson.getInt("area"));
            dm.setPeopleNumber(dataJson.getInt("peopleNumber"));
            dm.setRemark(dataJson.getString("remark"));
            // The demand answers (crowd, functional requirements, style, hue, keynote, budget,
            // goods recommendation) are stored as raw strings, each in its matching Content field.
            dm.setCrowdContent(dataJson.getString("crowd"));
            dm.setFunctionalRequirementsContent(dataJson.getString("functionalRequirements"));
            dm.setDesignStyleContent(dataJson.getString("designStyle"));
            dm.setHuePreferenceContent(dataJson.getString("huePreference"));
            dm.setKeynotePreferenceContent(dataJson.getString("keynotePreference"));
            dm.setSpecializedBudgetContent(dataJson.getString("specializedBudget"));
            dm.setGoodsRecommendContent(dataJson.getString("goodsRecommend"));
            // The designer's level goes into brief, and multiple becomes text for briefDetail via
            // String.valueOf, so 1.5 becomes "1.5" and a whole 2 becomes "2.0".
            dm.setBrief(dataJson.getString("level"));
            dm.setBriefDetail(String.valueOf(dataJson.getDouble("multiple")));

            // From here on the fields describe the designer; designerId and designExperience are
            // read as long, and realName is stored as the plan name.
            dm.setDesignerId(dataJson.getLong("designerId"));
            dm.setPlanName(dataJson.getString("realName"));
            dm.setDesignerName(dataJson.getString("designerName"));
            dm.setDesignExperience(dataJson.getLong("designExperience"));
            dm.setCompanyName(dataJson.getString("companyName"));
            dm.setHeadImage(dataJson.getString("headImage"));

            // setData is reached only inside the "data" check, so an absent data block leaves no
            // order published.
            setData(dm);
        }
    }
}
