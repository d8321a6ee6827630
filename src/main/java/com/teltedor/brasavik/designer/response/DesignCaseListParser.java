package com.teltedor.brasavik.designer.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

public class DesignCaseListParser extends HttpResult<DesignCaseModel> {

    public DesignCaseListParser(String requestUrl) {
        super(requestUrl);
    }

    @Override
    public void onParseJson(JSONObject obj) {
        super.onParseJson(obj);
        JsonObjectHelper objectHelper = new JsonObjectHelper(obj);
        if(!objectHelper.isNull("data")) {
            JsonArrayHelper designCases = objectHelper.getArray("designCase");
            List<DesignCaseModel> modelList = new ArrayList<>();

            if(designCases != null && designCases.length() > 0) {
                JsonObjectHelper objectHelper1;
                DesignCaseModel model;
                for(int i=0 ; i<designCases.length() ; i++) {
                    objectHelper1 = designCases.getObject(i);
                    model = new DesignCaseModel();
                    model.setHouseStyle(objectHelper1.getString("houseTypeName"));
                    model.setDesignCaseImageUrl(objectHelper1.getString("coverImage"));
                    model.setArea(objectHelper1.getInt("area"));
                    model.setStyleDesc(objectHelper1.getString("content"));
                    model.setId(objectHelper1.getInt("id"));
                    modelList.add(model);
                }
            }
            setList(modelList);
        }
    }

}
