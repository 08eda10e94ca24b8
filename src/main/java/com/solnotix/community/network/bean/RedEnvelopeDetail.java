/*
 * Holds one red envelope's details on top of TResultSet and makes them Serializable. It keeps
 * string totals and amount, sender fields, maxSize and size as ints, hbId, receive, fromUserToken
 * and a list of RedEnvelopeListItem. Accessors store and return values as given, and toString
 * prints the fields declared in this class.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeDetail extends TResultSet implements Serializable{

	/**
	 * Fixed at 1L, so the serialization stream ID stays the same when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	protected String total;//红包总数
	protected String amount;//红包金额	
	protected String fromHead;
	protected String from;
	/**
	 * maxSize and size are primitive ints, so an unset value reads as 0, not null.
	 */
	protected int maxSize;
	protected int size;
	protected String hbId;
	private String receive;
	private String fromUserToken;
	private List<RedEnvelopeListItem> iRedEnvelopeListItem;
	
	public String getTotal(){
		return total;
	}
	
	public void setTotal(String total){
		this.total = total;
	}
	
	public String getAmount(){
		return amount;
	}
	
	public void setAmount(String amount){
		this.amount = amount;
	}
	
	public String getFromHead(){
		return fromHead;
	}
	
	public void setFromHead(String fromHead){
		this.fromHead = fromHead;
	}

	public String getFrom(){
		return from;
	}
	
	public void setFrom(String from){
		this.from = from;
	}
		
	public int getMaxSize(){
		return maxSize;
	}
	
	public void setMaxSize(int maxSize){
		this.maxSize = maxSize;
	}
	
	public int getSize(){
		return size;
	}
	
	public void setSize(int size){
		this.size = size;
	}
	
	public String getHbId(){
		return hbId;
	}
	
	public void setHbId(String hbId){
		this.hbId = hbId;
	}
	
	public String getReceive(){
		return receive;
	}
	
	public void setReceive(String receive){
		this.receive = receive;
	}
	
	public String getFromUserToken(){
		return fromUserToken;
	}
	
	public void setFromUserToken(String fromUserToken){
		this.fromUserToken = fromUserToken;
	}
	
	public List<RedEnvelopeListItem> getiRedEnvelopeListItem(){
		return iRedEnvelopeListItem;
	}
	
	public void setiRedEnvelopeListItem(List<RedEnvelopeListItem> iRedEnvelopeListItem){
		this.iRedEnvelopeListItem = iRedEnvelopeListItem;
	}

	/**
	 * Uses only the fields declared here and leaves out anything held in TResultSet; string
	 * concatenation prints a null field or a null list as null, and a non-null list through its
	 * own toString.
	 */
	@Override
	public String toString() {
		return "RedEnvelopeDetail [total=" + total + ", amount=" + amount
				+ ", fromHead=" + fromHead + ", from=" + from + ", maxSize="
				+ maxSize + ", size=" + size + ", hbId=" + hbId + ", receive="
				+ receive + ", fromUserToken=" + fromUserToken
				+ ", iRedEnvelopeListItem=" + iRedEnvelopeListItem + "]";
	}
	

	
	
}
