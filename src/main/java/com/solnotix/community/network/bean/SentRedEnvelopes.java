/*
 * A read-only holder for one sent envelope. hbId identifies it, and date and money are text shown
 * as given, like status.
 */
package com.solnotix.community.network.bean;

/**
 * One red envelope the user has sent; status is display text such as "领取中".
 */
public class SentRedEnvelopes {
    protected String hbId;
    protected String date;
    protected String money;
    protected String status;

    public String getHbId() {
        return hbId;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
