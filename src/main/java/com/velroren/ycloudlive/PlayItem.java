/*
 * Holds one row of the live list as parsed by LiveMainActivity's handler. Every field is kept as
 * the raw JSON string, including ids and viewer counts, and callers convert to numbers where they
 * need them.
 */
package com.velroren.ycloudlive;

import java.util.List;

public class PlayItem {
	private String topic;
	private String anchorId;
	private String thumbnail;
	private String see;
	private String nick;
	private String channelId;
	private String bigImg;
	private String team1;
	private String team2;
	private String showYY;
	/**
	 * The parser sets a new list for each item, empty when the JSON array is empty; it stays null
	 * until setSubAnchor is called.
	 */
	private List<SubAnchor> subAnchor;

	public String getShowYY() {
		return showYY;
	}

	public void setShowYY(String showYY) {
		this.showYY = showYY;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getAnchorId() {
		return anchorId;
	}

	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSee() {
		return see;
	}

	public void setSee(String see) {
		this.see = see;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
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

	public List<SubAnchor> getSubAnchor() {
		return subAnchor;
	}

	public void setSubAnchor(List<SubAnchor> subAnchor) {
		this.subAnchor = subAnchor;
	}

	/**
	 * Used in the click log. The sub-anchor list is printed through List.toString, so each entry
	 * appears in SubAnchor's own toString form.
	 */
	@Override
	public String toString() {
		return "PlayItem [topic=" + topic + ", anchorId=" + anchorId
				+ ", thumbnail=" + thumbnail + ", see=" + see + ", nick="
				+ nick + ", channelId=" + channelId + ", bigImg=" + bigImg
				+ ", team1=" + team1 + ", team2=" + team2 + ", showYY="
				+ showYY + ", subAnchor=" + subAnchor + "]";
	}

}
