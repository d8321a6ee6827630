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
        if(!objectHelper.isNull("data")) {
            JsonObjectHelper data =  objectHelper.getObject("data");
            JsonArrayHelper articles = data.getArray("art");
            JsonArrayHelper designCases = data.getArray("designCase");
            JsonArrayHelper designers = data.getArray("designer");
            DesignerDetailModel model = new DesignerDetailModel();
            JsonObjectHelper objectHelper1;
            DesignCaseModel caseModel;
            if(designCases != null && designCases.length() > 0) {
                List<DesignCaseModel> designCaseModels = new ArrayList<>();
                model.caseList = designCaseModels;
                for(int i=0 ; i<designCases.length() ; i++) {
                    objectHelper1 = designCases.getObject(i);
                    caseModel = new DesignCaseModel();
                    caseModel.setHouseStyle(objectHelper1.getString("houseTypeName"));
                    caseModel.setDesignCaseImageUrl(objectHelper1.getString("coverImage"));
                    caseModel.setArea(objectHelper1.getInt("area"));
                    caseModel.setStyleDesc(objectHelper1.getString("content"));
                    designCaseModels.add(caseModel);
                }
            }

            if(articles != null && articles.length() > 0) {
                List<DesignerDetailModel.ArtItemModel> artItemModelList = new ArrayList<>();
                model.artList = artItemModelList;
                for(int i=0 ; i<articles.length() ; i++) {
                    objectHelper1 = articles.getObject(i);
                    DesignerDetailModel.ArtItemModel itemModel = new DesignerDetailModel.ArtItemModel();
                    itemModel.id = objectHelper1.getLong("id");
                    itemModel.summary = objectHelper1.getString("summary");
                    itemModel.coverUrl = objectHelper1.getString("cover_url");
                    itemModel.recommend = objectHelper1.getLong("recommend");
                    itemModel.visitCount = objectHelper1.getLong("visit_count");
                    itemModel.hasCover = objectHelper1.getInt("has_cover");
                    itemModel.title = objectHelper1.getString("title");
                    itemModel.createTime = objectHelper1.getString("create_time");
                    artItemModelList.add(itemModel);
                }
            }

            if(designers != null && designers.length() > 0) {
                List<DesignerModel> designerModelList = new ArrayList<>();
                model.designerList = designerModelList;
                for(int i=0 ; i<designers.length() ; i++) {
                    objectHelper1 = designers.getObject(i);
                    DesignerModel itemModel = new DesignerModel();
                    itemModel.setRealName(objectHelper1.getString("realName"));
                    itemModel.setDesignStyle(objectHelper1.getString("designStyle"));
                    itemModel.setId(objectHelper1.getInt("id"));
                    itemModel.setHeadImage(objectHelper1.getString("headImge"));
                    itemModel.setCompany(objectHelper1.getString("company"));
                    designerModelList.add(itemModel);
                }
            }

            setData(model);
        }
    }

}
