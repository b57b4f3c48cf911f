package com.yc.basis.entity;

/** The fields of a WeChat PayReq, as the server makes them for an order. */
public class WeChatPayEntity {
    /**
     * HttpVip reads every field from the order; one missing key makes the order fail.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
