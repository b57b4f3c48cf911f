/*
 * Login and user requests. Each one posts a form through OkhttpManager and wraps the listener in
 * Answer, so a failure shows a toast and reaches listener.error. On success the handlers store
 * what they parse in SPUtils before passing the raw body to listener.success.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/** Login and user calls. */
public class HttpCommon {

    public static void sms(String phone, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.url("sms"), new HttpBody().add("phone", phone).build(), new Answer(listener) {
            @Override
            public void success(String data) {
                // Passes the raw body without storing anything.
                listener.success(data);
            }
        });
    }

    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        HttpBody body = new HttpBody().add("phone", phone).add("code", code);
        OkhttpManager.getInstance().post(BasisInfo.url("mobileLogin"), body.build(), new Answer(listener) {
            @Override
            public void success(String data) throws JSONException {
                // A missing data, token or user object throws here, and OkhttpManager turns that
                // into failure "-2".
                JSONObject json = new JSONObject(data).getJSONObject("data");
                SPUtils.setToken(json.getString("token"));
                SPUtils.setUser(user(json.getJSONObject("user")));
                // Posted after the token and user are stored, so subscribers that read SPUtils
                // during the event see the new login.
                EventBus.getDefault().post(new LoginEventEntity("1"));
                listener.success(data);
            }
        });
    }

    public static void getUserInfo(BaseHttpListener listener) {
        // Sends an empty form, so the request relies on the token header.
        OkhttpManager.getInstance().post(BasisInfo.url("userInfo"), new HttpBody().build(), new Answer(listener) {
            @Override
            public void success(String data) throws JSONException {
                SPUtils.setUser(user(new JSONObject(data).getJSONObject("data")));
                listener.success(data);
            }
        });
    }

    private static User user(JSONObject json) {
        User user = new User();
        // DataUtils.getString gives "" for missing or JSON-null keys, and optLong gives 0 for a
        // missing time, which setTimeText treats as not a member.
        user.name = DataUtils.getString(json, "name");
        user.photo = DataUtils.getString(json, "photo");
        user.vipId = DataUtils.getString(json, "vip_id");
        user.time = json.optLong("time");
        return user;
    }
}
