/*
 * Groups a des string with a list of MatchItem; both accessors store and return the same
 * references, and each is null until set.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class SelectMatchList {
	protected String des;
	protected List<MatchItem> item;
	
	public String getDes(){
		return des;
	}
	
	public void setDes(String des){
		this.des = des;
	}
	
	public List<MatchItem> getItem(){
		return item;
	}
	
	public void setItem(List<MatchItem> item){
		this.item = item;
	}
}
