package com.seldator.wifimedic.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
