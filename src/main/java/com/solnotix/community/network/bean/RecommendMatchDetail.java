/*
 * Holds the detail of one recommended match as a flat data bean on top of TResultSet. It carries
 * expert fields, host and guest team fields, the spf, fspf and YP recommendation, sp and result
 * strings, vote and support strings, and two lists of BBSComment and BBSImage. Each accessor reads
 * or writes a single field with no validation, conversion or default, so whatever a setter
 * receives, including null, is what the matching getter returns. Fields share no state and the
 * accessors can be called in any order.
 */
package com.solnotix.community.network.bean;

import java.util.List;

/**
 * Most fields are protected, so subclasses and classes in this package can read them directly
 * without the accessors; the two lists are private and reachable only through their accessors.
 */
public class RecommendMatchDetail extends TResultSet{
	protected String attentionPeople;
	protected String commentSun;
	protected String curYPDes;
	protected String curYPSp;
	protected String curlift;
	/**
	 * expertId and recommendMatchID are the only Integer fields and every other scalar is a
	 * String; an unset Integer reads as null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	protected Integer expertId;
	protected String expertImgUrl;
	protected String expertName;
	protected String fspfRecommend;
	protected String fspfResult;
	protected String fspfSp;
	/**
	 * The has and is flags are Strings rather than booleans, so callers compare text, and an unset
	 * flag is null rather than false.
	 */
	protected String hasAttention;
	protected String hasBuy;
	protected String hasEnd;
	protected String hasFSPF;
	protected String hasSPF;
	protected String hasVoteAuth;
	protected String hasWin;
	protected String imgUrlGuest;
	protected String imgUrlHost;
	protected String isExpertRecommend;
	protected String leagueMatches;
	protected String matchFlag;
	protected String matchGuest;
	protected String matchHost;
	protected String myVoteAuth;
	protected String reason;
	protected Integer recommendMatchID;
	protected String recommendMode;
	protected String recommendSession;
	protected String recommendTime;
	protected String rq;
	protected String score;
	protected String showPrompt;
	protected String spfRecommend;
	protected String spfResult;
	protected String spfSp;
	protected String state;
	protected String supportFlat;
	protected String supportLose;
	protected String supportWin;
	
	protected String YPSp;
	protected String YPRecommend;
	protected String YPDes;
	protected String YPResult;
	
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
	 * object.
	 */
	public List<BBSImage> getiBBSImage() {
		return iBBSImage;
	}

	/**
	 * Keeps the caller's list reference; null is accepted and is later returned by getiBBSImage.
	 */
	public void setiBBSImage(List<BBSImage> iBBSImage) {
		this.iBBSImage = iBBSImage;
	}

	/**
	 * Unlike the other fields these two lists are private; declaring them after the accessors that
	 * use them has no effect in Java.
	 */
	private List<BBSComment> iBBSComment;

	private List<BBSImage> iBBSImage;
	
	/**
	 * Returns null when no ID has been set; there is no default.
	 */
	public Integer getRecommendMatchID(){
		return recommendMatchID;
	}
	
	public void setRecommendMatchID( Integer recommendMatchID){
		this.recommendMatchID = recommendMatchID;
	}
	
	public String getIsExpertRecommend(){
		return isExpertRecommend;
	}
	
	public void setIsExpertRecommend(String isExpertRecommend){
		this.isExpertRecommend = isExpertRecommend;
	}
	
	public String getExpertName(){
		return expertName;
	}
	
	public void setExpertName(String expertName){
		this.expertName = expertName;
	}
	
	public Integer getExpertId(){
		return expertId;
	}
	
	public void setExpertId(Integer expertId){
		this.expertId = expertId;
	}
	
	public String getExpertImgUrl(){
		return expertImgUrl;
	}
	
	public void setExpertImgUrl(String expertImgUrl){
		this.expertImgUrl = expertImgUrl;
	}
	
	public String getHasAttention(){
		return hasAttention;
	}
	
	public void setHasAttention(String hasAttention){
		this.hasAttention = hasAttention;
	}
	
	public String getAttentionPeople(){
		return attentionPeople;
	}
	
	public void setAttentionPeople(String attentionPeople){
		this.attentionPeople = attentionPeople;
	}
	
	public String getMatchHost(){
		return matchHost;
	}
	
	public void setMatchHost(String matchHost){
		this.matchHost = matchHost;
	}
	
	public String getMatchGuest(){
		return matchGuest;
	}
	
	public void setMatchGuest(String matchGuest){
		this.matchGuest = matchGuest;
	}
	
	public String getImgUrlHost(){
		return imgUrlHost;
	}
	
	public void setImgUrlHost(String imgUrlHost){
		this.imgUrlHost = imgUrlHost;
	}
	
	public String getImgUrlGuest(){
		return imgUrlGuest;
	}
	
	public void setImgUrlGuest(String imgUrlGuest){
		this.imgUrlGuest = imgUrlGuest;
	}
	
	/**
	 * recommendTime is kept as raw text; nothing here parses it or checks its format.
	 */
	public String getRecommendTime(){
		return recommendTime;
	}
	
	public void setRecommendTime(String recommendTime){
		this.recommendTime = recommendTime;
	}
	
	
	
	public String getRecommendSession(){
		return recommendSession;
	}
	
	public void setRecommendSession(String recommendSession){
		this.recommendSession = recommendSession;
	}
	
	public String getLeagueMatches(){
		return leagueMatches;
	}
	
	public void setLeagueMatches(String leagueMatches){
		this.leagueMatches = leagueMatches;
	}
	
	public String getRq(){
		return rq;
	}
	
	public void setRq(String rq){
		this.rq = rq;
	}
	
	public String getSpfSp(){
		return spfSp;
	}
	
	public void setSpfSp(String spfSp){
		this.spfSp = spfSp;
	}
	
	public String getFspfSp(){
		return fspfSp;
	}
	
	public void setFspfSp(String fspfSp){
		this.fspfSp = fspfSp;
	}
	
	/**
	 * hasSPF and hasFSPF are separate from spfRecommend and fspfRecommend; setting a
	 * recommendation does not change its flag, and nothing here ties the two together.
	 */
	public String getHasSPF(){
		return hasSPF;
	}
	
	public void setHasSPF(String hasSPF){
		this.hasSPF = hasSPF;
	}
	
	public String getHasFSPF(){
		return hasFSPF;
	}
	
	public void setHasFSPF(String hasFSPF){
		this.hasFSPF = hasFSPF;
	}
	
	public String getReason(){
		return reason;
	}
	
	public void setReason(String reason){
		this.reason = reason;
	}
	
	public String getSpfRecommend(){
		return spfRecommend;
	}
	
	public void setSpfRecommend(String spfRecommend){
		this.spfRecommend = spfRecommend;
	}
	
	public String getFspfRecommend(){
		return fspfRecommend;
	}
	
	public void setFspfRecommend(String fspfRecommend){
		this.fspfRecommend = fspfRecommend;
	}
	
	/**
	 * supportWin, supportFlat and supportLose are three independent strings; no total or ratio is
	 * computed from them here.
	 */
	public String getSupportWin(){
		return supportWin;
	}
	
	public void setSupportWin(String supportWin){
		this.supportWin = supportWin;
	}
	
	public String getSupportFlat(){
		return supportFlat;
	}
	
	public void setSupportFlat(String supportFlat){
		this.supportFlat = supportFlat;
	}
	
	public String getSupportLose(){
		return supportLose;
	}
	
	public void setSupportLose(String supportLose){
		this.supportLose = supportLose;
	}
	
	public String getHasVoteAuth(){
		return hasVoteAuth;
	}
	
	public void setHasVoteAuth(String hasVoteAuth){
		this.hasVoteAuth = hasVoteAuth;
	}
	
	/**
	 * Like getiBBSImage, hands back the stored list reference, or null if setiBBSComment was never
	 * called.
	 */
	public List<BBSComment> getiBBSComment(){
		return iBBSComment;
	}
	
	public void setiBBSComment(List<BBSComment> iBBSComment){
		this.iBBSComment = iBBSComment;
	}
	
	public String getMyVoteAuth(){
		return myVoteAuth;
	}
	
	public void setMyVoteAuth(String myVoteAuth){
		this.myVoteAuth = myVoteAuth;
	}
	
	public String getMatchFlag(){
		return matchFlag;
	}
	
	public void setMatchFlag(String matchFlag){
		this.matchFlag = matchFlag;
	}
	
	public String getCommentSun(){
		return commentSun;
	}
	
	public void setCommentSun(String commentSun){
		this.commentSun = commentSun;
	}
	
	public String getHasEnd(){
		return hasEnd;
	}
	
	public void setHasEnd(String hasEnd){
		this.hasEnd = hasEnd;
	}
	
	public String getHasBuy(){
		return hasBuy;
	}
	
	public void setHasBuy(String hasBuy){
		this.hasBuy = hasBuy;
	}
	
	public String getState(){
		return state;
	}
	
	public void setState(String state){
		this.state = state;
	}
	
	public String getScore(){
		return score;
	}
	
	public void setScore(String score){
		this.score = score;
	}
	
	/**
	 * spfResult, fspfResult and YPResult are stored apart from their recommendations, and hasWin
	 * is its own field, not derived by comparing them.
	 */
	public String getSpfResult(){
		return spfResult;
	}
	
	public void setSpfResult(String spfResult){
		this.spfResult = spfResult;
	}
	
	public String getFspfResult(){
		return fspfResult;
	}
	
	public void setFspfResult(String fspfResult){
		this.fspfResult = fspfResult;
	}
	
	public String getHasWin(){
		return hasWin;
	}
	
	public void setHasWin(String hasWin){
		this.hasWin = hasWin;
	}
	
	public String getRecommendMode(){
		return recommendMode;
	}
	
	public void setRecommendMode(String recommendMode){
		this.recommendMode = recommendMode;
	}

	public String getYPSp() {
		return YPSp;
	}

	/**
	 * The parameter is named ypSp so that the bare YPSp refers to the field; renaming the
	 * parameter to YPSp would make this line assign the parameter to itself and leave the field
	 * unset.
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

	/**
	 * curYPSp and curYPDes are kept apart from YPSp and YPDes; setting one pair never updates the
	 * other.
	 */
	public String getCurYPSp() {
		return curYPSp;
	}

	public void setCurYPSp(String curYPSp) {
		this.curYPSp = curYPSp;
	}

	public String getCurYPDes() {
		return curYPDes;
	}

	public void setCurYPDes(String curYPDes) {
		this.curYPDes = curYPDes;
	}

	public String getCurlift() {
		return curlift;
	}

	public void setCurlift(String curlift) {
		this.curlift = curlift;
	}

	public String getShowPrompt() {
		return showPrompt;
	}

	public void setShowPrompt(String showPrompt) {
		this.showPrompt = showPrompt;
	}
	

}
