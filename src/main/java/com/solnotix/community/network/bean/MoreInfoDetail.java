/*
 * Holds one entry of the extra-info sections as a single flat type. matchFlag names the kind of
 * entry, and the block comments mark which fields belong only to one kind: type for strength
 * matchups, the expert block for expert picks, timelyWebUrl for timely news. Fields of other kinds
 * stay null unless set. Values are strings except infoID, and each field has a plain getter and
 * setter.
 */
package com.solnotix.community.network.bean;

public class MoreInfoDetail {
    /**
     * The codes are strings, so read them with equals. For example, "3" marks an entry whose
     * expert-recommendation fields below are the relevant ones.
     */
    protected String matchFlag;   //0实力对决 1赛事爆料 2庄家初盘 3专家推荐 4即时消息
    /**
     * This is a boxed Integer, so an unset id is null, and unboxing it into an int throws
     * NullPointerException.
     */
    protected Integer infoID;       //id

    /**实力对决 独有**/
    protected String type;          //比赛状态 1:即将开赛 2:火热进行中

    /**专家推荐 独有**/
    protected String leftImgUrl;//专家头像路径
    protected String rate;      //专家胜率
    /**
     * This field is a label and continuousNum is a count, for example a streak label with "5". The
     * class does not check that the two agree.
     */
    protected String continuous;//连红描述 如:连红 或 连黑
    protected String continuousNum;//连红或连黑次数 如:5
    protected String des;       //专家理由
    protected String matchHost; //主队
    protected String matchGuest;//客队
    protected String imgUrlHost;//主队logo
    protected String imgUrlGuest;//客队logo
    protected String expertRecommend;    //专家预测//expertRecommend 胜负 平 胜负 平
    /**
     * Both this field and expertRecommend stay plain strings. This class does not split them or
     * pair their parts.
     */
    protected String recommendPercent;//expertRecommend所对应的百分比
    protected String recommendTime;//推荐时间  6月29 18:30
    protected String recommendSession;//推荐的开奖期号


    public Integer getInfoID() {
        return infoID;
    }

    public void setInfoID(Integer infoID) {
        this.infoID = infoID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeftImgUrl() {
        return leftImgUrl;
    }

    public void setLeftImgUrl(String leftImgUrl) {
        this.leftImgUrl = leftImgUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getContinuous() {
        return continuous;
    }

    public void setContinuous(String continuous) {
        this.continuous = continuous;
    }

    public String getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(String continuousNum) {
        this.continuousNum = continuousNum;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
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

    public String getExpertRecommend() {
        return expertRecommend;
    }

    public String getRecommendPercent() {
        return recommendPercent;
    }

    public void setRecommendPercent(String recommendPercent) {
        this.recommendPercent = recommendPercent;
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

    /**
     * Reads timelyWebUrl, which is declared further down. Java allows this because a field is in
     * scope across the whole class body.
     */
    public String getTimelyWebUrl() {
        return timelyWebUrl;
    }

    public void setTimelyWebUrl(String timelyWebUrl) {
        this.timelyWebUrl = timelyWebUrl;
    }

    /**
     * This setter sits apart from getExpertRecommend but works the same way as the other setters:
     * it stores the value as given.
     */
    public void setExpertRecommend(String expertRecommend) {
        this.expertRecommend = expertRecommend;
    }

    /**赛事即时信息 独有**/
    protected String timelyWebUrl;

    public String getMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }
}
