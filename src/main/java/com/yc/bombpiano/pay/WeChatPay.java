/*
 * Builds WeChat SDK requests and sends each through an API object created and registered with the
 * app id from BasisInfo. Login sends an auth request. Pay sends a pay request copied field by
 * field from a server-supplied entity.
 */
package com.yc.bombpiano.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BasisInfo;

/** WeChat login and pay requests; WeChat answers pay in WXPayEntryActivity. */
public class WeChatPay {

    private static IWXAPI api(Context context) {
        // A new API object is created and registered on every call, and registration comes before
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        return api;
    }

    public static void weChatLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile, and state comes back in the response so it
        // can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api(context).sendReq(req);
    }

    public static void pay(Activity activity, WeChatPayEntity entity) {
        // Every field, the sign included, is copied unchanged, so it must match what the server
        // signed.
        PayReq req = new PayReq();
        req.appId = entity.appId;
        req.partnerId = entity.partnerId;
        req.prepayId = entity.prepayId;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.nonceStr;
        req.timeStamp = entity.timeStamp;
        req.sign = entity.sign;
        api(activity).sendReq(req);
    }
}
