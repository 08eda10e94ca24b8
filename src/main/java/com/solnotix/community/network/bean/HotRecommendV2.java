/*
 * Describes one expert recommendation card: the expert, the match with both teams and logos, the
 * reasoning, recent results, purchase state and play mode. Nothing is parsed or checked. Every
 * value except expertID is kept as the text it was set to, and each field has a plain getter and
 * setter. Unlike HotRecommendList it does not extend TResultSet.
 */
package com.solnotix.community.network.bean;

public class HotRecommendV2 {

    /**
     * This is a primitive int, so an instance whose id was never set reports 0 rather than null. A
     * caller cannot tell a missing id from a real id of 0.
     */
    protected int expertID;     //专家id,跳转到专家的预测列表
    /**
     * The amount stays a string, so parse it before doing arithmetic or comparing amounts. As
     * text, "1000" sorts before "500", while as numbers 1000 is larger.
     */
    protected String money;     //总收入或充值金额,单位为元
    protected String imgUrl;    //专家头像路径
    protected String rate;      //胜率
    protected String expertName;//专家名字
    /**
     * The purchase codes are strings, so branch with equals("2") and not ==. Codes 0 and 1 both
     * lead to the purchase screen and differ only in whether the check has already run. The class
     * stores any value, including one outside 0 to 3, without checking it.
     */
    protected String hasBuy;    //0:未购买,"Recommend检查到未购买状态",跳内购界面
                                //    1:未购买,"Recommend检查到证据的购买状态",已经有检查过,跳内购界面
                                //    2:购买过,跳第二个接口
                                //    3:自由留言,跳自由留言界面
    protected String matchHost; //比赛主队名
    protected String matchGuest;//比赛客队
    protected String imgUrlHost;//主队logo
    protected String imgUrlGuest;//客队logo
    protected String recommendTime;//推荐时间  6月29 18:30
    /**
     * Like leagueMatches below, this is absent for free-message entries (hasBuy "3"), so it may be
     * null or empty; guard it before display.
     */
    protected String recommendSession;//推荐的开奖期号:自由留言没有
    protected String leagueMatches;//赛事:自由留言没有
    protected String reason;    //理由
    protected String commentPeople;//评论人数
    /**
     * Kept as one raw string. This class never splits it into single result codes.
     */
    protected String recentlyResult;  //最近结果  1，0，-1,2
    protected String recentlyWinImgFlag; //连红标记
    /**
     * Compare it as text, like hasBuy. A value outside "0" to "5" has no entry in the mapping
     * above and is still stored unchanged.
     */
    protected String recommendMode;     //推荐玩法：0-全部，1-胜平负，2-让球胜平负，3-比分，4-进球总数，5-半全场
    public int getExpertID() {
        return expertID;
    }

    public void setExpertID(int expertID) {
        this.expertID = expertID;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(String hasBuy) {
        this.hasBuy = hasBuy;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCommentPeople() {
        return commentPeople;
    }

    public void setCommentPeople(String commentPeople) {
        this.commentPeople = commentPeople;
    }

    public String getRecentlyResult() {
        return recentlyResult;
    }

    public void setRecentlyResult(String recentlyResult) {
        this.recentlyResult = recentlyResult;
    }

    public String getRecentlyWinImgFlag() {
        return recentlyWinImgFlag;
    }

    public void setRecentlyWinImgFlag(String recentlyWinImgFlag) {
        this.recentlyWinImgFlag = recentlyWinImgFlag;
    }

    public String getRecommendMode() {
        return recommendMode;
    }

    public void setRecommendMode(String recommendMode) {
        this.recommendMode = recommendMode;
    }


}
