/*
 * A read-only holder for one person's share of an envelope: name, head picture address, token,
 * date, amount as text, and the biggest-share flag, which is compared as a string.
 */
package com.solnotix.community.network.bean;

/**
 * One recipient of a red envelope; max "1" marks the biggest share.
 */
public class RedEnvelopeListItem {
    protected String name;
    protected String headurl;
    protected String receiveUserToken;
    protected String date;
    protected String money;
    protected String max;

    public String getName() {
        return name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getReceiveUserToken() {
        return receiveUserToken;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public String getMax() {
        return max;
    }
}
