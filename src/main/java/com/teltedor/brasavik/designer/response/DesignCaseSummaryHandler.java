/*
 * Maps a "data" array of similar-case entries into DesignCaseModel objects holding just id, style,
 * area and image URL, and publishes them with setList.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesignCaseSummaryHandler extends HttpResult<DesignCaseModel> {


    public DesignCaseSummaryHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        // setList is reached only inside the null check, so a missing "data" leaves no list
        // published rather than an empty one.
        List<DesignCaseModel> models = new ArrayList<>();
        if (!objectJson.isNull("data")) {
            JsonArrayWrapper dataArray = objectJson.getJsonArray("data");
            int arraySize = dataArray.length();
            for (int i = 0; i < arraySize; i ++) {
                JsonObjectWrapper sObj = dataArray.getJsonObject(i);
                DesignCaseModel d = new DesignCaseModel();
                // Uses the same four keys as the similarCase entries in the case detail response.
                d.setId(sObj.getInt("designCaseId"));
                d.setStyleDesc(sObj.getString("style"));
                d.setArea(sObj.getInt("area"));
                d.setDesignCaseImageUrl(sObj.getString("imageUrl"));
                models.add(d);
            }
            setList(models);
        }
    }
}
