package com.yc.basis.entrance;

import android.app.Application;

/** Keeps the application for the base library's helpers. */
public class MyApplication {
    public static Application app;

    public static void init(Application application) {
        // Must run before BasisInfo.startXY, startZC or SystemShareUtils, which all use app.
        app = application;
    }
}
