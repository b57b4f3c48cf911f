/*
 * Small helpers for text, dates, numbers and org.json fields.
 */
package com.yc.basis.utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static String getYuan() {
        return "¥";
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String timeToData(long time, String pattern) {
        // Uses the device's default time zone; the pattern is given by the caller, such as
        // "yyyy-MM-dd".
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static int StrToInt(String s) {
        try {
            // Returns 0 for null, non-numeric or out-of-range input, so "abc" and "3000000000"
            // both give 0.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(JSONObject json, String key) {
        // JSON null would otherwise come back from optString as the text "null", so both null and
        // missing keys give "".
        return isNull(json, key) ? "" : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        // Gives 0 for a missing key or a value that cannot be read as a number.
        return json.optInt(key);
    }

    public static boolean isNull(JSONObject json, String key) {
        // True for a missing key as well as an explicit JSON null.
        return json.isNull(key);
    }
}
