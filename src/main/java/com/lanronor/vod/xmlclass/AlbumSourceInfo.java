/*
 * Holds one source's list of video items, which starts empty from its field initializer.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumSourceInfo implements Serializable{

	/**
	 * 片源
	 */

	public AlbumSourceInfo(){
		vitem_list.clear();
	}
	public List<AlbumVideoItem> vitem_list= new ArrayList<AlbumVideoItem>();
}
