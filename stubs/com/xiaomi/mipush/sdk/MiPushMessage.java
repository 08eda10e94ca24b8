/*
 * Stand-in for MiPush's MiPushMessage: one pushed message. No push server exists here; a test
 * builds one and hands it to the app's receiver callbacks.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
	private String content;
	private String topic;
	private String alias;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public String toString() {
		return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + "}";
	}
}
