/*
 * Serializable text row whose status drives SimpleStrAdapter's styling; the copy constructor
 * copies str and status but leaves position 0.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class SimpleString implements Serializable {
	private static final long serialVersionUID = 1L;
	public String str;
	public int status;
	public int position;


	public SimpleString() {}

	public SimpleString(SimpleString e) {
		this.str = e.str;
		this.status = e.status;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

}
