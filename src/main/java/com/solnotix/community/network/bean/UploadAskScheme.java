/*
 * Collects the fields of an upload request: an asking user's token, a target expertID, question
 * text, money and deadline strings, a serialSelect string, and a match-selection count with its
 * detail string. It extends nothing and has no status fields, and each accessor reads or writes
 * one field unchanged.
 */
package com.solnotix.community.network.bean;

public class UploadAskScheme {
	protected String askUserToken;
	/**
	 * expertID and matchSelectNum are ints and read as 0 when never set.
	 */
	protected int expertID;
	protected String question;	
	protected String money;
	protected String deadline;
	protected String serialSelect;
	/**
	 * matchSelectNum and matchSelectDetail are set separately, and no code here checks that the
	 * count agrees with the detail string.
	 */
	protected int matchSelectNum;
	protected String matchSelectDetail;
	public String getAskUserToken(){
		return askUserToken;
	}
	
	public void setAskUserToken(String askUserToken){
		this.askUserToken = askUserToken;
	}
	
	public int getExpertID(){
		return expertID;
	}
	
	public void setExpertID(int expertID){
		this.expertID = expertID;
	}
	
	public String getQuestion(){
		return question;
	}
	
	public void setQuestion(String question){
		this.question = question;
	}
	
	public String getMoney(){
		return money;
	}
	
	public void setMoney(String money){
		this.money = money;
	}
	
	public String getDeadline(){
		return deadline;
	}
	
	public void setDeadline(String deadline){
		this.deadline = deadline;
	}
	
	public String getSerialSelect(){
		return serialSelect;
	}
	
	public void setSerialSelect(String serialSelect){
		this.serialSelect = serialSelect;
	}
	
	public int getMatchSelectNum(){
		return matchSelectNum;
	}
	
	public void setMatchSelectNum(int matchSelectNum){
		this.matchSelectNum = matchSelectNum;
	}
	
	public String getMatchSelectDetail(){
		return matchSelectDetail;
	}
	
	public void setMatchSelectDetail(String matchSelectDetail){
		this.matchSelectDetail = matchSelectDetail;
	}
	
}
