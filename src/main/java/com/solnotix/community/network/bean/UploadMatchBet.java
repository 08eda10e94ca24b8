/*
 * A holder that exposes only setters: values go in one at a time and leave when the whole object
 * is sent. One class serves both endpoints, told apart by isExpertUpload. money and reason are
 * text, like every other field.
 */
package com.solnotix.community.network.bean;

/**
 * A bet slip or recommendation sent to the server (saveUploadMatchBet, publishRecommend).
 * isExpertUpload is "0" (bet slip), "1" (the user's own recommendation) or an expert id.
 */
public class UploadMatchBet {
    protected String matchID;
    protected String fspfRecommend;
    protected String spfRecommend;
    protected String isExpertUpload;
    /**
     * The token from BaseFragment.getUserToken is "" rather than null when nobody is logged in.
     */
    protected String userToken;
    protected String reason;
    protected String money;

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setFspfRecommend(String fspfRecommend) {
        this.fspfRecommend = fspfRecommend;
    }

    public void setSpfRecommend(String spfRecommend) {
        this.spfRecommend = spfRecommend;
    }

    public void setIsExpertUpload(String isExpertUpload) {
        this.isExpertUpload = isExpertUpload;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
