/*
 * Carries the detail page for one match: team names, logos, rankings, scores, two description
 * lines, stored and start state, comment permission and a list of BBSComment entries. It extends
 * TResultSet and only holds values. Every status is a string code that callers interpret, so
 * compare with equals, not ==. MatchLiveDetailsPageV2 carries the same scalar fields without the
 * comment list.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class MatchLiveDetailsPage extends TResultSet {

    protected String matchKey;
    /**
     * The class does not check this value, so anything other than "0" or "1" passes through
     * unchanged.
     */
    protected String hasStored;           //是否已经是推荐典藏,如果已经是推荐的,判断是否跳到直播页面. 0:不是, 1:是
    protected String matchHost;           //主队名
    protected String matchGuest;          //客队名
    protected String imgUrlHost;          //主队logo
    protected String imgUrlGuest;         //客队logo
    protected String rankingHost;         //主队排名：暂时不用了
    protected String rankingGuest;        //客队排名：暂时不用了
    /**
     * Scores are strings, so "10" sorts before "9" as text. Convert them to numbers before
     * comparing or computing a goal difference, for example "2" and "1" giving 2 - 1 = 1.
     */
    protected String matchHostScore;      //主队比分--比赛中使用
    protected String matchGuestScore;     //客队比分--比赛中使用
    protected String des1;                //天气预报--比赛中使用
    protected String des2;                //气温预报--比赛中使用
    /**
     * This field is private where the others are protected, so subclasses reach it only through
     * getiBBSComment. The setter stores the caller's list by reference, and a list that was never
     * set stays null.
     */
    private List<BBSComment> iBBSComment;
    /**
     * Compare it as text. Only "1", "2" and "3" are described, and nothing stops other values.
     * MatchLiveRefresh has a field with the same name and the same codes.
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

    public List<BBSComment> getiBBSComment() {
        return iBBSComment;
    }

    public void setiBBSComment(List<BBSComment> iBBSComment) {
        this.iBBSComment = iBBSComment;
    }

    public String getHasStart() {
        return hasStart;
    }

    public void setHasStart(String hasStart) {
        this.hasStart = hasStart;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
