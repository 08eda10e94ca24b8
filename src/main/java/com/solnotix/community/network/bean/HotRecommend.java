/*
 * Holds one recommended match as plain String properties with pass-through getters and setters, no
 * validation, and null for anything unset. It extends nothing but Object and is not Serializable,
 * so unlike ExpertTodayRecommend it cannot be passed where a TResultSet is expected. Many of its
 * fields repeat ExpertTodayRecommend's, yet the two types share no code, so a value has to be
 * copied across field by field.
 */
package com.solnotix.community.network.bean;

/**
 * @Filename com.solnotix.community.network.bean.HotRecommend.java
 */
public class HotRecommend {

    /**
     * type is free-form text; nothing here limits it to a set of values or branches on it.
     */
    protected String type;
    /**
     * leagueMatches and recommendTime do not match ExpertTodayRecommend's league and time field
     * names, so a copy between the two classes that pairs fields by name would skip these.
     */
    protected String leagueMatches;
    protected String recommendTime;
    protected String recommendSession;

    /**
     * hasBuy, matchFlag and money keep whatever text the setters receive; money is not parsed, so
     * an empty or non-numeric value only causes trouble where a caller converts it.
     */
    protected String hasBuy;
    protected String matchFlag;
    protected String money;

    protected String matchHost;
    protected String matchGuest;
    protected String imgUrlHost;
    protected String imgUrlGuest;

    protected String reason;

    protected String rq;
    protected String spfSp;
    protected String fspfSp;

    /**
     * hasSPF and hasFSPF are separate text fields beside spfRecommend and fspfRecommend; nothing
     * here ties a flag to its recommendation, so a recommendation can be set while its flag is
     * still null.
     */
    protected String hasSPF;
    protected String hasFSPF;
    protected String spfRecommend;
    protected String fspfRecommend;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getLeagueMatches() {
        return leagueMatches;
    }

    public void setLeagueMatches(String leagueMatches) {
        this.leagueMatches = leagueMatches;
    }

    public String getHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(String hasBuy) {
        this.hasBuy = hasBuy;
    }

    public String getMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
