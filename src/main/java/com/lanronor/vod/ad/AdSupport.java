/*
 * Loads downloaded ads of a given type from the ad_item SQLite table, attaches each ad's image
 * read from the app's files directory, and hands the ads out one at a time in rotation.
 * getAdItemUiInterface picks the list for a type constant, loads it through getAdItemsById on
 * first use, and advances a static per-type counter. It then raises that row's played_times
 * through updatePlayedTimes. getAnalysisData reads the same table on its own and turns every
 * downloaded row into a user_action Intent carrying id, title and play count. Each method opens
 * its own DatabaseHelper instead of sharing one.
 */
package com.lanronor.vod.ad;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanronor.vod.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdSupport {
    public static final String TAG = "AdSupport";

    /**
     * Only rows whose download has finished are returned, so ads still downloading never enter a
     * rotation list; the single argument is the ad type code compared with refid.
     */
    public static final String QUERY_AD_SQL = "select * from ad_item where refid=? and download_finish=1";
    /**
     * The download_finish value is a bound parameter; getAnalysisData passes 1, so it gets the
     * same finished rows as QUERY_AD_SQL, but across all types.
     */
    public static final String QUERY_All = "select * from ad_item where download_finish=?";

    /**
     * the following definition should be same with ad type
     */
    public static final int BOOT_AD = 1;
    public static final int MENU_AD = 2;
    public static final int SPOTS_AD = 3;
    public static final int LIVE_VOLUME_AD = 4;
    public static final int LIVE_SWITCH_AD = 5;
    public static final int LIVE_LIST_AD = 6;
    public static final int LIVE_CORNER_AD = 7;//播放的时候
    public static final int LIVE_EPG_AD = 8;
    public static final int LIVE_INFO_AD = 16;


    public static final int DIBBLING_VOLUME_AD = 9;
    public static final int DIBBLING_HOMEPAGE_AD = 10;
    public static final int DIBBLING_CORNER_AD = 11;
    public static final int DIBBLING_PAUSE_AD = 12;
    public static final int DIBBLING_BUFFER_AD = 13;
    public static final int LIVE_BOOT_AD = 14;
    public static final int DIBBLING_BOOT_AD = 15;
    public static final int DIBBLING_VOICE_AD = 16;
    /**
     * android系统原生页面右键广告
     */
    public static final int RIGHT_KEY = 102;

    /**
     * close ad alert window
     */
    public static final int CLOSE_AD = 100;

    public static final int TIPS_AD = 98;

    public static final int DIALOG_AD = 99;
    public static final int OPENFLOAT = 101;

    /**
     * context
     */
    private Context context;

    /**
     * The context is kept for every later query, both to open DatabaseHelper and to find image
     * files under getFilesDir.
     */
    public AdSupport(Context context) {
        this.context = context;
    }

    /**
     * These caches belong to each instance and stay null until their type is first requested, so a
     * new AdSupport reloads from the database, while the counters below are static and carry over.
     */
    private List<AdItemUiInterface> Vodad_volume;//VOLUME_AD点播
    private List<AdItemUiInterface> Vodad_homepage;//HOMEPAGE_AD点播
    private List<AdItemUiInterface> Vodad_corner;//CORNER_AD点播
    private List<AdItemUiInterface> Vodad_pause;//PAUSE_AD点播
    private List<AdItemUiInterface> Vodad_buffer;//BUFFER_AD点播
    private List<AdItemUiInterface> Vodad_boot;//BOOT_AD点播

    private List<AdItemUiInterface> appStartAd;//启动页面第一个广告

    private List<AdItemUiInterface> programSwitchAd;//播放节目切换广告
    /**
     * Static, so the rotation position is shared by all AdSupport instances; public, so code
     * outside this class can read or reset it.
     */
    public static int programSwitchAdCount = 0;

    private List<AdItemUiInterface> programInfoAd;//播放节目信息
    public static int programInfoAdCount = 0;

    private List<AdItemUiInterface> epgAd;//播放节目epg广告
    public static int epgAdCount = 0;

    public static int volumeAdCount = 0;//点播音量广告

    public static int homepageAdCount = 0;//点播首页轮播广告

    public static int cornerAdCount = 0;//点播跑马灯广告

    public static int pauseAdCount = 0;//点播暂停广告

    public static int bufferAdCount = 0;//点播缓冲广告

    public static int bootAdCount = 0;//点播启动广告
    /*
     * Returns the next ad of the given type, cycling through the stored items.
	 */
    public AdItemUiInterface getAdItemUiInterface(int adType) {
        // Each list is loaded once per instance. A null result (no database or cursor) is retried
        // on the next call, but an empty list is kept and never reloaded. Example with 3 items:
        // indexes 0, 1, 2, then the counter is 3 (or more, left by an instance with a longer list)
        // and wraps to 0.
        AdItemUiInterface adItemUiInterface = null;
        // Type codes with no case here, such as BOOT_AD, MENU_AD or DIALOG_AD, leave the result
        // null, so nothing is returned and no play count changes.
        switch (adType) {
            case DIBBLING_VOLUME_AD:
                if (Vodad_volume == null)
                    Vodad_volume = getAdItemsById(DIBBLING_VOLUME_AD);
                if (Vodad_volume != null && !Vodad_volume.isEmpty()) {
                    if (volumeAdCount >= Vodad_volume.size()) volumeAdCount = 0;
                    // Post-increment returns the current slot and leaves the counter on the next
                    // ad for the following call.
                    adItemUiInterface = Vodad_volume.get(volumeAdCount++);
                }
                break;
            case DIBBLING_HOMEPAGE_AD:
                if (Vodad_homepage == null)
                    Vodad_homepage = getAdItemsById(DIBBLING_HOMEPAGE_AD);
                if (Vodad_homepage != null && !Vodad_homepage.isEmpty()) {
                    if (homepageAdCount >= Vodad_homepage.size()) homepageAdCount = 0;
                    adItemUiInterface = Vodad_homepage.get(homepageAdCount++);
                }
                break;
            case DIBBLING_CORNER_AD:
                if (Vodad_corner == null)
                    Vodad_corner = getAdItemsById(DIBBLING_CORNER_AD);
                if (Vodad_corner != null && !Vodad_corner.isEmpty()) {
                    if (cornerAdCount >= Vodad_corner.size()) cornerAdCount = 0;
                    adItemUiInterface = Vodad_corner.get(cornerAdCount++);
                }
                break;
            case DIBBLING_PAUSE_AD:
                if (Vodad_pause == null)
                    Vodad_pause = getAdItemsById(DIBBLING_PAUSE_AD);
                if (Vodad_pause != null && !Vodad_pause.isEmpty()) {
                    if (pauseAdCount >= Vodad_pause.size()) pauseAdCount = 0;
                    adItemUiInterface = Vodad_pause.get(pauseAdCount++);
                }
                break;
            case DIBBLING_BUFFER_AD:
                if (Vodad_buffer == null)
                    Vodad_buffer = getAdItemsById(DIBBLING_BUFFER_AD);
                if (Vodad_buffer != null && !Vodad_buffer.isEmpty()) {
                    if (bufferAdCount >= Vodad_buffer.size()) bufferAdCount = 0;
                    adItemUiInterface = Vodad_buffer.get(bufferAdCount++);
                }
                break;
            case LIVE_BOOT_AD:
                if (appStartAd == null)
                    appStartAd = getAdItemsById(LIVE_BOOT_AD);
                if (appStartAd != null && !appStartAd.isEmpty())
                    adItemUiInterface = appStartAd.get(0);
                break;
            case DIBBLING_BOOT_AD:
                if (Vodad_boot== null)
                    Vodad_boot = getAdItemsById(DIBBLING_BOOT_AD);
                if (Vodad_boot != null && !Vodad_boot.isEmpty()) {
                    if (bootAdCount >= Vodad_boot.size()) bootAdCount = 0;
                    adItemUiInterface = Vodad_boot.get(bootAdCount++);
                }
                break;
            case LIVE_SWITCH_AD:
                if (programSwitchAd == null)
                    programSwitchAd = getAdItemsById(LIVE_SWITCH_AD);

                if (programSwitchAd != null && !programSwitchAd.isEmpty()) {
                    if (programSwitchAdCount >= programSwitchAd.size()) programSwitchAdCount = 0;
                    adItemUiInterface = programSwitchAd.get(programSwitchAdCount++);
                }
                break;
            case LIVE_INFO_AD:
                if (programInfoAd == null)
                    programInfoAd = getAdItemsById(LIVE_INFO_AD);
                if (programInfoAd != null && !programInfoAd.isEmpty()) {
                    if (programInfoAdCount >= programInfoAd.size()) programInfoAdCount = 0;
                    adItemUiInterface = programInfoAd.get(programInfoAdCount++);
                }
                break;
            case LIVE_EPG_AD:
                if (epgAd == null)
                    epgAd = getAdItemsById(LIVE_EPG_AD);
                if (epgAd != null && !epgAd.isEmpty()) {
                    if (epgAdCount >= epgAd.size()) epgAdCount = 0;
                    adItemUiInterface = epgAd.get(epgAdCount++);
                }
                break;
        }
        // Only an ad that is actually returned is counted, so an unknown type or an empty list
        // leaves played_times unchanged.
        if (adItemUiInterface != null) {
            updatePlayedTimes(adItemUiInterface.getId());
        }
        return adItemUiInterface;
    }

    /**
     * Adds one to played_times for this row in the database only; the cached bean keeps the
     * playedTimes value read when its list was loaded.
     */
    private void updatePlayedTimes(int id) {
        //get db helper
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        //get sqlite
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        // The increment is done in SQL on the stored value, so no read is needed before the write
        // and the possibly stale bean value is not used.
        String sql = "update ad_item set played_times=played_times+1 where id=?";
        if (sqLiteDatabase != null) {
            Log.i("AdSupport", "system boot:execute sql:" + sql);
            sqLiteDatabase.execSQL(sql, new Object[]{id});
            sqLiteDatabase.close();
        }
    }

    /**
     * The id argument is bound to refid in QUERY_AD_SQL, so it selects by ad type. The method
     * returns the finished items that have a link, or null when no database or cursor is obtained.
     */
    private List<AdItemUiInterface> getAdItemsById(int id) {
        //get db helper
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        //get sqlite
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        if (sqLiteDatabase != null) {
            Log.i("AdSupport", "system boot:execute sql:" + QUERY_AD_SQL);
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_AD_SQL, new String[]{Integer.toString(id)});

            if (cursor != null) {
                Log.i("AdSupport", "cursor is not null:count=" + cursor.getCount());
                List<AdItemUiInterface> list = new ArrayList<>();

                //read data
                while (cursor.moveToNext()) {
                    // Columns are looked up by name on each row, so the column order of ad_item
                    // does not matter here.
                    int itemId = cursor.getInt(cursor.getColumnIndex("id"));
                    String typename = cursor.getString(cursor.getColumnIndex("typename"));
                    int width = cursor.getInt(cursor.getColumnIndex("width"));
                    int height = cursor.getInt(cursor.getColumnIndex("height"));
                    int size = cursor.getInt(cursor.getColumnIndex("size"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String link = cursor.getString(cursor.getColumnIndex("link"));
                    int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    int refid = cursor.getInt(cursor.getColumnIndex("refid"));
                    long played_times = cursor.getInt(cursor.getColumnIndex("played_times"));

                    AdItemUiInterface adItemUiInterface = new AdItemUiInterface(itemId, typename, width, height, size, title, duration, refid, played_times);

                    //try to read ad bitmap
                    if (link != null && !"".equals(link)) {
                        // Only the last path segment is used: the image is looked up by file name
                        // in the app files directory, so a link ending in img/a.png looks for
                        // a.png there.
                        String []str=link.split("/");

                        //find the image file and read
                        String fileName=str[str.length-1];
                        FileInputStream fs = null;
                        try {

                            // A missing file is not an error; the item is still kept, just without
                            // a bitmap.
                            File file = new File(context.getFilesDir()+"/"+fileName);
                            if(file.exists()){
                                fs = new FileInputStream(file);
                                // decodeStream returns null for data it cannot decode, and in that
                                // case the bitmap is left unset.
                                Bitmap bitmapFromFile = BitmapFactory.decodeStream(fs);
                                if (bitmapFromFile != null) {
                                    Log.i("AdSupport", "success read the bitmap="+fileName);
                                    adItemUiInterface.setAdBitmap(bitmapFromFile);
                                }
                                fs.close();
                            }

                        }  catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError outOfMemoryError){
                            outOfMemoryError.printStackTrace();
                            System.gc();
                        }



                        //add every item that has a link, even without a bitmap
                        list.add(adItemUiInterface);
                    }
                }

                //close cursor
                cursor.close();
                // The database is closed once all rows are read, so the returned beans hold only
                // plain values and decoded bitmaps, not the cursor.
                sqLiteDatabase.close();
                return list;
            } else {
                Log.i(TAG, "cursor is null");
                sqLiteDatabase.close();
            }
        }

        // Returning null rather than an empty list lets getAdItemUiInterface retry the load on its
        // next call for this type.
        return null;
    }

    /**
     * Builds one Intent per finished ad row across every type; the returned list is empty when no
     * cursor is obtained.
     */
    public static List<Intent> getAnalysisData(Context context) {
        //get db helper
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        //get sqlite
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        List<Intent> list = new ArrayList<>();
        if (sqLiteDatabase != null) {
            Log.i("AdSupport", "system boot:execute sql:" + QUERY_All);
            Cursor cursor = sqLiteDatabase.rawQuery(QUERY_All, new String[]{Integer.toString(1)});

            if (cursor != null) {
                Log.i("user_action", "cursor is not null:count=" + cursor.getCount());

                //read data

                while (cursor.moveToNext()) {
                    Log.e("user_action", "backHandler 4:record ad user action");
                    int itemId = cursor.getInt(cursor.getColumnIndex("id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    int played_times = cursor.getInt(cursor.getColumnIndex("played_times"));
                    Log.e("user_action", "id=" + itemId);
                    Log.e("user_action", "title=" + title);
                    Log.e("user_action", "played_times=" + played_times);
                    //build the user action intent
                    Intent adIntent = new Intent();
                    adIntent.setAction("user_action");
                    // position is fixed at 16 for every row; id, title and play count are sent as
                    // strings under the keys 1, 2 and 3, and a null title becomes the text "null"
                    // through string concatenation.
                    adIntent.putExtra("position", 16);
                    adIntent.putExtra("1", itemId + "");
                    adIntent.putExtra("2", title + "");
                    adIntent.putExtra("3", played_times + "");
                    list.add(adIntent);
                }
                //close cursor
                cursor.close();
            } else {
                Log.e("user_action", "广告用户行为失败,没有取到广告信息");
            }
        }
        sqLiteDatabase.close();
        return list;

    }
}
