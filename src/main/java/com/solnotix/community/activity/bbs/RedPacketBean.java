/*
 * Plain serializable holder with no checks. money and count stay strings, so readers parse them,
 * and a bean fresh from the constructor has every field null.
 */
package com.solnotix.community.activity.bbs;

import java.io.Serializable;

/**
 * The red packet attached to a new post: total money, packet count, audience label ("所有人",
 * "我关注的", "我的粉丝") and the SMS verify code. Travels between RedPacketActivity and the editor.
 */
public class RedPacketBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized beans readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String money;
    private String count;
    private String people;
    private String verifyCode;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
