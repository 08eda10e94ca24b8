/*
 * Gathers one expert's profile with two lists of that expert's recommendations: past ones as
 * ExpertHisRecommend items and current ones as ExpertTodayRecommend items. It extends TResultSet.
 * The id is a primitive int, the summary figures are Strings, and both list setters store the
 * given list as is.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class ExpertRecommend extends TResultSet {
	/**
	 * Primitive int, so an expert id that was never set reads as 0 rather than null.
	 */
	protected int expertID;// 專家id
	protected String name;// 姓名
	protected String imgUrl;
	protected String attention;// 關注數
	protected String des;// 描述
	/**
	 * Kept as a String flag. last7Days and last30Days are stored whether or not it is set, so
	 * nothing here decides whether they are shown.
	 */
	protected String needDisplayWP;// 是否需要展示近7天&近30天
	protected String last7Days;// 近7天
	protected String last30Days;// 近30天
	protected String hasAttention;
	protected String continuousRight;// 連中幾場
	protected String continuousWrong;// 連錯幾場
	protected String recentlyResult;// 近七天成績
	protected String winRate;// 勝率
	/**
	 * Both lists are held by reference and may be null until set. The getters return them
	 * directly, so changes made through a getter alter this object.
	 */
	protected List<ExpertHisRecommend> iExpertHisRecommend;
	protected List<ExpertTodayRecommend> iExpertTodayRecommend;

	public int getExpertID() {
		return expertID;
	}

	public void setExpertID(int expertID) {
		this.expertID = expertID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getHasAttention() {
		return hasAttention;
	}

	public void setHasAttention(String hasAttention) {
		this.hasAttention = hasAttention;
	}

	public String getLast7Days() {
		return last7Days;
	}

	public void setLast7Days(String last7Days) {
		this.last7Days = last7Days;
	}

	public String getLast30Days() {
		return last30Days;
	}

	public void setLast30Days(String last30Days) {
		this.last30Days = last30Days;
	}

	public String getContinuousRight() {
		return continuousRight;
	}

	public void setContinuousRight(String continuousRight) {
		this.continuousRight = continuousRight;
	}

	public String getContinuousWrong() {
		return continuousWrong;
	}

	public void setContinuousWrong(String continuousWrong) {
		this.continuousWrong = continuousWrong;
	}

	public String getRecentlyResult() {
		return recentlyResult;
	}

	public void setRecentlyResult(String recentlyResult) {
		this.recentlyResult = recentlyResult;
	}

	public String getWinRate() {
		return winRate;
	}

	public void setWinRate(String winRate) {
		this.winRate = winRate;
	}

	public List<ExpertHisRecommend> getiExpertHisRecommend() {
		return iExpertHisRecommend;
	}

	/**
	 * Takes the list without copying it, so later changes to the caller's list are seen here.
	 */
	public void setiExpertHisRecommend(
			List<ExpertHisRecommend> iExpertHisRecommend) {
		this.iExpertHisRecommend = iExpertHisRecommend;
	}

	public List<ExpertTodayRecommend> getiExpertTodayRecommend() {
		return iExpertTodayRecommend;
	}

	public void setiExpertTodayRecommend(
			List<ExpertTodayRecommend> iExpertTodayRecommend) {
		this.iExpertTodayRecommend = iExpertTodayRecommend;
	}

	public String getNeedDisplayWP() {
		return needDisplayWP;
	}

	public void setNeedDisplayWP(String needDisplayWP) {
		this.needDisplayWP = needDisplayWP;
	}
}
