/*
 * Parses a counts response into a DesignStatsModel. When the top-level data field is not null, its
 * likes, collections and comments integers become the like, favorite and comment counts, and the
 * model is stored with setData. When data is null, no data is set.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignStatsModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonObjectHelper;

import org.json.JSONObject;

public class CaseCountParser extends HttpResult<DesignStatsModel> {
    public CaseCountParser(String json) {
        super(json);
    }

    @Override
    public void onParseJson(JSONObject response) {
        JsonObjectHelper helper = new JsonObjectHelper(response);
        if (!helper.isNull("data")) {
            DesignStatsModel model = new DesignStatsModel();
            JsonObjectHelper data = helper.getJsonObject("data");
            model.setLikeCount(data.getInt("likes"));
            model.setFavoriteCount(data.getInt("collections"));
            model.setCommentCount(data.getInt("comments"));
            setData(model);
        }
    }
}
