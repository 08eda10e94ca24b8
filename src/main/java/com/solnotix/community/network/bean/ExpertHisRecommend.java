/*
 * Records one past recommendation from an expert together with how the match turned out: league
 * and sides, the score split into host and guest parts, recommendation values for the spf, fspf
 * and YP groups, and the result fields for them. It extends TResultSet and adds only String fields
 * with plain getters and setters. Every number or flag therefore arrives as text that callers must
 * parse or compare.
 */
package com.solnotix.community.network.bean;

public class ExpertHisRecommend extends TResultSet {
	protected String league;
	protected String matchID;
	protected String matchHost;
	protected String matchGuest;
	/**
	 * scoreHost and scoreGuest are separate from score further down. Each is set on its own, and
	 * none is derived from the others.
	 */
	protected String scoreHost;
	protected String scoreGuest;
	protected String time;
	protected String hasWin;
	protected String matchFlag;
	protected String hasFSPF;
	protected String fspfSp;
	protected String fspfRecommend;
	/**
	 * Each has-flag is set independently of the values in its group, and no setter here checks one
	 * against the other.
	 */
	protected String hasSPF;
	protected String rq;
	protected String spfSp;
	protected String spfRecommend;
	protected String hasBuy;
	protected String recommendMode;
	/**
	 * The YP fields begin with capitals while their setters take lower-case parameter names, which
	 * is why those setters assign without this.
	 */
	protected String YPSp;
	protected String YPRecommend;
	protected String YPDes;
	protected String state;
	protected String score;
	protected String spfResult;
	protected String fspfResult;

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public String getMatchID() {
		return matchID;
	}

	public void setMatchID(String matchID) {
		this.matchID = matchID;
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

	public String getScoreHost() {
		return scoreHost;
	}

	public void setScoreHost(String scoreHost) {
		this.scoreHost = scoreHost;
	}

	public String getScoreGuest() {
		return scoreGuest;
	}

	public void setScoreGuest(String scoreGuest) {
		this.scoreGuest = scoreGuest;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHasWin() {
		return hasWin;
	}

	public void setHasWin(String hasWin) {
		this.hasWin = hasWin;
	}

	public String getMatchFlag() {
		return matchFlag;
	}

	public void setMatchFlag(String matchFlag) {
		this.matchFlag = matchFlag;
	}

	public String getHasFSPF() {
		return hasFSPF;
	}

	public void setHasFSPF(String hasFSPF) {
		this.hasFSPF = hasFSPF;
	}

	public String getFspfSp() {
		return fspfSp;
	}

	public void setFspfSp(String fspfSp) {
		this.fspfSp = fspfSp;
	}

	public String getFspfRecommend() {
		return fspfRecommend;
	}

	public void setFspfRecommend(String fspfRecommend) {
		this.fspfRecommend = fspfRecommend;
	}

	public String getHasSPF() {
		return hasSPF;
	}

	public void setHasSPF(String hasSPF) {
		this.hasSPF = hasSPF;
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

	public String getSpfRecommend() {
		return spfRecommend;
	}

	public void setSpfRecommend(String spfRecommend) {
		this.spfRecommend = spfRecommend;
	}

	public String getHasBuy() {
		return hasBuy;
	}

	public void setHasBuy(String hasBuy) {
		this.hasBuy = hasBuy;
	}

	public String getRecommendMode() {
		return recommendMode;
	}

	public void setRecommendMode(String recommendMode) {
		this.recommendMode = recommendMode;
	}

	/**
	 * Under the JavaBeans naming rule, a name after get whose first two letters are capitals keeps
	 * its case, so this property is YPSp, not yPSp.
	 */
	public String getYPSp() {
		return YPSp;
	}

	/**
	 * The parameter ypSp differs in case from the field YPSp, so the bare assignment reaches the
	 * field and not the parameter.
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
}
