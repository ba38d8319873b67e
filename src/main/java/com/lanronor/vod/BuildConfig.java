package com.lanronor.vod;

public final class BuildConfig {
    /** Whether we are running in debug mode. */
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
