/*
 * Turns a case-list JSON response into DesignCaseModel objects. The base class's onParseJson runs
 * first, then setList receives the built list.
 */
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
        // When data is not null, the cases are read from the designCase array at the top level of
        // the same response object.
        if(!objectHelper.isNull("data")) {
            JsonArrayHelper designCases = objectHelper.getArray("designCase");
            List<DesignCaseModel> modelList = new ArrayList<>();

            // A missing or empty designCase array still reaches setList as an empty list, while a
            // null data key skips setList altogether.
            if(designCases != null && designCases.length() > 0) {
                JsonObjectHelper itemHelper;
                DesignCaseModel model;
                for(int i=0 ; i<designCases.length() ; i++) {
                    itemHelper = designCases.getObject(i);
                    model = new DesignCaseModel();
                    // Field mapping: houseTypeName goes to houseStyle, coverImage to
                    // designCaseImageUrl and content to styleDesc, with area and id read as ints.
                    model.setHouseStyle(itemHelper.getString("houseTypeName"));
                    model.setDesignCaseImageUrl(itemHelper.getString("coverImage"));
                    model.setArea(itemHelper.getInt("area"));
                    model.setStyleDesc(itemHelper.getString("content"));
                    model.setId(itemHelper.getInt("id"));
                    modelList.add(model);
                }
            }
            setList(modelList);
        }
    }

}
