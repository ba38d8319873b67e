/*
 * Data holder for one address group: a type code and type name, the address strings in order, and
 * the link time and link number entries added beside them.
 */
package com.lanronor.vod.ottxml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One HD address group. The link time and link number lists run parallel to the address list.
 * Serializable because js/JsonData carries these groups in a Bundle.
 */
public class Addrlist implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String hdType;
	private String hdtypename;
	/**
	 * Counts addItem calls. It matches the size of addrlist only while items are added through
	 * addItem, because getAllItems hands out the live list.
	 */
	private int itemcount = 0;
	private ArrayList<String> addrlist = new ArrayList<String>();
	//link时间
	private ArrayList<String> linktime = new ArrayList<String>();
	//link的编号
	private ArrayList<String> linkno = new ArrayList<String>();
	 
	/**
	 * Returns the running count, e.g. 3 after the third address.
	 */
	public int addItem(String item){
        addrlist.add(item);
        itemcount++;
        return itemcount;
    }
 
    public String getItem(int location){
        return addrlist.get(location);
    }
 
    public ArrayList<String> getAllItems(){
        return addrlist;
    }
 
    public int getItemCount(){
    	return itemcount;
    }
    
    public String getHdType(){
    	return hdType;
    }
    
    public void setHdType(String hdType){
    	this.hdType = hdType;
    }
    
    public String getTypeName(){
    	return hdtypename;
    }
    
    public void setTypeName(String typeName){
    	this.hdtypename = typeName;
    }
    
    /**
     * The link time and link number lists grow on their own, so their getters throw
     * IndexOutOfBoundsException for a position that was never added, even when an address exists
     * there.
     */
    public void addItemLinkTime(String linkTime){
    	linktime.add(linkTime);
    }
    
    public String getItemLinkTime(int location){
        return linktime.get(location);
    }
    
    public void addItemLinkNo(String linkNo){
    	linkno.add(linkNo);
    }
    
    public String getItemLinkNo(int location){
        return linkno.get(location);
    }
    
}
