/*
 * Turns the JSON body of a design-case detail response into one DesignCaseModel and hands it to
 * the HttpResult base through setData. onParseJson first lets the base class parse the response,
 * then, only when "data" is present, copies the case's scalar fields. It then builds the room list
 * from "imageList", the comment list from "caseComments" and the similar-case list from
 * "similarCase". Each list is attached to the model before the model is published.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.CaseDisplayItem;
import com.teltedor.brasavik.designer.data.model.CaseImage;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesignCaseDetailHandler extends HttpResult<DesignCaseModel> {

    public DesignCaseDetailHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        // Without a "data" object no model is built and setData is never called.
        if (!objectJson.isNull("data")) {
            JsonObjectWrapper dataJson = objectJson.getJsonObject("data");
            DesignCaseModel model = new DesignCaseModel();
            // Location and designer fields come straight from the case keys: blockName is stored
            // as the address and designStyle as the style description.
            model.setCity(dataJson.getString("cityName"));
            model.setAddress(dataJson.getString("blockName"));
            model.setDesignerHeader(dataJson.getString("headImage"));
            model.setStyleDesc(dataJson.getString("designStyle"));
            model.setId(dataJson.getInt("designCaseId"));
            model.setFavoriteNum(dataJson.getInt("collections"));
            model.setDesignerId(dataJson.getInt("designerId"));
            model.setDesignerName(dataJson.getString("designerName"));
            model.setCoverImage(dataJson.getString("coverImage"));
            model.setCompanyName(dataJson.getString("companyName"));
            model.setSortOrder(dataJson.getInt("designExperience"));
            model.setArea(dataJson.getInt("area"));
            model.setLikeNum(dataJson.getInt("likes"));
            model.setCommentNum(dataJson.getInt("comments"));
            model.setHouseStyle(dataJson.getString("houseType"));

            // Each imageList entry is one room group with its own "images" array of image/link
            // pairs.
            JsonArrayWrapper imageArray = dataJson.getJsonArray("imageList");
            List<CaseDisplayItem> items = new ArrayList<>();
            int length = imageArray.length();
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper jsonObj = imageArray.getJsonObject(i);
                JsonArrayWrapper pics = jsonObj.getJsonArray("images");
                // Groups with no images are skipped, so an imageList of three groups where the
                // second is empty yields two CaseDisplayItem entries.
                if (pics.length() > 0) {
                    CaseDisplayItem item = new CaseDisplayItem();
                    // The CaseImage array is sized to the group's image count and filled by index,
                    // keeping the response order.
                    CaseImage[] caseImages = new CaseImage[pics.length()];
                    int picSize = pics.length();
                    for (int picIndex = 0; picIndex < picSize; picIndex ++) {
                        JsonObjectWrapper picObj = pics.getJsonObject(picIndex);
                        CaseImage picItem = new CaseImage();
                        picItem.setImage(picObj.getString("image"));
                        picItem.setLink(picObj.getString("link"));
                        caseImages[picIndex] = picItem;
                    }
                    // Description and type are read from the group object, not from the individual
                    // images.
                    item.setImages(caseImages);
                    item.setDescription(jsonObj.getString("description"));
                    item.setStyle(jsonObj.getString("type"));
                    item.setType(jsonObj.getString("type"));
                    items.add(item);
                }
            }
            model.setRoomList(items);

            // Each caseComments entry becomes a CommentModel with user name, content, creation
            // time kept as a string, and head image.
            List<CommentModel> comments = new ArrayList<>();
            JsonArrayWrapper jsonArray = dataJson.getJsonArray("caseComments");
            int arraySize = jsonArray.length();
            for (int i = 0; i < arraySize; i++) {
                JsonObjectWrapper jsonObj = jsonArray.getJsonObject(i);
                CommentModel p = new CommentModel();
                p.setUserName(jsonObj.getString("userName"));
                p.setContent(jsonObj.getString("content"));
                p.setCreateTime(jsonObj.getString("createTime"));
                p.setUserHeadImage(jsonObj.getString("headImage"));
                p.setReplyCount(jsonObj.getInt("id"));
                comments.add(p);
            }
            model.setCommentModelList(comments);

            // Similar cases carry only id, style, area and image URL, the same four keys
            // DesignCaseSummaryHandler reads.
            List<DesignCaseModel> models = new ArrayList<>();
            jsonArray = dataJson.getJsonArray("similarCase");
            arraySize = jsonArray.length();
            for (int i = 0; i < arraySize; i++) {
                JsonObjectWrapper bannerObj = jsonArray.getJsonObject(i);
                DesignCaseModel dm = new DesignCaseModel();
                dm.setId(bannerObj.getInt("designCaseId"));
                dm.setStyleDesc(bannerObj.getString("style"));
                dm.setArea(bannerObj.getInt("area"));
                dm.setDesignCaseImageUrl(bannerObj.getString("imageUrl"));
                models.add(dm);
            }
            model.setSimilarCaseList(models);
            // setData is called last, after all three lists are attached to the model.
            setData(model);
        }
    }
}
