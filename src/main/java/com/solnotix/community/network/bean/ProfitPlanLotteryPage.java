/*
 * Wraps a list of ProfitPlanLottery entries together with page-level text fields for one plan: its
 * ID, issue, participation flag, money figures and state flags. It extends TResultSet, so it also
 * carries whatever that class declares. The list and every field are plain references set and read
 * through one-line accessors.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class ProfitPlanLotteryPage extends TResultSet{
	
	protected String profitPlanID;
	protected String hasParticipate;
	/**
	 * Stays null until setProfitPlanLotteryList is called, so callers must check for null before
	 * iterating.
	 */
	protected List<ProfitPlanLottery> profitPlanLotteryList;
	protected String issue;
	protected String money;
	protected String reward;
	protected String last;
	protected String devotion;
	/**
	 * setted, ended and saved are String flags rather than booleans, so callers compare their
	 * text.
	 */
	protected String setted;
	protected String ended;
	protected String saved;
	protected String userMoney;
	
	public String getProfitPlanID() {
		return profitPlanID;
	}
	public void setProfitPlanID(String profitPlanID) {
		this.profitPlanID = profitPlanID;
	}
	public String getHasParticipate() {
		return hasParticipate;
	}
	public void setHasParticipate(String hasParticipate) {
		this.hasParticipate = hasParticipate;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this page's
	 * contents.
	 */
	public List<ProfitPlanLottery> getProfitPlanLotteryList() {
		return profitPlanLotteryList;
	}
	/**
	 * Keeps the caller's reference as given, so later edits the caller makes to that list show
	 * through the getter.
	 */
	public void setProfitPlanLotteryList(
			List<ProfitPlanLottery> profitPlanLotteryList) {
		this.profitPlanLotteryList = profitPlanLotteryList;
	}
	public String getIssue() {
		return issue;
	}
	public void setIssue(String issue) {
		this.issue = issue;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getReward() {
		return reward;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getLast() {
		return last;
	}
	public void setLast(String last) {
		this.last = last;
	}
	public String getDevotion() {
		return devotion;
	}
	public void setDevotion(String devotion) {
		this.devotion = devotion;
	}
	public String getSetted() {
		return setted;
	}
	public void setSetted(String setted) {
		this.setted = setted;
	}
	public String getEnded() {
		return ended;
	}
	public void setEnded(String ended) {
		this.ended = ended;
	}
	public String getSaved() {
		return saved;
	}
	public void setSaved(String saved) {
		this.saved = saved;
	}
	public String getUserMoney() {
		return userMoney;
	}
	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}
	
	
	
}
