/*
 * Pads a view by the status bar height so content drawn under a transparent status bar is not
 * covered.
 */
package com.yc.basis.satusbar;

import android.content.res.Resources;
import android.view.View;

public class StatusBarUtil {

    public static void setStatusBarHeight(View view) {
        Resources res = view.getResources();
        // The lookup returns 0 when the resource is missing, and then 0 is added.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so each call pushes the content down again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
