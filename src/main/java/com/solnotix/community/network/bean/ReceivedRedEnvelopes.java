/*
 * Records one received red envelope as serializable text fields: money, sender, date, head image
 * address, hbId and sender token, with a toString that lists all six.
 */
package com.solnotix.community.network.bean;

import java.io.Serializable;

public class ReceivedRedEnvelopes implements Serializable {
	/**
	 * Fixed at 1L, so Java does not derive an ID from the class shape. Data serialized before a
	 * field is added still loads, and the new field is left null.
	 */
	private static final long serialVersionUID = 1L;

	private String money;// money
	private String from;// from
	private String date;// date
	private String headurl;
	private String hbId;
	private String fromUserToken;
	

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getHbId() {
		return hbId;
	}

	public void setHbId(String hbId) {
		this.hbId = hbId;
	}

	public String getFromUserToken() {
		return fromUserToken;
	}

	public void setFromUserToken(String fromUserToken) {
		this.fromUserToken = fromUserToken;
	}

	/**
	 * Concatenates every field by name, and null fields appear as the text null. A newly added
	 * field shows up here only if it is added by hand.
	 */
	@Override
	public String toString() {
		return "ReceivedRedEnvelopes [money=" + money + ", from=" + from
				+ ", date=" + date + ", headurl=" + headurl + ", hbId=" + hbId
				+ ", fromUserToken=" + fromUserToken + "]";
	}

}
