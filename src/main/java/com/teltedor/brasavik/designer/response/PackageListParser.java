/*
 * Converts a data array of packages into a two-level tree of CategoryModel and stores the top
 * level with setList. Each top-level package gets children built from its child array. Package
 * fields go into CategoryModel setters whose names differ from the JSON keys: id becomes count,
 * unit becomes name, name becomes summary, multiple becomes rate, content becomes tag and
 * realPrice becomes score.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.CategoryModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PackageListParser extends HttpResult<CategoryModel> {
    public PackageListParser(String context) {
        super(context);
    }

    @Override
    public void onParseJson(JSONObject response) {
        super.onParseJson(response);
        JsonObjectHelper helper = new JsonObjectHelper(response);
        // data is read with no null check, so the response must contain the array.
        JsonArrayHelper data = helper.getJsonArray("data");
        List<CategoryModel> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JsonObjectHelper object = data.getJsonObject(i);
            CategoryModel model = new CategoryModel();
            model.setCount(object.getInt("id"));
            // Only top-level items also carry limitInformation as imageUrl and showMode as level;
            // children get neither.
            model.setName(object.getString("unit"));
            model.setImageUrl(object.getString("limitInformation"));
            model.setSummary(object.getString("name"));
            model.setRate(object.getDouble("multiple"));
            model.setLevel(object.getInt("showMode"));
            model.setTag(object.getString("content"));
            model.setScore(object.getDouble("realPrice"));
            List<CategoryModel> children = new ArrayList<>();
            JsonArrayHelper childrenObject = object.getJsonArray("child");
            // child is read for every package, so each one needs that array, even an empty one.
            // The children's own child arrays are never read, so the tree stops at two levels.
            for (int j = 0; j < childrenObject.length(); j++) {
                JsonObjectHelper child = childrenObject.getJsonObject(j);
                CategoryModel childModel = new CategoryModel();
                childModel.setCount(child.getInt("id"));
                childModel.setName(child.getString("unit"));
                childModel.setSummary(child.getString("name"));
                childModel.setRate(child.getDouble("multiple"));
                childModel.setTag(child.getString("content"));
                childModel.setScore(child.getDouble("realPrice"));
                children.add(childModel);
            }
            model.setChildren(children);
            list.add(model);
        }
        setList(list);
    }
}
