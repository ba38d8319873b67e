/*
 * Serializable record of one link: a netid starting as "0", a title and a link.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class mediaDisplayLink implements Serializable{
	public String netid = "0";
	public String title = "";
	public String link = "";
}
