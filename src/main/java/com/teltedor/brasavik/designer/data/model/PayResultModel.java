/*
 * Keeps only the resultStatus entry from a raw result map.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.Map;

/**
 * 支付宝 payV2 的同步返回
 */
public class PayResultModel {

    /**
     * Starts as an empty string, so getResultStatus never returns null, even for a null map or a
     * missing key.
     */
    private String resultStatus = "";

    public PayResultModel(Map<String, String> rawResult) {
        if (rawResult != null && rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
