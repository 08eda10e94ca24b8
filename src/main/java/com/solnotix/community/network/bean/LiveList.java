/*
 * Models one live-stream entry: streamer nick, the two teams, topic and view figures, channel and
 * anchor ids, image addresses, a showYY address and an online flag, plus a list of LiveListAncho
 * sub-anchors. Every scalar is held as a String with a plain getter and setter. toString prints
 * all of them in a single line.
 */
package com.solnotix.community.network.bean;

import java.util.List;

public class LiveList {
@Override
	public String toString() {
		// Builds the text by string concatenation, so an unset field appears as "null" instead of
		// throwing. subAnchor is printed through the list's own toString.
		return "LiveList [nick=" + nick + ", team1=" + team1 + ", team2="
				+ team2 + ", topic=" + topic + ", see=" + see + ", channelId="
				+ channelId + ", anchorId=" + anchorId + ", bigImg=" + bigImg
				+ ", thumbnail=" + thumbnail + ", subAnchor=" + subAnchor
				+ ", showYY=" + showYY + ", isOnline=" + isOnline + "]";
	}

/**
 * nick : 主播昵称
 * team1 : 莱斯特城
 * team2 : 布莱顿
 * topic : 11
 * see : 11
 * channelId : 10003
 * anchorId : 主播id
 * bigImg : 大图地址
 * thumbnail : 缩略图地址
 * subAnchor
 * showYY : http://www.yy.com/zs/10003
 * isOnline : true
 */


private String nick;
/**
 * The sample values in the comment above are independent fields. For example, channelId 10003 also
 * appears at the end of the showYY address, but the class never derives one value from another, so
 * each must be set on its own.
 */
private String team1;
private String team2;
private String topic;
private String see;
private String channelId;
private String anchorId;
private String bigImg;
private String thumbnail;
private String showYY;
/**
 * This is a String, not a boolean, so the sample value true arrives as the text "true". Test it
 * with "true".equals(isOnline), which also copes with null.
 */
private String isOnline;
    private List<LiveListAncho> subAnchor;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSee() {
        return see;
    }

    public void setSee(String see) {
        this.see = see;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<LiveListAncho> getSubAnchor() {
        return subAnchor;
    }

    public void setSubAnchor(List<LiveListAncho> subAnchor) {
        this.subAnchor = subAnchor;
    }

    public String getShowYY() {
        return showYY;
    }

    public void setShowYY(String showYY) {
        this.showYY = showYY;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
