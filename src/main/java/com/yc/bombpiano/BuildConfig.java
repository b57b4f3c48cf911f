package com.yc.bombpiano;

public final class BuildConfig {
    public static final int time = 20261231;
}
