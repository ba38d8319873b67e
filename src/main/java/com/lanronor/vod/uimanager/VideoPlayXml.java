package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanronor.vod.utils.MyApp;

/**
 * Int settings in the "video_play" preference file. A missing key reads as 0 and a clear writes 0,
 * so cleared and never-set values cannot be told apart.
 */
public class VideoPlayXml {
    Activity mActivity = null;

    public VideoPlayXml(Activity activity) {
        mActivity = activity;
    }

    public void saveVideoScale(int parm) {
        saveData("video_play", "video_scale", parm);
    }

    public int getStarttime() {
        return getData("video_play", "starttime");
    }

    public int getEndtime() {
        return getData("video_play", "endtime");
    }

    void saveStarttime(int parm) {
        saveData("video_play", "starttime", parm);
    }

    void clearStarttime() {
        clearData("video_play", "starttime");
    }

    void saveEndtime(int parm) {
        saveData("video_play", "endtime", parm);
    }

    void clearEndtime() {
        clearData("video_play", "endtime");
    }

    void saveUpdownKey(int parm) {
        saveData("video_play", "UpdownKey", parm);
    }

    /**
     * KeySound 0 sets MyApp.loaded to true, and any other value sets it to false, before the value
     * is saved.
     */
    void saveKeySound(int parm) {
        if (parm == 0) {
            MyApp.loaded = true;
        } else {
            MyApp.loaded = false;
        }
        saveData("video_play", "KeySound", parm);
    }

    public int getKeySound() {
        return getData("video_play", "KeySound");
    }

    public int getUpdownKey() {
        return getData("video_play", "UpdownKey");
    }

    /**
     * key is the preference file name and name is the entry. commit writes synchronously and its
     * result is not checked.
     */
    public void saveData(String key, String name, int value) {
        SharedPreferences preferences = mActivity.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public void clearData(String key, String name) {
        SharedPreferences preferences = mActivity.getSharedPreferences(key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, 0);
        editor.commit();
    }

    public int getData(String key, String name) {
        SharedPreferences preferences = mActivity.getSharedPreferences(key,
                Context.MODE_PRIVATE);

        return preferences.getInt(name, 0);
    }

}
