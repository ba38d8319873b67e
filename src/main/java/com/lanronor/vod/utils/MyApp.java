/*
 * Application subclass whose onCreate fills the static state the rest of the app reads: the
 * context, a two-thread pool, the "settingSPF" preferences, the saved scale mode and sharpness,
 * the key-click sounds and the image loader. The static getters and setters all go through sp, so
 * they work only after onCreate has run. Each setter commits one key immediately and, where a
 * matching field exists, also updates that field so memory and storage stay in step. playSound
 * plays only when the sound-pool listener has set loaded and the play_sound preference allows it.
 */
package com.lanronor.vod.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lanronor.vod.R;
import com.lanronor.vod.qm.MyApplication;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApp extends Application {
    public static String baseServer;
    /**
     * Set by the sound-pool load listener; it reflects the KeySound preference at the most recent
     * sample load, and playSound is silent while it is false.
     */
    public static boolean loaded = false;
    private static Context context;
    public static SQLiteOpenHelper dbHeper;
    private static SoundPool soundPool;
    private static HashMap<String, Integer> soundMap;
    public static int scaleMod;
    public static int sharpness;
    /**
     * Null until onCreate assigns it; every getter and setter here dereferences it.
     */
    public static SharedPreferences sp = null;
    public static ExecutorService pool;

    public MyApp() {

    }

    /**
     * Returns 0 when APKRunTime has never been written.
     */
    public static int getApkRunTime(){
        return sp.getInt("APKRunTime", 0);
    }

    /**
     * Defaults to true when useUserDefined was never saved.
     */
    public static boolean getChanState() {
        return sp.getBoolean("useUserDefined", true);
    }

    private void initSP() {
    }

    private void initSound() {
        soundMap = new HashMap<>();
        // With maxStreams 1, at most one click sound plays at a time, and a new one stops the one
        // already playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool loadedPool,
                                       int sampleId, int status) {
                // Runs once for each loaded sample, so loaded is recomputed each time and says
                // nothing about whether all eleven samples have finished loading.
                if(getKeySound() == 0){
                    loaded = true;
                }else{
                    loaded = false;
                }
            }
        });
        // playSound names must be one of these keys; soundMap.get returns null for any other key
        // and the intValue call would throw. Note that "top_page_move" loads the page_change
        // resource.
        soundMap.put("back", Integer.valueOf(soundPool.load(this,
                R.raw.back, 1)));
        soundMap.put("back_to_top", Integer.valueOf(soundPool.load(this,
                R.raw.back_to_top, 1)));
        soundMap.put("comfire", Integer.valueOf(soundPool.load(this,
                R.raw.comfire, 1)));
        soundMap.put("move_bottom", Integer.valueOf(soundPool.load(this,
                R.raw.move_bottom, 1)));
        soundMap.put("move_left", Integer.valueOf(soundPool.load(this,
                R.raw.move_left, 1)));
        soundMap.put("move_right", Integer.valueOf(soundPool.load(this,
                R.raw.move_right, 1)));
        soundMap.put("net_connected", Integer.valueOf(soundPool.load(this,
                R.raw.net_connected, 1)));
        soundMap.put("net_found", Integer.valueOf(soundPool.load(this,
                R.raw.net_found, 1)));
        soundMap.put("top_float_disabled", Integer.valueOf(soundPool.load(
                this, R.raw.top_float_disabled, 1)));
        soundMap.put("top_float", Integer.valueOf(soundPool.load(this,
                R.raw.top_float, 1)));
        soundMap.put("top_page_move", Integer.valueOf(soundPool.load(this,
                R.raw.page_change, 1)));
    }

    /**
     * Reads the "video_play" preferences file, which is separate from the "settingSPF" file behind
     * sp.
     */
    int getKeySound(){
        return getSharedPreferences("video_play", Context.MODE_PRIVATE).getInt("KeySound", 0);
    }


    public static void playSound(String name) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        float f = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        // Plays at full left and right gain with priority 1, no loop and normal rate; play_sound
        // defaults to true.
        if (loaded) {
            if (sp.getBoolean("play_sound", true))
                soundPool
                        .play(soundMap.get(name).intValue(), 1.0F, 1.0F, 1, 0, 1.0F);

        }
    }

    public static void sendBoxInfo() {
    }

    public static void setApkRunTime(int runTime) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("APKRunTime", runTime);
        editor.commit();
    }

    /**
     * Keeps the server address in memory and stores it under the "server" key.
     */
    public static void setBase(String ip) {
        baseServer = ip;

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("server", baseServer);
        editor.commit();

    }

    public static void setChanState(boolean useUserDefined) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("useUserDefined", useUserDefined);
        editor.commit();
    }

    /**
     * onCreate reloads scaleMod and sharpness from these same keys, with 0 as the default.
     */
    public static void setScaleMod(int mode) {
        scaleMod = mode;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("scalemod", mode);
        editor.commit();
    }

    public static void setSharpness(int level) {
        sharpness = level;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("sharpness", level);
        editor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // context and sp must be assigned before anything calls playSound or the static setters,
        // since both depend on them.
        context = this;
        // Fixed pool of two threads shared through the static field; extra tasks wait in its
        // queue.
        pool = Executors.newFixedThreadPool(2);
        sp = getApplicationContext().getSharedPreferences("settingSPF", Context.MODE_PRIVATE);
        scaleMod = sp.getInt("scalemod", 0);
        sharpness = sp.getInt("sharpness", 0);

        initSound();
        MyApplication.initImageLoader(context);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        pool.isTerminated();
    }
}
