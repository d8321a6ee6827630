/*
 * Reads a data object holding a comments array and a starCount into a list of CommentModel plus a
 * star count, which getStarCount exposes. Each comment copies user name, head image, content and
 * creation time, with area stored as status and cityName as reply. The list and star count are set
 * only when data is non-null.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StarCommentListParser extends HttpResult<CommentModel> {

    /**
     * Only onParseJson sets this field. It stays 0 until a response with non-null data and
     * readable comments has been parsed.
     */
    private int starCount;

    public StarCommentListParser(String context) {
        super(context);
    }

    public int getStarCount() {
        return starCount;
    }

    @Override
    public void onParseJson(JSONObject response) {
        super.onParseJson(response);
        JsonObjectHelper helper = new JsonObjectHelper(response);
        List<CommentModel> list = new ArrayList<>();
        if (!helper.isNull("data")) {
            JsonObjectHelper bodyHelper = helper.getJsonObject("data");
            try {
                JsonArrayHelper comments = bodyHelper.getJsonArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    JsonObjectHelper data = comments.getJsonObject(i);
                    CommentModel commentModel = new CommentModel();
                    commentModel.setUserName(data.getString("userName"));
                    commentModel.setUserHeadImage(data.getString("headImage"));
                    commentModel.setStatus(data.getInt("area"));
                    commentModel.setContent(data.getString("content"));
                    commentModel.setReply(data.getString("cityName"));
                    commentModel.setCreateTime(data.getString("createTime"));
                    list.add(commentModel);
                }
            } catch (NullPointerException e) {
                setList(null);
                return;
            }
            // starCount is read after the loop, so it is updated only when every comment parsed
            // without that exception.
            starCount = bodyHelper.getInt("starCount");
            setList(list);
        }
    }
}
