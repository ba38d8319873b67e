/*
 * Serializable holder of a title, a cnt string and a list of nodeintroLink entries.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class nodeintroInfo implements Serializable {

	public String title = "";
	public String cnt = "";
	public List<nodeintroLink> nodelist = new ArrayList<nodeintroLink>();
}
