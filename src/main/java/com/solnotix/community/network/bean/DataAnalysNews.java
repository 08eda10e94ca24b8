/*
 * A read-only row of seven text fields for one news entry: the text, its league, a picture
 * address, a reader count and a time, all shown as given, plus the hot flag and the address to
 * open.
 */
package com.solnotix.community.network.bean;

/**
 * One news row of a match analysis; isHot "1" marks it hot, newsURL opens in the web view.
 */
public class DataAnalysNews {
    protected String isHot;
    protected String des;
    protected String league;
    protected String imageURL;
    protected String seePeople;
    protected String time;
    protected String newsURL;

    public String getIsHot() {
        return isHot;
    }

    public String getDes() {
        return des;
    }

    public String getLeague() {
        return league;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getSeePeople() {
        return seePeople;
    }

    public String getTime() {
        return time;
    }

    public String getNewsURL() {
        return newsURL;
    }
}
