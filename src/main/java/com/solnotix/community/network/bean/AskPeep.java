/*
 * Describes one onlooker of a solution: nickname, avatar address, token, time, amount spent and
 * amount gained, all as strings; AskSchemeDetails keeps a list of these. It is not Serializable,
 * so Java serialization of a graph holding one throws NotSerializableException.
 */
package com.solnotix.community.network.bean;

public class AskPeep {
    /**
     * peepNick围观者昵称	方案围观者昵称
     * peepImg围观图像访问地址	围观者图像
     * peepToken围观者token	围观者center_token
     * peepTime时间	围观时间，格式如下2015-06-01 16:04
     * peepMoney花费	例如60
     * peepGot赢得	例如180
     */
    protected String peepNick;
    protected String peepImg;
    protected String peepToken;
    protected String peepTime;
    /**
     * Money values are text, so the documented "60" and "180" must be parsed before a difference
     * such as 120 can be computed.
     */
    protected String peepMoney;
    protected String peepGot;
    public String getPeepNick() {
        return peepNick;
    }
    public void setPeepNick(String peepNick) {
        this.peepNick = peepNick;
    }
    public String getPeepImg() {
        return peepImg;
    }
    public void setPeepImg(String peepImg) {
        this.peepImg = peepImg;
    }
    public String getPeepToken() {
        return peepToken;
    }
    public void setPeepToken(String peepToken) {
        this.peepToken = peepToken;
    }
    public String getPeepTime() {
        return peepTime;
    }
    public void setPeepTime(String peepTime) {
        this.peepTime = peepTime;
    }
    public String getPeepMoney() {
        return peepMoney;
    }
    public void setPeepMoney(String peepMoney) {
        this.peepMoney = peepMoney;
    }
    public String getPeepGot() {
        return peepGot;
    }
    public void setPeepGot(String peepGot) {
        this.peepGot = peepGot;
    }
}
