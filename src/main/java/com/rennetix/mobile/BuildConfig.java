package com.rennetix.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
