/*
 * Parses a list response whose "data" is an array of design-case summaries, mapping each element
 * to a DesignCaseModel and publishing the list with setList.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesignCaseListHandler extends HttpResult<DesignCaseModel> {

    public DesignCaseListHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        // The list is created up front but handed to setList only inside the null check, so a
        // response without "data" publishes no list at all, not an empty one.
        List<DesignCaseModel> models = new ArrayList<>();
        if (!objectJson.isNull("data")) {
            JsonArrayWrapper dataArray = objectJson.getJsonArray("data");
            int size = dataArray.length();
            for (int i = 0; i < size; i++) {
                JsonObjectWrapper jsonObj = dataArray.getJsonObject(i);
                DesignCaseModel m = new DesignCaseModel();
                m.setCity(jsonObj.getString("cityName"));
                m.setDesignCaseImageUrl(jsonObj.getString("image"));
                m.setAddress(jsonObj.getString("blockName"));
                m.setDesignerHeader(jsonObj.getString("headImage"));
                m.setStyleDesc(jsonObj.getString("style"));
                m.setId(jsonObj.getInt("id"));
                m.setFavoriteNum(jsonObj.getInt("collections"));
                // Only card-view fields are read: clicks become the visit count, and the case id
                // comes from "id" here rather than "designCaseId".
                m.setVisitNum(jsonObj.getInt("clicks"));
                models.add(m);
            }
            setList(models);
        }
    }
}
