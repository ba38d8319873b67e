/*
 * Serializable list entry with a name, a pix value and a status that defaults to 0; the copy
 * constructor copies pix and name but not status.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class SeriesItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int pix;	
	public int status=0;

	public String name;

	public SeriesItem() {
	}

	public SeriesItem(SeriesItem e) {
		this.pix = e.pix;
		this.name = e.name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPix() {
		return pix;
	}

	public void setPix(int pix) {
		this.pix = pix;
	}

}
