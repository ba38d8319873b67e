/*
 * Serializable search entry holding text, a link and a picture link; the copy constructor copies
 * only str, leaving both links null.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class SearchListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String str;
	public String link;
	public String piclink;

	public SearchListItem() {
	}

	public SearchListItem(SearchListItem e) {
		this.str = e.str;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

}
