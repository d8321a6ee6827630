/*
 * Reads a JSON response whose data key holds an array of objects, turning each element's name and
 * value strings into a DesignerReview. The base class's onParseJson runs first, and the finished
 * list goes to setList.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

public class NameValueListParser extends HttpResult<DesignerReview> {

    public NameValueListParser(String requestUrl) {
        super(requestUrl);
    }

    @Override
    public void onParseJson(JSONObject obj) {
        super.onParseJson(obj);
        JsonObjectHelper objectHelper = new JsonObjectHelper(obj);
        JsonArrayHelper data = objectHelper.getArray("data");
        List<DesignerReview> dataList = new ArrayList<>();
        // The array size is read once before the loop, and every element yields one
        // DesignerReview. For example, three array entries give a three-item list in the same
        // order.
        for (int i  = 0, size = data.length(); i < size; i++) {
            DesignerReview designerReview = new DesignerReview();
            designerReview.setName(data.getObject(i).getString("name"));
            designerReview.setValue(data.getObject(i).getString("value"));
            dataList.add(designerReview);
        }
        setList(dataList);
    }

}
