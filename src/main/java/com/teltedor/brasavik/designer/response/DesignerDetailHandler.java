/*
 * Assembles a designer profile page from one "data" object. It builds a DesignerModel with the
 * designer's profile and service fields, at most one comment, and the case gallery from "caseMap",
 * all wrapped in a DesignCaseInfoModel that is published with setData. The wrapper's paging fields
 * carry counts: pageSize holds starCount, pageNum holds commentCount and total holds caseCount.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.CaseDisplayItem;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignCaseInfoModel;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesignerDetailHandler extends HttpResult<DesignCaseInfoModel> {

    public DesignerDetailHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        if (!objectJson.isNull("data")) {
            DesignCaseInfoModel m = new DesignCaseInfoModel();
            JsonObjectWrapper dataObj = objectJson.getJsonObject("data");
            // Profile, statistics and service-offer fields are copied one-to-one; certification is
            // read as a boolean and multiple as a double.
            DesignerModel dm = new DesignerModel();
            dm.setRealName(dataObj.getString("realName"));
            dm.setHeadImage(dataObj.getString("headImage"));
            dm.setLevel(dataObj.getString("level"));
            dm.setMultiple(dataObj.getDouble("multiple"));
            dm.setId(dataObj.getInt("id"));
            dm.setCertification(dataObj.getBoolean("certification"));
            dm.setDesignExperience(dataObj.getInt("designExperience"));
            dm.setCityName(dataObj.getString("cityName"));
            dm.setPageViews(dataObj.getInt("pageViews"));
            dm.setDealCount(dataObj.getInt("dealCount"));
            dm.setDesignStyle(dataObj.getString("designStyle"));
            dm.setDesignConcept(dataObj.getString("designConcept"));
            dm.setFansCount(dataObj.getInt("fansCount"));
            dm.setProvinceName(dataObj.getString("provinceName"));
            dm.setStarCount(dataObj.getInt("starCount"));
            dm.setServiceArea(dataObj.getString("serviceArea"));
            dm.setServiceRange(dataObj.getString("serviceRange"));
            dm.setServiceQuote(dataObj.getString("serviceQuote"));
            dm.setServiceDescription(dataObj.getString("serviceDescription"));
            dm.setSex(dataObj.getString("sex"));
            dm.setTag(dataObj.getString("tag"));
            m.setDesigner(dm);
            m.setPageSize(dataObj.getInt("starCount"));
            m.setPageNum(dataObj.getInt("commentCount"));
            // The comment block is read only when commentCount is positive. With commentCount 4
            // the handler still takes just index 0; with 0 no comment is set and "comments" is
            // never read.
            if (m.getPageNum() > 0) {
                // only the first comment is shown
                JsonArrayWrapper ja = dataObj.getJsonArray("comments");
                JsonObjectWrapper jo = ja.getJsonObject(0);
                CommentModel c = new CommentModel();
                c.setUserName(jo.getString("userName"));
                c.setContent(jo.getString("content"));
                c.setUserHeadImage(jo.getString("headImage"));
                m.setComment(c);
            }
            // caseCount is stored as total regardless of how many gallery entries pass the filter
            // below.
            m.setTotal(dataObj.getInt("caseCount"));
            JsonArrayWrapper ja = dataObj.getJsonArray("caseMap");
            List<CaseDisplayItem> items = new ArrayList<>();
            int arraySize = ja.length();
            for (int i = 0; i < arraySize; i++) {
                JsonObjectWrapper imageMapObj = ja.getJsonObject(i);
                JsonArrayWrapper jsonArray = imageMapObj.getJsonArray("imageUrls");
                // Entries with an empty imageUrls array are dropped, so with three caseMap entries
                // of which one has no images, rooms holds two items while total still shows
                // caseCount.
                if (jsonArray.length() > 0) {
                    CaseDisplayItem item = new CaseDisplayItem();
                    // Plain URL strings are copied into an array sized to the JSON array; each
                    // item also keeps its type, cover image, style and case id.
                    String[] imageUrl = new String[jsonArray.length()];
                    int jsonSize = jsonArray.length();
                    for (int j = 0; j < jsonSize; j++) {
                        imageUrl[j] = jsonArray.getString(j);
                    }
                    item.setType(imageMapObj.getString("type"));
                    item.setImageUrls(imageUrl);
                    item.setCoverImage(imageMapObj.getString("coverImage"));
                    item.setStyle(imageMapObj.getString("style"));
                    item.setCaseId(imageMapObj.getLong("caseId"));
                    items.add(item);
                }
            }
            m.setRooms(items);
            // rooms is attached before setData, so the model is complete when it is published.
            setData(m);
        }
    }
}
