package com.yc.bombpiano;

public final class BuildConfig {
    /**
     * Last day (yyyyMMdd) of the app-store review window.
     */
    public static final int time = 20261231;
}
