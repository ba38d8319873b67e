/*
 * Reports one fact about the device from its build names.
 */
package com.lanronor.vod.utils;

import android.os.Build;

/**
 * Facts about the box the app runs on.
 */
public class MainUtils {

	/**
	 * True on a HiSilicon set-top box: its hardware or board name is "bigfish" (the HiSilicon STB
	 * platform) or the name of a Hi37xx chip (Hi3716, Hi3798).
	 */
	public static boolean isHisilicon() {
		// Both names are joined and lowercased, so a match in either one counts and Hi3798 matches
		// hi37.
		String hardware = (Build.HARDWARE + " " + Build.BOARD).toLowerCase();
		return hardware.contains("bigfish") || hardware.contains("hi37");
	}
}
