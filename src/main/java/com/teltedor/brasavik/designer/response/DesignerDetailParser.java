/*
 * Builds one DesignerDetailModel from the object under data, filling caseList, artList and
 * designerList from the arrays designCase, art and designer, then passes it to setData. The base
 * class's onParseJson runs first. A list is created only when its array has at least one element,
 * so an absent or empty array leaves that model field unassigned by this method.
 */
package com.teltedor.brasavik.designer.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.data.model.DesignerDetailModel;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

public class DesignerDetailParser extends HttpResult<DesignerDetailModel> {

    public DesignerDetailParser(String requestUrl) {
        super(requestUrl);
    }

    @Override
    public void onParseJson(JSONObject obj) {
        super.onParseJson(obj);
        JsonObjectHelper objectHelper = new JsonObjectHelper(obj);
        List<DesignerModel> modelList = new ArrayList<>();
        // When the data key is null, no model is built and setData is not called.
        if(!objectHelper.isNull("data")) {
            JsonObjectHelper data =  objectHelper.getObject("data");
            JsonArrayHelper articles = data.getArray("art");
            JsonArrayHelper designCases = data.getArray("designCase");
            JsonArrayHelper designers = data.getArray("designer");
            DesignerDetailModel model = new DesignerDetailModel();
            JsonObjectHelper itemHelper;
            DesignCaseModel caseModel;
            if(designCases != null && designCases.length() > 0) {
                List<DesignCaseModel> designCaseModels = new ArrayList<>();
                // The list is attached to the model before the loop fills it, so the model holds
                // every item added after this point.
                model.caseList = designCaseModels;
                for(int i=0 ; i<designCases.length() ; i++) {
                    itemHelper = designCases.getObject(i);
                    caseModel = new DesignCaseModel();
                    caseModel.setHouseStyle(itemHelper.getString("houseTypeName"));
                    caseModel.setDesignCaseImageUrl(itemHelper.getString("coverImage"));
                    caseModel.setArea(itemHelper.getInt("area"));
                    // Only these four keys are read for each case. The id is not set, so every
                    // case model built here keeps the default id of 0.
                    caseModel.setStyleDesc(itemHelper.getString("content"));
                    designCaseModels.add(caseModel);
                }
            }

            if(articles != null && articles.length() > 0) {
                List<DesignerDetailModel.ArtItemModel> artItemModelList = new ArrayList<>();
                model.artList = artItemModelList;
                for(int i=0 ; i<articles.length() ; i++) {
                    itemHelper = articles.getObject(i);
                    DesignerDetailModel.ArtItemModel itemModel = new DesignerDetailModel.ArtItemModel();
                    // Article keys use snake_case (cover_url, visit_count, has_cover,
                    // create_time). id, recommend and visit_count are read as long and has_cover
                    // as int.
                    itemModel.id = itemHelper.getLong("id");
                    itemModel.summary = itemHelper.getString("summary");
                    itemModel.coverUrl = itemHelper.getString("cover_url");
                    itemModel.recommend = itemHelper.getLong("recommend");
                    itemModel.visitCount = itemHelper.getLong("visit_count");
                    itemModel.hasCover = itemHelper.getInt("has_cover");
                    itemModel.title = itemHelper.getString("title");
                    itemModel.createTime = itemHelper.getString("create_time");
                    artItemModelList.add(itemModel);
                }
            }

            if(designers != null && designers.length() > 0) {
                List<DesignerModel> designerModelList = new ArrayList<>();
                model.designerList = designerModelList;
                for(int i=0 ; i<designers.length() ; i++) {
                    itemHelper = designers.getObject(i);
                    DesignerModel itemModel = new DesignerModel();
                    // Designer fields come from the keys realName, designStyle, id, headImge and
                    // company, with id read as an int.
                    itemModel.setRealName(itemHelper.getString("realName"));
                    itemModel.setDesignStyle(itemHelper.getString("designStyle"));
                    itemModel.setId(itemHelper.getInt("id"));
                    itemModel.setHeadImage(itemHelper.getString("headImge"));
                    itemModel.setCompany(itemHelper.getString("company"));
                    designerModelList.add(itemModel);
                }
            }

            // Reached whenever data is non-null, so the model is passed on even if all three
            // arrays were missing or empty.
            setData(model);
        }
    }

}
