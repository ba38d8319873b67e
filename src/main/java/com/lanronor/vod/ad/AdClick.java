package com.lanronor.vod.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.TimeZone;

/**
 * Records one click time per ad flag in the "ad_click" preferences, used to count at most one
 * click per local calendar day.
 */
public class AdClick {

	private static AdClick instance = null;
	
	private final String ADCLICK = "ad_click";
	private static final long MILLIS_IN_DAY = 24*60*60*1000;
	
	private static final int SECONDS_IN_DAY = 24*60*60;
	
	/**
	 * When false, the public methods write nothing and updateClickStatus returns false; nothing
	 * shown changes it.
	 */
	private boolean Switch = true;
	
	public AdClick(){
	}
	
	public static AdClick getInstance() {
		if(instance == null) {
			instance = new AdClick();
		}
		return instance;
	}
	
	/** 是否同一天
	 * @param millis1
	 * @param millis2
	 * @return
	 */
	private static boolean isSameDayOfMillis(final long millis1, final long millis2) {
		// Two times 24 hours or more apart can never share a day, so the interval test rejects
		// them before any time zone work.
		final long interval = millis1 - millis2;
		return interval < MILLIS_IN_DAY
				&& interval > -1L * MILLIS_IN_DAY
				&& toDay(millis1) == toDay(millis2);
	}

	/**
	 * Converts a time in millis to a day index in the default time zone.
	 */
	private static long toDay(long millis) {
		// The offset is taken at the given instant, so daylight saving is applied per timestamp.
		// Example: at UTC+8 (28,800,000 ms), 57,600,000 ms gives 86,400,000 / 86,400,000 = day 1.
		return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
	}

	/**
	 * get stored click time for an ad flag
	 * @param ctx
	 * @param adFlag ad_flag
	 * @return
	 */
	private long getAdClickTime(Context ctx,String adFlag){
		// Returns 0 for a null or blank flag and for a flag with no stored time.
		long time=0l;
		if(adFlag!=null && !adFlag.trim().isEmpty()){
			SharedPreferences sharedPres = ctx.getSharedPreferences(ADCLICK, Context.MODE_PRIVATE);
			time=sharedPres.getLong(adFlag, 0l);
		}
		return time;
	}
	
	private void updateAdClickTime(Context ctx,String adFlag,long adFlagDate){
		if(adFlag!=null && !adFlag.trim().isEmpty()){
			SharedPreferences sharedPres = ctx.getSharedPreferences(ADCLICK, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPres.edit();
			editor.putLong(adFlag, adFlagDate);
			editor.commit();
		}
	}
	
	private void AddAdFlag(Context ctx,String adFlag,long adFlagDate){
		if(adFlag!=null && !adFlag.trim().isEmpty()){
			SharedPreferences sharedPres = ctx.getSharedPreferences(ADCLICK, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPres.edit();
			editor.putLong(adFlag, adFlagDate);
			editor.commit();
		}
	}
	
	private boolean isExistAdFlag(Context ctx,String adFlag){
		boolean exist = false;
		if(adFlag!=null && !adFlag.trim().isEmpty()){
			// Checks for the prefs XML before opening the store, so a missing file counts as no
			// stored flag. commit() writes synchronously, so the file exists after the first
			// store.
			File fxml = new File(new StringBuilder(ctx.getFilesDir().getParentFile().getAbsolutePath()).append(File.separator)
					.append("shared_prefs").append(File.separator).append(ADCLICK).append(".xml").toString());
			if(fxml.exists()){
				SharedPreferences sharedPres = ctx.getSharedPreferences(ADCLICK, Context.MODE_PRIVATE);
				exist = sharedPres.contains((adFlag));
			}
		}
		return exist;
	}
	
	/** ad flag for date,存放用户点击时间
	 * @param ctx context
	 * @param adFlag adFlag
	 * @param adFlagDate 点击日期
	 * @param ifAddOne true: only check whether the stored click is not from the same day; false: store the click time
	 * @return true if the click counts
	 */
	public boolean updateClickStatus(Context ctx,String adFlag,long adFlagDate,boolean ifAddOne){
		// With ifAddOne false, the time is written and true is returned whenever Switch is on,
		// even if a blank flag means nothing was written. With ifAddOne true, nothing is written
		// and true means no stored time or a stored time from another day.
		boolean counts = false;
		if(Switch){
			if(!ifAddOne){
				if(isExistAdFlag(ctx, adFlag)){
					updateAdClickTime(ctx, adFlag, adFlagDate);
					counts = true;
				}else{
					AddAdFlag(ctx, adFlag, adFlagDate);
					counts = true;
				}
			}else{
				if(isExistAdFlag(ctx, adFlag)){
					final long t = getAdClickTime(ctx, adFlag);
					final boolean ifsame = isSameDayOfMillis(adFlagDate, t);
					if(!ifsame){
						counts = true;
					}
				}else{
					counts = true;
				}
			}
		}
		return counts;
	}
	
	/**
	 * Stores the click time unless one from the same day is already stored.
	 * @param ctx
	 * @param adFlag
	 * @param adFlagDate
	 */
	public void updateStatus(Context ctx,String adFlag,long adFlagDate){
		// Keeps the first click of each day: a later click on the same day leaves the stored time
		// unchanged.
		if(Switch){
			if(isExistAdFlag(ctx, adFlag)){
				final long t = getAdClickTime(ctx, adFlag);
				final boolean ifsame = isSameDayOfMillis(adFlagDate, t);
				if(!ifsame){
					updateAdClickTime(ctx, adFlag, adFlagDate);
				}
			}else{
				AddAdFlag(ctx, adFlag, adFlagDate);
			}
		}
	}
	
}
