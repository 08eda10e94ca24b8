/*
 * Carries a subset of the match fields: key, both scores, the two description lines and the
 * match-state code, with the same names and notes as in MatchLiveDetailsPage. It extends
 * TResultSet and only stores strings through plain accessors.
 */
package com.solnotix.community.network.bean;

public class MatchLiveRefresh extends TResultSet {
    /**
     * Names the match these values belong to. Nothing in the class checks it against a page that
     * is already shown.
     */
    protected String matchKey;
    protected String matchHostScore;      //主队比分--比赛中使用
    protected String matchGuestScore;     //客队比分--比赛中使用
    protected String des1;                //天气预报--比赛中使用
    protected String des2;                //气温预报--比赛中使用
    /**
     * Kept as raw text like the scores. Read "1", "2" or "3" with equals.
     */
    protected String hasStart;       //此处判断比赛的状态：1 比赛前，类似点击详情
                                      // 2一般比赛中，类似点击比赛
                                      // 3，有“直播”，点击返回“体育直播节目”，应该就是正在直播的足球比赛吧。

    public String getMatchKey() {
        return matchKey;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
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


}
