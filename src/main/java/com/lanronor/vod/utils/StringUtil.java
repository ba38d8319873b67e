/*
 * Picks a drawable by searching a source title for known site names. The row of the first name
 * found indexes two parallel image arrays, which have one extra slot past the last row for
 * anything unmatched.
 */
package com.lanronor.vod.utils;

import com.lanronor.vod.R;

/**
 * Maps the title of a play source (the site a title's episodes come from, as the detail XML
 * names it) to the image that stands for it on the source buttons of the detail page.
 */
public class StringUtil {

	/** Names by which a site appears in a source title, one row per site. */
	private static final String[][] SOURCE_NAMES = {
			{ "优酷", "youku" },
			{ "土豆", "tudou" },
			{ "腾讯", "qq" },
			{ "奇艺", "qiyi" },
			{ "搜狐", "sohu" },
			{ "乐视", "letv" },
			{ "pptv" } };

	/** Image of each site, by row of SOURCE_NAMES; the last one is for any other source. */
	private static final int[] SOURCE_ICONS = { R.drawable.source_youku,
			R.drawable.source_tudou, R.drawable.source_qq,
			R.drawable.source_iqiyi, R.drawable.source_sohu,
			R.drawable.source_letv, R.drawable.source_pptv,
			R.drawable.source_other };

	/** The same images marked as the source being played. */
	private static final int[] SOURCE_TAGS = { R.drawable.source_youku_tag,
			R.drawable.source_tudou_tag, R.drawable.source_qq_tag,
			R.drawable.source_iqiyi_tag, R.drawable.source_sohu_tag,
			R.drawable.source_letv_tag, R.drawable.source_pptv_tag,
			R.drawable.source_other_tag };

	/**
	 * The marked image of the source, for the button of the source chosen for play.
	 */
	public static int getSourceTag(String source) {
		return SOURCE_TAGS[sourceIndex(source)];
	}

	/**
	 * The plain image of the source, for the buttons of the other sources.
	 */
	public static int sourceStringToResourceID(String source) {
		return SOURCE_ICONS[sourceIndex(source)];
	}

	/**
	 * Row of the first site whose name the title contains (letters in any case), or the "other"
	 * row for an unknown or missing title.
	 */
	private static int sourceIndex(String source) {
		if (source != null) {
			String lower = source.toLowerCase();
			// Rows are tried in order, so a title naming two sites gets the earlier row: 腾讯视频
			// gives row 2, source_qq, and PPTV lowercases to pptv and gives row 6.
			for (int i = 0; i < SOURCE_NAMES.length; i++) {
				for (String name : SOURCE_NAMES[i]) {
					if (lower.contains(name)) {
						return i;
					}
				}
			}
		}
		// SOURCE_NAMES has 7 rows, so 7 is the last slot of both image arrays; a new site needs
		// its name row and both of its images inserted at matching positions before that slot.
		return SOURCE_NAMES.length;
	}
}
