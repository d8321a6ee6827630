/*
 * Turns the "data" array of a designer list response into DesignerModel cards, each with profile
 * fields, statistics and a list of preview image URLs, and publishes them with setList. No list is
 * published when "data" is null.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesignerListHandler extends HttpResult<DesignerModel> {

    public DesignerListHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        List<DesignerModel> result = new ArrayList<>();
        if (!objectJson.isNull("data")) {
            JsonArrayWrapper jsonArray = objectJson.getJsonArray("data");
            int arraySize = jsonArray.length();
            for (int i = 0; i < arraySize; i++) {
                JsonObjectWrapper bannerObj = jsonArray.getJsonObject(i);
                DesignerModel dm = new DesignerModel();
                dm.setRealName(bannerObj.getString("realName"));
                dm.setHeadImage(bannerObj.getString("headImage"));
                dm.setCoverImage(bannerObj.getString("coverImage"));
                dm.setLevel(bannerObj.getString("level"));
                // multiple is read as a double, the same way as in the detail handler.
                dm.setMultiple(bannerObj.getDouble("multiple"));
                dm.setId(bannerObj.getInt("id"));
                dm.setCertification(bannerObj.getBoolean("certification"));
                dm.setDesignExperience(bannerObj.getInt("designExperience"));
                dm.setCityName(bannerObj.getString("cityName"));
                dm.setPageViews(bannerObj.getInt("pageViews"));
                dm.setDealCount(bannerObj.getInt("dealCount"));
                // fansCount is stored via setFansNum here, while the detail handler uses
                // setFansCount.
                dm.setFansNum(bannerObj.getInt("fansCount"));
                JsonArrayWrapper ja = bannerObj.getJsonArray("imageUrls");
                // Preview images are optional per designer: when "imageUrls" yields null,
                // setImageUrls is skipped and the designer is still added.
                if (ja != null) {
                    List<String> list = new ArrayList<>();
                    // Strings are added in array order, so the first URL in the response is the
                    // first preview.
                    for (int j = 0; j < ja.length(); j++) {
                        list.add(ja.getString(j));
                    }
                    dm.setImageUrls(list);
                }
                result.add(dm);
            }
            setList(result);
        }
    }
}
