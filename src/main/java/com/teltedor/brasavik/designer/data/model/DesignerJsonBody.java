/*
 * Builds the JSON text of a request body from a designer id, a package id and a list of service
 * items. These values are set through setters and turned into a string by toJson. Zero or negative
 * ids are left out. The serviceItems array appears only when the list is non-null.
 */
package com.teltedor.brasavik.designer.data.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 创建临时订单的请求体：设计师 + 固定套餐，或设计师 + 自选服务项
 */
public class DesignerJsonBody {

    private int designerId;

    private int packageId;

    private List<PackageServiceItem> serviceItems;

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setServiceItems(List<PackageServiceItem> serviceItems) {
        this.serviceItems = serviceItems;
    }

    /**
     * If put throws a JSONException, the exception is only printed and the string is still
     * returned with whatever keys were added before it. With nothing set, the result is {}.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (designerId > 0) {
                jsonObject.put("designerId", designerId);
            }
            if (packageId > 0) {
                jsonObject.put("packageId", packageId);
            }
            // An empty list still writes an empty serviceItems array, unlike a null list, which
            // writes no key at all.
            if (serviceItems != null) {
                JSONArray array = new JSONArray();
                for (PackageServiceItem item : serviceItems) {
                    JSONObject itemObject = new JSONObject();
                    // The id key is filled from count and the number key from number. For count 12
                    // and number 2, the entry is {"id":12,"number":2}.
                    itemObject.put("id", item.count);
                    itemObject.put("number", item.number);
                    array.put(itemObject);
                }
                jsonObject.put("serviceItems", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 自选服务项：商品 id 与数量
     */
    public static class PackageServiceItem {

        private int count;

        private int number;

        public void setCount(int count) {
            this.count = count;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
