/*
 * Turns a designer-list JSON response into DesignerModel objects. The base class's onParseJson
 * runs first, then setList receives the built list, but only when the data key is not null.
 */
package com.teltedor.brasavik.designer.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

public class DesignerListParser extends HttpResult<DesignerModel> {

    public DesignerListParser(String requestUrl) {
        super(requestUrl);
    }

    @Override
    public void onParseJson(JSONObject obj) {
        super.onParseJson(obj);
        JsonObjectHelper objectHelper = new JsonObjectHelper(obj);
        if(!objectHelper.isNull("data")) {
            // The designer array is read from the top level of the response object, not from
            // inside data.
            JsonArrayHelper designers = objectHelper.getArray("designer");
            List<DesignerModel> modelList = new ArrayList<>();

            // A missing or empty designer array yields an empty list, which is still passed to
            // setList.
            if(designers != null && designers.length() > 0) {
                JsonObjectHelper itemHelper;
                DesignerModel model;
                for(int i=0 ; i<designers.length() ; i++) {
                    itemHelper = designers.getObject(i);
                    model = new DesignerModel();
                    // Each element maps realName, designStyle, headImage and company as strings
                    // and id as an int.
                    model.setRealName(itemHelper.getString("realName"));
                    model.setDesignStyle(itemHelper.getString("designStyle"));
                    model.setId(itemHelper.getInt("id"));
                    model.setHeadImage(itemHelper.getString("headImage"));
                    model.setCompany(itemHelper.getString("company"));
                    modelList.add(model);
                }
            }
            setList(modelList);
        }
    }

}
