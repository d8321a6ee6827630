/*
 * Parses an order list response: each element of the "data" array becomes a DesignOrderModel with
 * its summary fields and, when present, its goods line items. The full list is published with
 * setList.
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

public class DesignOrderListHandler extends HttpResult<DesignOrderModel> {

    public DesignOrderListHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        // The list is published only inside the null check, so a missing "data" yields no setList
        // call rather than an empty list.
        List<DesignOrderModel> models = new ArrayList<>();
        if (!objectJson.isNull("data")) {
            JsonArrayWrapper dataArray = objectJson.getJsonArray("data");
            int size = dataArray.length();
            for (int i = 0; i < size; i++) {
                JsonObjectWrapper jsonObj = dataArray.getJsonObject(i);
                DesignOrderModel m = new DesignOrderModel();
                m.setId(jsonObj.getInt("id"));
                m.setPackageName(jsonObj.getString("packageName"));
                m.setCityName(jsonObj.getString("cityName"));
                m.setBlockName(jsonObj.getString("blockName"));
                m.setArea(jsonObj.getInt("area"));
                m.setPrice(jsonObj.getDouble("price"));
                m.setOrderStatus(jsonObj.getInt("orderStatus"));
                // caseId is read as long here, while DesignOrderInfoHandler reads it as int.
                m.setDesignerId(jsonObj.getLong("designerId"));
                m.setCaseId(jsonObj.getLong("caseId"));

                JsonArrayWrapper ja = jsonObj.getJsonArray("details");
                // Per-order details are optional; an order whose "details" yields null is still
                // added, just without setDetails being called.
                if (ja != null) {
                    List<GoodModel> items = new ArrayList<>();
                    // The inner index j leaves the outer loop's i untouched; each item carries
                    // goods name, price and quantity.
                    for (int j = 0; j < ja.length(); j++) {
                        JsonObjectWrapper jo = ja.getJsonObject(j);
                        GoodModel gm = new GoodModel();
                        gm.setGoodsName(jo.getString("goodsName"));
                        gm.setPrice(jo.getDouble("price"));
                        gm.setNumber(jo.getInt("number"));
                        items.add(gm);
                    }
                    m.setDetails(items);
                }

                models.add(m);
            }
            setList(models);
        }
    }
}
