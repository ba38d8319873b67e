/*
 * String constants shared across the app: content-category labels, package names of other apps to
 * launch, menu server addresses, fully qualified activity class names and the parameter keys that
 * go with them. Every field is public static and not final, so any code can reassign one at run
 * time and all later readers see the new value.
 */
package com.lanronor.vod.utils;

public class Details {
    public static String MOVIE = "Movie";
    public static String SERIES = "Series";
    public static String SEARCH = "Search";

    public static String VARIETY = "Variety";
    public static String BAIDUCLOUD = "BaiduCloud";
    public static String Wangyi = "Wangyi";
    public static String MICROFILM = "MicroFilm";
    public static String SpecialClass = "Special";

    public static String SPORTS = "Sports";
    public static String ANIME = "Anime";
    public static String DOCTARY = "Documentary";
    public static String CHILDREN = "Children";
    public static String EDUCATION = "Education";
    public static String OTHER = "Other";
    public static String NETTV = "";
    public static String DVBS =  "";
    public static String DVBC =  "";
    public static String DVB =  "com.dvb.basic";  //定频点
    public static String NETPLAYING = "com.ott.qingsi.live";  //网络直播

    public static String OTT_HEMENU_SERVER_URL = "http://10.0.16.92:90/hmenu.xml";
    public static String VIDEO =  "com.huawei.activity";
    public static String MUSIC =  "com.android.music";
    public static String FILE_MANAGER = "com.explorer";
    public static String PHOTO_SHOW = "com.android.gallery";
    /**
     * Parameter keys for the play-history, collect and add-audio screens, whose activity class
     * names follow below.
     */
    public static String PLAY_HISTORY_PARAM= "history";
    public static String COLLECT_PARAM = "collect";
    public static String _ADDAUDIO_PARAM = "_add_audio";
    public static String VOD_PLAY_PG = "com.lanronor.vod.activity";
    /**
     * Fully qualified class names are held as strings, so renaming or moving one of these
     * activities leaves the constant stale without any compile error.
     */
    public static String PLAY_HISTORY_CLASS= "com.lanronor.vod.activity.PlayHistory";
    public static String COLLECT_CLASS = "com.lanronor.vod.activity.FavoriteActivity";
    public static String _ADDAUDIO_CLASS = "com.lanronor.vod.activity.FavoriteActivity";
    public static String CONTENT_SHOW = "com.lanronor.vod.activity.IntroActivity";
    public static String SYSTEM_HOME_KEY = "homekey";
    public static String OTT_NET_HEMENU_APK = "http://menu-service.example/hmenu/";
}
