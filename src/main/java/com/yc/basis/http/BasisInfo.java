/*
 * Builds server addresses and opens the two web pages in a browser from the application context.
 */
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

/** The server address (system property api.url) and the app's outside ids. */
public class BasisInfo {

    public static String url(String path) {
        // Plain concatenation, so the base (system property api.url or the default) must end with
        // "/".
        return System.getProperty("api.url", "https://app.service-host.example/api/v1/") + path;
    }

    public static String getWxId() {
        return "wx-app";
    }

    public static void startXY() {
        open(url("xy.html"));
    }

    public static void startZC() {
        open(url("zc.html"));
    }

    private static void open(String url) {
        // Needs MyApplication.init to have run. NEW_TASK is needed because the start comes from a
        // non-activity context.
        MyApplication.app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
