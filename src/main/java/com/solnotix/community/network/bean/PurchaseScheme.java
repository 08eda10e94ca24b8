/*
 * Holds one match scheme as fields: the two teams with their image addresses, rq, and two parallel
 * option groups (hasSPF with spfSp, spfRecommend and spfResult, and their fspf counterparts). It
 * also holds timing, pay, state, score, win and refund flags, the recommendation mode and the YP
 * group. It extends TResultSet, so it carries whatever that class declares as well. Every accessor
 * only reads or writes one field, and expertID is the only field that is not a String.
 */
package com.solnotix.community.network.bean;

public class PurchaseScheme extends TResultSet{

	/**
	 * A String key with no format enforced here; it is null until setMatchSchemeKey runs.
	 */
	protected String matchSchemeKey;
	protected String name;
	protected String imgUrl;
	protected String matchHost;
	protected String matchGuest;
	protected String imgUrlHost;
	protected String imgUrlGuest;
	protected String rq;
	/**
	 * hasSPF and hasFSPF head two parallel groups. spfSp, spfRecommend and spfResult pair with the
	 * first, and fspfSp, fspfRecommend and fspfResult with the second, so keep the groups in step
	 * when adding a field.
	 */
	protected String hasSPF;
	protected String hasFSPF;
	/**
	 * Because expertID is a primitive int, an unset value reads as 0, not null, and cannot be told
	 * apart from an explicit 0.
	 */
	protected int expertID;
	protected String spfRecommend;
	protected String fspfRecommend;
	protected String spfResult;
	protected String fspfResult;
	protected String hasRefund;
	/**
	 * leftTime and rightTime are stored as text, with no parsing and no check that one comes
	 * before the other.
	 */
	protected String leftTime;
	protected String rightTime;
	protected String pay;
	protected String spfSp;
	protected String fspfSp;
	/**
	 * state, score and hasWin are free text, like the flags, so callers compare strings rather
	 * than enums or booleans.
	 */
	protected String state;
	protected String score;
	protected String hasWin;
	//推荐方式
	protected String recommendMode;
	
	//预判数据
	protected String YPSp;
	/**
	 * Like YPSp above, these YP fields start with capitals, and their setters assign them without
	 * the this prefix.
	 */
	protected String YPRecommend;
	protected String YPDes;
	protected String YPResult;
	
	/**
	 * The only accessors that take and return int; all other accessors in this class use String.
	 */
	public int getExpertID() {
		return expertID;
	}
	public void setExpertID(int expertID) {
		this.expertID = expertID;
	}
	public String getMatchSchemeKey() {
		return matchSchemeKey;
	}
	public void setMatchSchemeKey(String matchSchemeKey) {
		this.matchSchemeKey = matchSchemeKey;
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
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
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
	public String getSpfRecommend() {
		return spfRecommend;
	}
	public void setSpfRecommend(String spfRecommend) {
		this.spfRecommend = spfRecommend;
	}
	public String getFspfRecommend() {
		return fspfRecommend;
	}
	public void setFspfRecommend(String fspfRecommend) {
		this.fspfRecommend = fspfRecommend;
	}
	public String getSpfResult() {
		return spfResult;
	}
	public void setSpfResult(String spfResult) {
		this.spfResult = spfResult;
	}
	public String getFspfResult() {
		return fspfResult;
	}
	public void setFspfResult(String fspfResult) {
		this.fspfResult = fspfResult;
	}
	public String getHasRefund() {
		return hasRefund;
	}
	public void setHasRefund(String hasRefund) {
		this.hasRefund = hasRefund;
	}
	public String getLeftTime() {
		return leftTime;
	}
	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}
	public String getRightTime() {
		return rightTime;
	}
	public void setRightTime(String rightTime) {
		this.rightTime = rightTime;
	}
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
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
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getHasWin() {
		return hasWin;
	}
	public void setHasWin(String hasWin) {
		this.hasWin = hasWin;
	}
	public String getRecommendMode() {
		return recommendMode;
	}
	public void setRecommendMode(String recommendMode) {
		this.recommendMode = recommendMode;
	}
	public String getYPSp() {
		return YPSp;
	}
	/**
	 * The parameter is the lower-case ypSp, so the unqualified YPSp on the left is the field.
	 * Renaming the parameter to YPSp would shadow the field and turn this into a self-assignment
	 * that stores nothing, and the same holds for the other three YP setters.
	 */
	public void setYPSp(String ypSp) {
		YPSp = ypSp;
	}

	public String getYPRecommend() {
		return YPRecommend;
	}

	public void setYPRecommend(String ypRecommend) {
		YPRecommend = ypRecommend;
	}
	public String getYPDes() {
		return YPDes;
	}
	public void setYPDes(String ypDes) {
		YPDes = ypDes;
	}
	public String getYPResult() {
		return YPResult;
	}
	public void setYPResult(String ypResult) {
		YPResult = ypResult;
	}
}
