/*
 * Mutable holder with no checks. ApTokenUtils.GenToken fills uid, token, onlineNum and jy from the
 * token reply, and name stays null unless a caller sets it.
 */
package com.velroren.ycloudlive;

/**
 * The viewer or anchor in a live room: uid and name for the room, and what the token service
 * answers for them (token, how many are watching, and jy "1" when muted).
 */
public class User {
	private int uid;
	private String name;
	/**
	 * The UTF-8 bytes of the token string from the reply, as GenToken stores them.
	 */
	private byte[] token;
	private int onlineNum;
	/**
	 * 禁言: "1" means the user may not chat.
	 */
	private String jy;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getToken() {
		return token;
	}

	public void setToken(byte[] token) {
		this.token = token;
	}

	public int getOnlineNum() {
		return onlineNum;
	}

	public void setOnlineNum(int onlineNum) {
		this.onlineNum = onlineNum;
	}

	public String getJy() {
		return jy;
	}

	public void setJy(String jy) {
		this.jy = jy;
	}
}
