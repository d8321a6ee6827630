/*
 * Extracts one package from a response whose data object holds a package array. Only the first
 * element is read. Its id, name, content, image URL, limit information, both prices and multiple
 * are copied into a DesignOrderItem, which is stored with setData. Later elements are ignored, and
 * unlike DesignHomeParser the package's goods are not read.
 */
package com.teltedor.brasavik.designer.response;

import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;

import org.json.JSONObject;

public class PackageDetailParser extends HttpResult<DesignOrderItem> {
    public PackageDetailParser(String context) {
        super(context);
    }

    @Override
    public void onParseJson(JSONObject response) {
        super.onParseJson(response);
        JsonObjectHelper helper = new JsonObjectHelper(response);
        if (!helper.isNull("data")) {
            JsonObjectHelper data = helper.getJsonObject("data");
            JsonArrayHelper packages = data.getJsonArray("package");
            DesignOrderItem item = new DesignOrderItem();
            // Index 0 is read without checking the array length, so the response must contain at
            // least one package.
            JsonObjectHelper pkg = packages.getJsonObject(0);
            item.setId(pkg.getInt("id"));
            item.setName(pkg.getString("name"));
            item.setContent(pkg.getString("content"));
            item.setImageUrl(pkg.getString("imageUrl"));
            item.setLimitInformation(pkg.getString("limitInformation"));
            item.setOriginalPrice(pkg.getDouble("originalPrice"));
            item.setRealPrice(pkg.getDouble("realPrice"));
            item.setMultiple(pkg.getDouble("multiple"));
            setData(item);
        }
    }
}
