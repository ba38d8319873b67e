/*
 * Serializable record of five string fields (num, isnew, title, intro, pageUrl), all empty by
 * default.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class nodeintroLink implements Serializable {

	public String num = "";
	public String isnew = "";
	public String title = "";
	public String intro = "";
	public String pageUrl = "";
}
