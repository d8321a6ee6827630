/*
 * Reads payment parameters from the "data" object into a PayInfoModel's public fields and
 * publishes it with setData.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.PayInfoModel;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import org.json.JSONObject;

public class PayInfoHandler extends HttpResult<PayInfoModel> {

    public PayInfoHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        if (!objectJson.isNull("data")) {
            JsonObjectWrapper o = objectJson.getJsonObject("data");
            PayInfoModel m = new PayInfoModel();
            m.alipay = o.getString("alipay");
            // The "package" key goes into packageValue because package is a reserved word in Java.
            m.packageValue = o.getString("package");
            // The keys are lowercase (appid, partnerid, prepayid, noncestr), and every value,
            // timestamp included, is kept as a string.
            m.appId = o.getString("appid");
            m.sign = o.getString("sign");
            m.partnerId = o.getString("partnerid");
            m.prepayId = o.getString("prepayid");
            m.nonceStr = o.getString("noncestr");
            m.timestamp = o.getString("timestamp");
            setData(m);
        }
    }
}
