/*
 * Holds payment data in public fields: either one order string in alipay, or the separate
 * parameters from appId through sign.
 */
package com.teltedor.brasavik.designer.data.model;

/**
 * 支付信息：支付宝 orderInfo，或微信支付参数
 */
public class PayInfoModel {

    public String alipay;

    public String appId;

    public String partnerId;

    public String prepayId;

    public String packageValue;

    public String nonceStr;

    public String timestamp;

    public String sign;
}
