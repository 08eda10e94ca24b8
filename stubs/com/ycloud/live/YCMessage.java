/*
 * Stand-in for the live video SDK's media messages, sent to the handlers added with
 * YCMedia.addMsgHandler as Message(what, obj). The stand-in sends VideoStreamInfo (102) and
 * ChatText (301); the other kinds exist for the app's handler and are never sent.
 */
package com.ycloud.live;

public class YCMessage {

	public static final int VIDEO_LINK_INFO = 101;
	public static final int VIDEO_STREAM_INFO = 102;
	public static final int AUDIO_LINK_INFO = 201;
	public static final int AUDIO_SPEAKER_INFO = 202;
	public static final int MIC_STATE_INFO = 203;
	public static final int MEDIA_INNER_COMMAND = 300;
	public static final int CHAT_TEXT = 301;

	/** A chat line from another member of the room, uid being the sender. */
	public static class ChatText {
		public String text;
		public int uid;
	}

	/** A video stream of the room: state 1 announced, 2 arrived, 3 stopped (the stand-in sends 2 and 3). */
	public static class VideoStreamInfo {
		public int state;
		public long streamId;
	}

	public static class VideoLinkInfo {
		public int state;
	}

	public static class AudioLinkInfo {
		public int state;
	}

	public static class AudioSpeakerInfo {
		public int state;
	}

	public static class MicStateInfo {
		public int state;
	}

	public static class MediaInnerCommandInfo {
		public int command;
	}
}
