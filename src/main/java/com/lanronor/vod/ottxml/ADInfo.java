/*
 * Holds one channel's attributes (typeid, typename, ver), its title and its ADItem entries in
 * document order. ADXmlHandler fills it while parsing.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

/**
 * 栏目级别
 */
public class ADInfo{
	private String typeid;
	private String typename;
	private String ver;
    private String title;
	/**
	 * getAllItems returns this live list, so callers that change it change the channel.
	 */
	private ArrayList<ADItem> itemlist = new ArrayList<ADItem>();

    /**
     * Returns the new size, e.g. 1 after the first item is added.
     */
    public int addItem(ADItem item){
        itemlist.add(item);
        return itemlist.size();
    }

    public ADItem getItem(int location){
        return itemlist.get(location);
    }

    public ArrayList<ADItem> getAllItems(){
        return itemlist;
    }

    public int getItemCount(){
        return itemlist.size();
    }

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String id) {
		this.ver = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
