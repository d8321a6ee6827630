/*
 * Builds one DesignOrderModel from the "data" object of an order detail response, including its
 * line items from "details", and publishes it with setData. Nothing is set when "data" is null.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.data.model.GoodModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DesignOrderDetailHandler extends HttpResult<DesignOrderModel> {

    public DesignOrderDetailHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        if (!objectJson.isNull("data")) {
            JsonObjectWrapper dataJson = objectJson.getJsonObject("data");
            DesignOrderModel dm = new DesignOrderModel();
            dm.setId(dataJson.getInt("id"));
            // demandId is read as a string and stored as the design plan.
            dm.setDesignPlan(dataJson.getString("demandId"));
            dm.setName(dataJson.getString("userName"));
            dm.setMobile(dataJson.getString("mobile"));
            dm.setPackageName(dataJson.getString("packageName"));
            dm.setCityName(dataJson.getString("cityName"));
            dm.setBlockName(dataJson.getString("blockName"));
            dm.setArea(dataJson.getInt("area"));
            // Price is read as a double, so fractional amounts such as 99.5 are kept.
            dm.setPrice(dataJson.getDouble("price"));
            dm.setOrderStatus(dataJson.getInt("orderStatus"));
            dm.setOrderNo(dataJson.getString("orderNo"));

            JsonArrayWrapper jsonArray = dataJson.getJsonArray("details");
            // The details array is optional: when the wrapper yields null, setDetails is never
            // called and the model keeps its own default for details.
            if (jsonArray != null) {
                List<GoodModel> result = new ArrayList<>();
                // length() is evaluated again on each pass; each element becomes one GoodModel
                // with goods name, unit price and quantity.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObjectWrapper jsonObj = jsonArray.getJsonObject(i);
                    GoodModel g = new GoodModel();
                    g.setGoodsName(jsonObj.getString("goodsName"));
                    g.setPrice(jsonObj.getDouble("price"));
                    g.setNumber(jsonObj.getInt("number"));
                    result.add(g);
                }
                dm.setDetails(result);
            }

            setData(dm);
        }
    }
}
