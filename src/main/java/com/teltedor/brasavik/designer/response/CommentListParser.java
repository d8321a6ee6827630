/*
 * Turns a response whose data field is a JSON array of comment objects into a list of
 * CommentModel. Each entry copies user name, content, creation time and head image. The list is
 * stored with setList, after the base class has parsed the response first.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentListParser extends HttpResult<CommentModel> {

    public CommentListParser(String context) {
        super(context);
    }

    @Override
    public void onParseJson(JSONObject response) {
        super.onParseJson(response);
        JsonObjectHelper helper = new JsonObjectHelper(response);
        // A null data field skips setList entirely, while an empty array still stores an empty
        // list.
        if (!helper.isNull("data")) {
            List<CommentModel> list = new ArrayList<>();
            JsonArrayHelper data = helper.getJsonArray("data");
            for (int i = 0; i < data.length(); i++) {
                JsonObjectHelper object = data.getJsonObject(i);
                CommentModel model = new CommentModel();
                model.setUserName(object.getString("userName"));
                model.setContent(object.getString("content"));
                model.setCreateTime(object.getString("createTime"));
                model.setUserHeadImage(object.getString("headImage"));
                model.setReplyCount(object.getInt("id"));
                list.add(model);
            }
            setList(list);
        }
    }
}
