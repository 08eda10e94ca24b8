/*
 * Holds one match's data as ten string properties with plain getters and setters that do no
 * checks, conversion or defaulting, so every field reads null until it is set. Values such as
 * time, state and score are kept exactly as given, and any parsing into numbers or dates is left
 * to the caller.
 */
package com.solnotix.community.network.bean;

public class MyAttentionMatch {
    
    /**
     * Fields are protected, so subclasses and classes in this package can read and write them
     * directly and bypass the setters.
     */
    protected String matchFlag;
    protected String league;
    protected String matchNum;
    protected String time;
    protected String matchHost;
    protected String matchGuest;
    protected String imgUrlHost;
    protected String imgUrlGuest;
    protected String state;
    /**
     * Stored as one string, not as separate host and guest counts.
     */
    protected String score;
    
    public String getMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }
    
    public String getLeague() {
        return league;
    }
    
    public void setLeague(String league) {
        this.league = league;
    }
    
    public String getMatchNum() {
        return matchNum;
    }
    
    public void setMatchNum(String matchNum) {
        this.matchNum = matchNum;
    }
    
    public String getTime() {
        return time;
    }
    
    public void setTime(String time) {
        this.time = time;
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
    
    public String getState() {
        return state;
    }
    
    public void setState(String state) {
        this.state = state;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
