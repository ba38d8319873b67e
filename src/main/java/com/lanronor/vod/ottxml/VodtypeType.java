/*
 * Groups VodtypeInfo items under a name and type, keeping an item count next to the list.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

public class VodtypeType {
	private String vodname;
	private String vodtype;
	/**
	 * Kept in step by addItem only; adding through the list from getAllItems leaves this count
	 * behind.
	 */
	private int itemcount;
	private ArrayList<VodtypeInfo> itemlist = null;
	
	public VodtypeType(){
		this.itemcount= 0;
		itemlist = new ArrayList<VodtypeInfo>();
	}
	
	/**
	 * Returns the new count, e.g. 2 after the second add.
	 */
	public int addItem(VodtypeInfo item){
		this.itemlist.add(item);
		this.itemcount++;
		return this.itemcount;
	}
	
	public VodtypeInfo getItem(int location){
		return this.itemlist.get(location);
	}
	
	public ArrayList<VodtypeInfo> getAllItems(){
		return this.itemlist;
	}
	
	public int getItemCount(){
		return this.itemcount;
	}
	
	
	public String getVodname(){
		return this.vodname;
	}
	
	public void setVodname(String vodname)
	{
		this.vodname= vodname;
	}
	
	public String getVodtype(){
		return this.vodtype;
	}
	
	public void setVodtype(String vodtype)
	{
		this.vodtype= vodtype;
	}
}
