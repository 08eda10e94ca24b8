/*
 * Holds one match with its recommendation and outcome data: league and session text, key, teams
 * and imgUrl fields, rq, the SPF and FSPF flags, picks, sp values and results, plus hasEnd, state
 * and score. Every field is a string with a plain getter and setter, so nothing is parsed, checked
 * or defaulted, and each value reads null until set. No field depends on another, and a flag does
 * not gate the values beside it, so callers must check each one themselves.
 */
package com.solnotix.community.network.bean;

public class MySaveMatch {
    
    /**
     * Fields are protected, so code in this package or a subclass can change them without going
     * through the setters.
     */
    protected String leagueMatches;
    protected String recommendTime;
    protected String recommendSession;
    protected String matchKey;
    protected String matchHost;
    protected String matchGuest;
    protected String imgUrlHost;
    protected String imgUrlGuest;
    
    /**
     * rq is kept as raw text and is not applied to score or to the result fields anywhere in this
     * class.
     */
    protected String rq;
    protected String hasSPF;// 是否包含胜平负
    protected String spfRecommend;
    protected String fspfRecommend;
    protected String spfSp;
    protected String fspfSp;
    /**
     * Independent of hasSPF: either flag may hold any value, and changing one clears none of the
     * recommendation or sp fields.
     */
    protected String hasFSPF;
    
    /**
     * No rule ties the results to hasEnd or state, so a result may be non-null whatever those two
     * hold.
     */
    protected String spfResult;
    protected String fspfResult;
    protected String hasEnd;
    protected String state;
    protected String score;
    
    /**
     * Accessors do not follow field order: matchKey and the team fields come before recommendTime
     * and leagueMatches.
     */
    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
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

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public String getRecommendSession() {
        return recommendSession;
    }

    public void setRecommendSession(String recommendSession) {
        this.recommendSession = recommendSession;
    }

    public String getLeagueMatches() {
        return leagueMatches;
    }

    public void setLeagueMatches(String leagueMatches) {
        this.leagueMatches = leagueMatches;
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

    public String getHasEnd() {
        return hasEnd;
    }

    public void setHasEnd(String hasEnd) {
        this.hasEnd = hasEnd;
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

    /**
     * Score is one string, not separate host and guest numbers.
     */
    public void setScore(String score) {
        this.score = score;
    }
}
