/*
 * Reads a data array of objects into DesignConstantModel entries, each holding its object's id and
 * content. The entries are published with setList after the base class's own parsing.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignConstantModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConstantListParser extends HttpResult<DesignConstantModel> {
    public ConstantListParser(String context) {
        super(context);
    }

    @Override
    public void onParseJson(JSONObject response) {
        super.onParseJson(response);
        JsonObjectHelper helper = new JsonObjectHelper(response);
        // The list is created before the null check but only passed to setList inside it. A null
        // data field therefore leaves the list unset rather than empty.
        List<DesignConstantModel> list = new ArrayList<>();
        if (!helper.isNull("data")) {
            JsonArrayHelper data = helper.getJsonArray("data");
            for (int i = 0; i < data.length(); i++) {
                JsonObjectHelper object = data.getJsonObject(i);
                DesignConstantModel model = new DesignConstantModel();
                model.setId(object.getInt("id"));
                model.setContent(object.getString("content"));
                list.add(model);
            }
            setList(list);
        }
    }
}
