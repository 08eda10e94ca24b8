/*
 * Holds the uid and name of a second anchor. Both are filled through setters, and toString is the
 * only code here that reads them.
 */
package com.velroren.ycloudlive;

/**
 * One element of a live-list entry's "subAnchor" array: a second anchor of the show.
 */
public class SubAnchor {
	private String uid;
	private String name;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Printed inside PlayItem.toString when a tapped row is logged.
	 */
	@Override
	public String toString() {
		return "SubAnchor [uid=" + uid + ", name=" + name + "]";
	}
}
