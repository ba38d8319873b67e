/*
 * Reads and writes the player's integer settings, all kept in the private SharedPreferences file
 * video_play under keys such as starttime, endtime, UpdownKey and KeySound. Every call opens the
 * file through the wrapped activity, so instances hold no state of their own and can be created
 * per call. A key never written reads as 0 through getData.
 */
package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanronor.vod.utils.MyApp;

public class VideoPlayXml {
    Activity mActivity = null;

    public VideoPlayXml(Activity activity) {
        mActivity = activity;
    }

    public void saveVideoScale(int value) {
        saveData("video_play", "video_scale", value);
    }

    public int getStarttime() {
        return getData("video_play", "starttime");
    }

    public int getEndtime() {
        return getData("video_play", "endtime");
    }

    void saveStarttime(int value) {
        saveData("video_play", "starttime", value);
    }

    void clearStarttime() {
        clearData("video_play", "starttime");
    }

    void saveEndtime(int value) {
        saveData("video_play", "endtime", value);
    }

    void clearEndtime() {
        clearData("video_play", "endtime");
    }

    void saveUpdownKey(int value) {
        saveData("video_play", "UpdownKey", value);
    }

    /**
     * Value 0 sets the shared MyApp.loaded flag to true and any other value sets it false, before
     * the value is saved.
     */
    void saveKeySound(int value) {
        if (value == 0) {
            MyApp.loaded = true;
        } else {
            MyApp.loaded = false;
        }
        saveData("video_play", "KeySound", value);
    }

    public int getKeySound() {
        return getData("video_play", "KeySound");
    }

    public int getUpdownKey() {
        return getData("video_play", "UpdownKey");
    }

    /**
     * fileName is the preference file name and key is the entry. commit writes synchronously and
     * its result is not checked.
     */
    public void saveData(String fileName, String key, int value) {
        SharedPreferences preferences = mActivity.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Writes 0 instead of removing the key, so a cleared setting and one never saved both read as
     * 0 and callers cannot tell them apart.
     */
    public void clearData(String fileName, String key) {
        SharedPreferences preferences = mActivity.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, 0);
        editor.commit();
    }

    public int getData(String fileName, String key) {
        SharedPreferences preferences = mActivity.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        return preferences.getInt(key, 0);
    }

}
