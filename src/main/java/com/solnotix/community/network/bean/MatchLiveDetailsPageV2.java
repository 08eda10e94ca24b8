/*
 * Holds the same match-detail values as MatchLiveDetailsPage minus the BBSComment list: team
 * names, logos, rankings, scores, two description lines, stored state, match state and comment
 * permission. It extends TResultSet and adds only plain fields with getters and setters. Every
 * value is kept as a string.
 */
package com.solnotix.community.network.bean;

public class MatchLiveDetailsPageV2 extends TResultSet {

    protected String matchKey;
    /**
     * The rule in this comment is not enforced by the bean. Whatever code the setter receives is
     * stored as is.
     */
    protected String hasStored;           //是否已经是推荐典藏,如果已经是推荐的,则不能典藏. 0:不是, 1:是
    protected String matchHost;           //主队名
    protected String matchGuest;          //客队名
    protected String imgUrlHost;          //主队logo
    protected String imgUrlGuest;         //客队logo
    /**
     * Rankings are strings, so rank "10" sorts before "9" as text. Parse them before ordering
     * teams.
     */
    protected String rankingHost;         //主队排名
    protected String rankingGuest;        //客队排名
    protected String matchHostScore;      //主队比分--比赛中使用
    protected String matchGuestScore;     //客队比分--比赛中使用
    /**
     * Nothing here clears des1 or des2 when hasStart changes. They keep whatever value was last
     * set.
     */
    protected String des1;                //天气预报--比赛中使用
    protected String des2;                //气温预报--比赛中使用
    /**
     * This is a plain string with no validation, so an unlisted code such as "4" is stored
     * unchanged.
     */
    protected String hasStart;       //此处判断比赛的状态：1 比赛前，类似点击详情
                                      // 2一般比赛中，类似点击比赛
                                      // 3，有“直播”，点击返回“体育直播节目”，应该就是正在直播的足球比赛吧。
    protected String reply;           //能否评论 “id”:"0"->不能 ；"id”:"1"->能，"id":"2"->不能并提示"paurl"内容


    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public String getHasStored() {
        return hasStored;
    }

    public void setHasStored(String hasStored) {
        this.hasStored = hasStored;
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

    public String getMatchHostScore() {
        return matchHostScore;
    }

    public void setMatchHostScore(String matchHostScore) {
        this.matchHostScore = matchHostScore;
    }

    public String getMatchGuestScore() {
        return matchGuestScore;
    }

    public void setMatchGuestScore(String matchGuestScore) {
        this.matchGuestScore = matchGuestScore;
    }

    public String getDes1() {
        return des1;
    }

    public void setDes1(String des1) {
        this.des1 = des1;
    }

    public String getDes2() {
        return des2;
    }

    public void setDes2(String des2) {
        this.des2 = des2;
    }


    public String getHasStart() {
        return hasStart;
    }

    public void setHasStart(String hasStart) {
        this.hasStart = hasStart;
    }

    /**
     * The permission is a single code string. The field's comment mentions showing a message for
     * "2", but this class has no field holding that message.
     */
    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
