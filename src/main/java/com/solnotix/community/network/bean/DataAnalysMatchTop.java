/*
 * Holds the header of one recommended match: the two sides with their images and ranking text, the
 * date and time as separate Strings, and flags such as hasStored. It extends TResultSet and adds
 * only fields with matching getters and setters.
 */
package com.solnotix.community.network.bean;

public class DataAnalysMatchTop  extends TResultSet{
	protected String matchKey;//赛事key-非必传
	/**
	 * Boxed Integer, null until set, so reading it as an int before a setter has run throws a
	 * NullPointerException.
	 */
	protected Integer matchRecommendID;// id
	protected String matchHost;
	protected String matchGuest;
	protected String imgUrlHost;
	protected String imgUrlGuest;
	protected String rankingHost; //主场积分排名
	protected String rankingGuest; //客场积分排名
	/**
	 * Date and time are kept as two separate strings, so code that needs a single moment must join
	 * and parse them itself.
	 */
	protected String date;// 赛事日期
	protected String time;// 赛事时间
	protected String hasStored;//是否加入收藏
	protected String reply;
	public String getMatchKey() {
		return matchKey;
	}
	public void setMatchKey(String matchKey) {
		this.matchKey = matchKey;
	}
	public Integer getMatchRecommendID() {
		return matchRecommendID;
	}
	public void setMatchRecommendID(Integer matchRecommendID) {
		this.matchRecommendID = matchRecommendID;
	}
	public String getMatchHost() {
		return matchHost;
	}
	public void setMatchHost(String matchHost) {
		this.matchHost = matchHost;
	}
	public String getMatchGuest() {
		return matchGuest;
	}
	public void setMatchGuest(String matchGuest) {
		this.matchGuest = matchGuest;
	}
	public String getImgUrlHost() {
		return imgUrlHost;
	}
	public void setImgUrlHost(String imgUrlHost) {
		this.imgUrlHost = imgUrlHost;
	}
	public String getImgUrlGuest() {
		return imgUrlGuest;
	}
	public void setImgUrlGuest(String imgUrlGuest) {
		this.imgUrlGuest = imgUrlGuest;
	}
	public String getRankingHost() {
		return rankingHost;
	}
	public void setRankingHost(String rankingHost) {
		this.rankingHost = rankingHost;
	}
	public String getRankingGuest() {
		return rankingGuest;
	}
	public void setRankingGuest(String rankingGuest) {
		this.rankingGuest = rankingGuest;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getHasStored() {
		return hasStored;
	}
	public void setHasStored(String hasStored) {
		this.hasStored = hasStored;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	
	
}
