/*
 * Pairs a text key with the name shown for it, and plain accessors store and return each one as
 * given.
 */
package com.solnotix.community.network.bean;

public class DataAnalysIndexTime {
	protected String displayNmae;
	protected String key;
	
	public String getDisplayNmae() {
		return displayNmae;
	}
	public void setDisplayNmae(String displayNmae) {
		this.displayNmae = displayNmae;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
