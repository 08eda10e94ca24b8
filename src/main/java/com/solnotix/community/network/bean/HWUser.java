/*
 * Extends TResultSet, so a login reply carries its error head and the user in one object. Only the
 * picture address, the cookie and hasIdentity have setters, so these are the only parts the app
 * can change on the held user without a new reply.
 */
package com.solnotix.community.network.bean;

/**
 * The signed-in user, as returned by userLogin/userReg. Amounts (bean, cash, money) and flags
 * (identityState, hasIdentity: "1" or "0") are text.
 */
public class HWUser extends TResultSet {
    /**
     * BaseFragment.getUserToken reads this and treats null as "" for requests.
     */
    protected String userToken;
    protected String userID;
    /**
     * The only primitive field: a reply without uid leaves it at 0, not null.
     */
    protected long uid;
    protected String nickName;
    protected String imgUrl;
    protected String cookie;
    protected String bean;      //彩豆
    protected String cash;      //现金余额
    protected String money;
    protected String identityState;
    protected String hasIdentity;
    protected String regBean;

    public String getUserToken() {
        return userToken;
    }

    public String getUserID() {
        return userID;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getBean() {
        return bean;
    }

    public String getCash() {
        return cash;
    }

    public String getMoney() {
        return money;
    }

    public String getIdentityState() {
        return identityState;
    }

    public String getHasIdentity() {
        return hasIdentity;
    }

    public void setHasIdentity(String hasIdentity) {
        this.hasIdentity = hasIdentity;
    }

    public String getRegBean() {
        return regBean;
    }
}
