/*
 * Builds a CaseDetail for a design package page from one "data" object. An optional completedCase
 * block supplies a sample comment, designer and demand, each set only when its own sub-object is
 * present. The "package" object supplies a DesignOrderItem with prices, goods and description
 * rows. The order item is attached even when "package" is missing, and the finished CaseDetail is
 * published with setData.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.CaseDetail;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.data.model.GoodModel;
import com.teltedor.brasavik.designer.data.model.PackageDescription;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PackageDetailHandler extends HttpResult<CaseDetail> {

    public PackageDetailHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        if (!objectJson.isNull("data")) {
            CaseDetail cd = new CaseDetail();
            JsonObjectWrapper dataObject = objectJson.getJsonObject("data");

            // completedCase may be absent; when it is, comment, designer and designCase are left
            // unset on the CaseDetail.
            if (!dataObject.isNull("completedCase")) {
                JsonObjectWrapper completedCaseObj = dataObject.getJsonObject("completedCase");
                // Each sub-object is checked for null separately, so a completed case that has
                // only a comment still yields that comment.
                JsonObjectWrapper commentObj = completedCaseObj.getJsonObject("comment");
                if (commentObj != null) {
                    CommentModel cm = new CommentModel();
                    cm.setScore(commentObj.getInt("score"));
                    cm.setUserHeadImage(commentObj.getString("headImage"));
                    cm.setContent(commentObj.getString("content"));
                    cd.setComment(cm);
                }
                JsonObjectWrapper designCaseObj = completedCaseObj.getJsonObject("designerCase");
                if (designCaseObj != null) {
                    DesignerModel dm = new DesignerModel();
                    // Designer fields come from the case's own keys: name becomes realName,
                    // houseImage the cover image and description the design concept.
                    dm.setRealName(designCaseObj.getString("name"));
                    dm.setHeadImage(designCaseObj.getString("headImage"));
                    dm.setCoverImage(designCaseObj.getString("houseImage"));
                    dm.setDesignStyle(designCaseObj.getString("designStyle"));
                    dm.setDesignExperience(designCaseObj.getInt("designExperience"));
                    dm.setDesignConcept(designCaseObj.getString("description"));
                    cd.setDesigner(dm);
                }
                JsonObjectWrapper demandCaseObj = completedCaseObj.getJsonObject("demand");
                if (demandCaseObj != null) {
                    // The demand is stored as a DesignCaseModel, with its description used as the
                    // title and houseImage as the case image.
                    DesignCaseModel dm = new DesignCaseModel();
                    dm.setArea(demandCaseObj.getInt("area"));
                    dm.setDesignCaseImageUrl(demandCaseObj.getString("houseImage"));
                    dm.setCity(demandCaseObj.getString("city"));
                    dm.setAddress(demandCaseObj.getString("blockName"));
                    dm.setDesignerHeader(demandCaseObj.getString("headImage"));
                    dm.setDesignerName(demandCaseObj.getString("name"));
                    dm.setTitle(demandCaseObj.getString("description"));
                    cd.setDesignCase(dm);
                }
            }

            // The item is created before the package check, so cd.setOrderItem receives an object
            // in every case; with no package it carries only the model's defaults.
            DesignOrderItem item = new DesignOrderItem();
            JsonObjectWrapper packageObject = dataObject.getJsonObject("package");
            if (packageObject != null) {
                item.setId(packageObject.getInt("id"));
                item.setName(packageObject.getString("name"));
                item.setContent(packageObject.getString("content"));
                item.setImageUrl(packageObject.getString("imageUrl"));
                item.setLimitInformation(packageObject.getString("limitInformation"));
                item.setOriginalPrice(packageObject.getDouble("originalPrice"));
                item.setRealPrice(packageObject.getDouble("realPrice"));
                item.setMultiple(packageObject.getDouble("multiple"));
                item.setPriceType(packageObject.getString("priceType"));
            }
            List<GoodModel> models = new ArrayList<>();
            // The ternary keeps getJsonArray off a null package; with no package or no goods
            // array, setGoods is never called.
            JsonArrayWrapper goodsArray = packageObject != null ? packageObject.getJsonArray("goods") : null;
            if (goodsArray != null) {
                int gSize = goodsArray.length();
                for (int i = 0; i < gSize; i++) {
                    JsonObjectWrapper gObj = goodsArray.getJsonObject(i);
                    GoodModel gm = new GoodModel();
                    gm.setId(gObj.getInt("id"));
                    gm.setName(gObj.getString("name"));
                    gm.setContent(gObj.getString("content"));
                    gm.setOriginalPrice(gObj.getDouble("originalPrice"));
                    gm.setRealPrice(gObj.getDouble("realPrice"));
                    gm.setMultiple(gObj.getDouble("multiple"));
                    gm.setNumber(gObj.getInt("number"));
                    // numType is stored as an int number type next to the plain number; prices and
                    // multiple are doubles.
                    gm.setNumberType(gObj.getInt("numType"));
                    gm.setContentDescript(gObj.getString("contentDescript"));
                    models.add(gm);
                }
                item.setGoods(models);
            }

            cd.setOrderItem(item);
            List<PackageDescription> descs = new ArrayList<>();
            // Description rows are name/value string pairs kept in response order; like goods,
            // they are read only when both the package and its descriptionList are present.
            JsonArrayWrapper descArray = packageObject != null ? packageObject.getJsonArray("descriptionList") : null;
            if (descArray != null) {
                for (int i = 0; i < descArray.length(); i ++) {
                    JsonObjectWrapper dObj = descArray.getJsonObject(i);
                    PackageDescription desc = new PackageDescription();
                    desc.setName(dObj.getString("name"));
                    desc.setValue(dObj.getString("value"));
                    descs.add(desc);
                }
                item.setDescriptions(descs);
            }

            // setData runs whenever "data" exists, even if completedCase and package were both
            // absent, which publishes a mostly empty CaseDetail.
            setData(cd);
        }
    }
}
