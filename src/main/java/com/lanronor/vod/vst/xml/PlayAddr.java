/*
 * Holds one named play source with a qxd number and an ordered list of entries, each a map with
 * the keys "idx", "dur" and "addr".
 */
package com.lanronor.vod.vst.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayAddr implements Serializable {
    
	public String name = "";
	public int qxd = 0;
	public List<Map<String, String>> addrlist = new ArrayList<Map<String, String>>();
	
	/**
	 * Appends a new map on each call, keeping call order and allowing duplicate entries.
	 */
	public void addPlayAddr(String idx, String dur, String addr) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("idx", idx);
		map.put("dur", dur);
		map.put("addr", addr);
		addrlist.add(map);
	}
	
	public static void printf(PlayAddr playadd){
		for (int i=0; i<playadd.addrlist.size(); i++ ) {
			Map<String, String> map = playadd.addrlist.get(i);
		}
		
		return;
	}

}
