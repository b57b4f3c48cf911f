/*
 * VIP plan and order requests. vipList fills a caller-owned PayType with the enabled channels and
 * gives the listener a list of VipEntity. order returns either a WeChat request entity or the
 * Alipay order string through PayTypeListener, and a failure is shown as a toast first.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** VIP plans and orders. */
public class HttpVip {

    /**
     * Exactly one method is called per order, always on the main thread.
     */
    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String endata);

        void error();
    }

    /**
     * Written by vipList before listener.success, so the caller can read it inside success.
     */
    public static class PayType {
        public boolean isWxPay;
        public boolean isZfbPay;
    }

    public static void vipList(PayType payType, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.url("vipList"), new HttpBody().build(), new Answer(listener) {
            @Override
            public void success(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                // A flag counts only when it equals 1, and a missing flag reads as 0. For example,
                // wx 1 and zfb 0 enable only the WeChat option.
                payType.isWxPay = DataUtils.getInt(json, "wx") == 1;
                payType.isZfbPay = DataUtils.getInt(json, "zfb") == 1;
                List<VipEntity> list = new ArrayList<>();
                // A missing data array throws, which gives failure "-2" instead of an empty list.
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    VipEntity entity = new VipEntity();
                    entity.id = DataUtils.getString(item, "id");
                    entity.name = DataUtils.getString(item, "name");
                    entity.zfbMoney = DataUtils.getString(item, "zfb_money");
                    entity.wxMoney = DataUtils.getString(item, "wx_money");
                    list.add(entity);
                }
                listener.success(list);
            }
        });
    }

    public static void order(String vipId, boolean wx, PayTypeListener listener) {
        HttpBody body = new HttpBody().add("vip_id", vipId).add("type", wx ? "wx" : "zfb");
        // Uses BaseCallbackString rather than Answer because this listener is a PayTypeListener.
        OkhttpManager.getInstance().post(BasisInfo.url("order"), body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                if (!wx) {
                    // For Alipay, data is a string passed on unchanged.
                    listener.aliPay(json.getString("data"));
                    return;
                }
                JSONObject order = json.getJSONObject("data");
                WeChatPayEntity entity = new WeChatPayEntity();
                // Maps the server's lower-case keys onto the PayReq field names. Any missing key
                // throws and ends in failure, which calls error().
                entity.appId = order.getString("appid");
                entity.partnerId = order.getString("partnerid");
                entity.prepayId = order.getString("prepayid");
                entity.packageValue = order.getString("package");
                entity.nonceStr = order.getString("noncestr");
                entity.timeStamp = order.getString("timestamp");
                entity.sign = order.getString("sign");
                listener.weChat(entity);
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error();
            }
        });
    }
}
