package com.lanronor.vod;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String permission="com.lanronor.vod.database.permission";
    }
}
