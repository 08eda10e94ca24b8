/*
 * Stand-in for the live video SDK's media requests, passed to YCMedia.requestMethod. Login,
 * logout, chat text, camera start/stop and video publish start/stop act on the stand-in room
 * (see YCMedia); the others change nothing that a stand-in without real audio/video shows.
 */
package com.ycloud.live;

import java.util.Map;

public class YCMediaRequest {

	/** What the request does to the member it is sent through; most do nothing here. */
	void runOn(YCMedia media) {
	}

	/** Joins room sid as uid. */
	public static class YCLogin extends YCMediaRequest {
		public final int appKey;
		public final int sid;
		public final int uid;
		public final byte[] token;

		public YCLogin(int appKey, int sid, int uid, byte[] token) {
			this.appKey = appKey;
			this.sid = sid;
			this.uid = uid;
			this.token = token;
		}

		@Override
		void runOn(YCMedia media) {
			media.login(sid, uid);
		}
	}

	public static class YCLogout extends YCMediaRequest {
		@Override
		void runOn(YCMedia media) {
			media.logout();
		}
	}

	/** A chat line for the other members of the room. */
	public static class YCSendChatText extends YCMediaRequest {
		public final String text;
		public final int param1;
		public final int param2;

		public YCSendChatText(String text, int param1, int param2) {
			this.text = text;
			this.param1 = param1;
			this.param2 = param2;
		}

		@Override
		void runOn(YCMedia media) {
			media.sendChatText(text);
		}
	}

	/** Starts the camera; the preview comes to the camera listener. */
	public static class YCStartCamera extends YCMediaRequest {
		public final int cameraType;

		public YCStartCamera(int cameraType) {
			this.cameraType = cameraType;
		}

		@Override
		void runOn(YCMedia media) {
			media.startCamera();
		}
	}

	public static class YCStopCamera extends YCMediaRequest {
		@Override
		void runOn(YCMedia media) {
			media.stopCamera();
		}
	}

	/** Sends the camera's video to the room. */
	public static class YCStartPublishVideo extends YCMediaRequest {
		@Override
		void runOn(YCMedia media) {
			media.startPublish();
		}
	}

	public static class YCStopPublishVideo extends YCMediaRequest {
		@Override
		void runOn(YCMedia media) {
			media.stopPublish();
		}
	}

	public static class YCSetConfigs extends YCMediaRequest {
		public final int appKey;
		public final Map<Integer, Integer> configs;

		public YCSetConfigs(int appKey, Map<Integer, Integer> configs) {
			this.appKey = appKey;
			this.configs = configs;
		}
	}

	public static class YCStartServerRecord extends YCMediaRequest {
		public final String name;

		public YCStartServerRecord(String name) {
			this.name = name;
		}
	}

	public static class YCMuteAudio extends YCMediaRequest {
		public final boolean mute;

		public YCMuteAudio(boolean mute) {
			this.mute = mute;
		}
	}

	public static class YCCloseMic extends YCMediaRequest {
	}

	public static class YCUpdateToken extends YCMediaRequest {
		public final byte[] token;

		public YCUpdateToken(byte[] token) {
			this.token = token;
		}
	}
}
