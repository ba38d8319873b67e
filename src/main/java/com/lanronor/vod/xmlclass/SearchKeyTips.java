/*
 * Serializable container for search tips: a link, a count and three string lists, with the
 * constructor setting count to 0, link to "" and every list to a new empty list.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchKeyTips implements Serializable {
	private static final long serialVersionUID = 1L;
	public String link;
	public List<String> tiplink;
	public List<String> tiplist;
	public List<String> tippic;
	public int count;

	public SearchKeyTips() {
		this.count = 0;
		this.link = "";
		this.tiplink = new ArrayList<String>();
		this.tiplist = new ArrayList<String>();
		this.tippic = new ArrayList<String>();
	}

}
