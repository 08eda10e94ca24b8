/*
 * Carries the detail of one analysed match: the two sides and their images, the rq and sp text
 * values, the support figures, several flags and the list of comments attached to it. It extends
 * TResultSet, so whatever that base class holds travels with these fields. Every field is a String
 * except the comment list, and every setter stores its argument unchanged.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * @description 數據詳情
 */
public class DataAnalysMatch extends TResultSet {
	protected String matchHost;
	protected String matchGuest;
	protected String imgUrlHost;
	protected String imgUrlGuest;
	protected String recommendTime;// 開奖时间
	protected String rq;// rq值
	protected String spfSp;// 胜平负sp值
	protected String fspfSp;// 非胜平负sp值
	protected String hasSPF;// 是否有SPF源数据(Y/N)
	protected String hasFSPF;// 是否有FSPF源数据(Y/N)
	protected String matchKey;// 赛事key,
	/**
	 * The three support fields are separate Strings, so any total or percentage across them has to
	 * be parsed and computed by the caller.
	 */
	protected String supportWin;// 支持主胜
	protected String supportFlat;// 支持平局
	protected String supportLose;// 支持客负
	protected String hasVoteAuth;
	protected String myVoteAuth;
	/**
	 * Held as text alongside iBBSComment, and nothing here ties its value to the size of that
	 * list.
	 */
	protected String commentSun;
	protected String hasEnd;
	/**
	 * Private, unlike the protected fields above, so subclasses reach it only through
	 * getiBBSComment and setiBBSComment.
	 */
	private List<BBSComment> iBBSComment;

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

	public String getRecommendTime() {
		return recommendTime;
	}

	public void setRecommendTime(String recommendTime) {
		this.recommendTime = recommendTime;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getSpfSp() {
		return spfSp;
	}

	public void setSpfSp(String spfSp) {
		this.spfSp = spfSp;
	}

	public String getFspfSp() {
		return fspfSp;
	}

	public void setFspfSp(String fspfSp) {
		this.fspfSp = fspfSp;
	}

	public String getHasSPF() {
		return hasSPF;
	}

	public void setHasSPF(String hasSPF) {
		this.hasSPF = hasSPF;
	}

	public String getHasFSPF() {
		return hasFSPF;
	}

	public void setHasFSPF(String hasFSPF) {
		this.hasFSPF = hasFSPF;
	}

	public String getMatchKey() {
		return matchKey;
	}

	public void setMatchKey(String matchKey) {
		this.matchKey = matchKey;
	}

	public String getSupportWin() {
		return supportWin;
	}

	public void setSupportWin(String supportWin) {
		this.supportWin = supportWin;
	}

	public String getSupportFlat() {
		return supportFlat;
	}

	public void setSupportFlat(String supportFlat) {
		this.supportFlat = supportFlat;
	}

	public String getSupportLose() {
		return supportLose;
	}

	public void setSupportLose(String supportLose) {
		this.supportLose = supportLose;
	}

	public String getHasVoteAuth() {
		return hasVoteAuth;
	}

	public void setHasVoteAuth(String hasVoteAuth) {
		this.hasVoteAuth = hasVoteAuth;
	}

	public String getMyVoteAuth() {
		return myVoteAuth;
	}

	public void setMyVoteAuth(String myVoteAuth) {
		this.myVoteAuth = myVoteAuth;
	}

	public String getCommentSun() {
		return commentSun;
	}

	public void setCommentSun(String commentSun) {
		this.commentSun = commentSun;
	}

	public String getHasEnd() {
		return hasEnd;
	}

	public void setHasEnd(String hasEnd) {
		this.hasEnd = hasEnd;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this object's state.
	 */
	public List<BBSComment> getiBBSComment() {
		return iBBSComment;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show
	 * through getiBBSComment; a null argument is kept as null.
	 */
	public void setiBBSComment(List<BBSComment> iBBSComment) {
		this.iBBSComment = iBBSComment;
	}

}
