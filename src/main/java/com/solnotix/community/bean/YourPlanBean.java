/*
 * Plain data holder for one plan's figures as they are received, with every value kept as a
 * string, including the numeric codes and the amounts. Fields are protected, and each has a getter
 * and setter that do no checks or conversion, so callers must parse or compare the strings
 * themselves.
 */
package com.solnotix.community.bean;

/**
 * 你的方案中数据的接收实体
 */

public class YourPlanBean {

    /**
     * The balance stays a string, so convert it before any arithmetic, and expect null until it is
     * set.
     */
    protected String userMoney;//用户的账户余额
    protected String profitPlanID;//判断要购买哪个方案
    /**
     * Codes are strings, so compare them as in "1".equals(saved) rather than numerically.
     */
    protected String saved;//方案结果： 1代表 成功    0代表 失败
    /**
     * No setter checks the value, so any string, or null, can be stored here.
     */
    protected String ended;//0代表方案未开始    1代表正在进行中    2代表已结束
    protected String money;//本期投入
    protected String warningTv;//方案最后的警示语
    protected String setted;//当ended=2时 才有意思（跑马灯是否播放：“打成平手，返回YP币”,“方案结束，获得 ... ”等）
    protected String devotion;//本期投入
    protected String last;//剩余天数（当方案完成或者正在进行中时就显示天数）
    protected String reward;//回报

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getDevotion() {
        return devotion;
    }

    public void setDevotion(String devotion) {
        this.devotion = devotion;
    }

    public String getSetted() {
        return setted;
    }

    public void setSetted(String setted) {
        this.setted = setted;
    }

    public String getWarningTv() {
        return warningTv;
    }

    public void setWarningTv(String warningTv) {
        this.warningTv = warningTv;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEnded() {
        return ended;
    }

    public void setEnded(String ended) {
        this.ended = ended;
    }

    public String getSaved() {
        return saved;
    }

    public void setSaved(String saved) {
        this.saved = saved;
    }

    public String getProfitPlanID() {
        return profitPlanID;
    }

    public void setProfitPlanID(String profitPlanID) {
        this.profitPlanID = profitPlanID;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }
}
