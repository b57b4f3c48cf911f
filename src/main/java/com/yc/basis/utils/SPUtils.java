/*
 * Stores session values and settings in one private SharedPreferences file named "basis". A
 * non-empty token means logged in, and the user fields are read back only while a token exists.
 * VIP status is worked out from the stored expiry time.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

/** What the app keeps: the login token, the user, the consent and the ad switch. */
public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.app.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        sp().edit().putString("token", token).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static User getUser() {
        // Without a token this returns null, even when user fields are still stored.
        if (!isLogin()) {
            return null;
        }
        User user = new User();
        user.name = sp().getString("name", "");
        user.photo = sp().getString("photo", "");
        user.vipId = sp().getString("vipId", "");
        user.time = sp().getLong("time", 0);
        return user;
    }

    public static void setUser(User user) {
        sp().edit().putString("name", user.name).putString("photo", user.photo)
                .putString("vipId", user.vipId).putLong("time", user.time).apply();
    }

    public static void logout() {
        // clear() removes every key, so the consent flag and the ad switch go too, not just login
        // data.
        sp().edit().clear().apply();
    }

    public static boolean isVip() {
        User user = getUser();
        // time is compared as epoch milliseconds; a stored 0 or any past time means no VIP.
        return user != null && user.time > System.currentTimeMillis();
    }

    public static boolean getAd() {
        // Reads false while the key has never been written.
        return sp().getBoolean("ad", false);
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }
}
