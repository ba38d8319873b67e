/*
 * Mutable value object describing one ad for display: id, type name, pixel width and height, byte
 * size, title, playback duration, a reference id, a play count and an optional decoded bitmap. The
 * nine-argument constructor fills every field except the bitmap, which is attached afterwards
 * through setAdBitmap. The no-argument constructor leaves adType as an empty string and the
 * numbers at zero.
 */
package com.lanronor.vod.ad;

import android.graphics.Bitmap;

public class AdItemUiInterface {
    private int id;
    /**
     * Starts as an empty string, not null, for beans built with the no-argument constructor; the
     * full constructor overwrites it with whatever it receives, null included.
     */
    private String adType = "";
    private int adWidth = 0;
    private int adHeight = 0;
    private long adSize = 0;
    private String adTitle;
    /**
     * the decoded ad bitmap
     */
    private Bitmap adBitmap;

    public AdItemUiInterface() {
    }

    /**
     * Takes every field except the bitmap; AdSupport passes the int size column here, widened to
     * long.
     */
    public AdItemUiInterface(int id, String adType, int adWidth, int adHeight, long adSize, String adTitle, int adDuration, int refId, long playedTimes) {
        this.id = id;
        this.adType = adType;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.adSize = adSize;
        this.adTitle = adTitle;
        this.adDuration = adDuration;
        this.refId = refId;
        this.playedTimes = playedTimes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public long getAdSize() {
        return adSize;
    }

    public void setAdSize(long adSize) {
        this.adSize = adSize;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    public void setAdBitmap(Bitmap adBitmap) {
        this.adBitmap = adBitmap;
    }

    /**
     * 广告播放时长
     */
    private int adDuration;

    /**
     * Copied from the refid column, which AdSupport matches against an ad type code when it
     * selects items.
     */
    private int refId;

    private long playedTimes;

    public int getAdDuration() {
        return adDuration;
    }

    public void setAdDuration(int adDuration) {
        this.adDuration = adDuration;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public long getPlayedTimes() {
        return playedTimes;
    }

    public void setPlayedTimes(long playedTimes) {
        this.playedTimes = playedTimes;
    }
}
