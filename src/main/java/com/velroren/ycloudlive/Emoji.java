/*
 * Holds the text of one chat face; the face panel builds one and passes it to its listener.
 */
package com.velroren.ycloudlive;

/**
 * One face of the chat emoji panel; its content is the text put into the message, e.g. "[微笑]".
 */
public class Emoji {
	private String content;

	public Emoji(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
