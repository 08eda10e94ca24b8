/*
 * Stand-in for the live video SDK's media engine. There is no media server and no video: the
 * rooms live in this process, keyed by sid, and each YCMedia is one member (getInstance() is the
 * app's own; a test may make more with new YCMedia() to act as other people in a room).
 * - YCLogin joins the room; right after, the member gets a VideoStreamInfo state 2 (what 102)
 *   for each stream the room carries: the streams its members publish, or, when none does, the
 *   channel's own broadcast (streamId = sid).
 * - YCSendChatText goes to every other member of the room as ChatText (what 301) with the
 *   sender's uid; never back to the sender.
 * - YCStartCamera hands a YCVideoPreview to the camera listener on the main thread;
 *   YCStopCamera reports onPreviewStopped and ends any publishing.
 * - YCStartPublishVideo / YCStopPublishVideo tell the other members that the member's stream
 *   (uid in the high 32 bits, sid in the low 32) arrived (state 2) or stopped (state 3).
 * - YCLogout leaves the room (stopping the member's stream).
 */
package com.ycloud.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ycloud.live.video.YCCameraStatusListener;
import com.ycloud.live.video.YCVideoPreview;
import com.ycsignal.outlet.IProtoMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YCMedia {

	private static final YCMedia instance = new YCMedia();

	/** Members of each room by sid; also the lock for every member's room state. */
	private static final Map<Integer, List<YCMedia>> rooms = new HashMap<Integer, List<YCMedia>>();

	private final List<Handler> msgHandlers = new CopyOnWriteArrayList<Handler>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private YCCameraStatusListener cameraListener;
	private boolean cameraStarted;
	private boolean loggedIn;
	private boolean publishing;
	private int sid;
	private int uid;

	public static String getSdkVersion() {
		return "stand-in";
	}

	public static YCMedia getInstance() {
		return instance;
	}

	public void init(Context context, IProtoMgr protoMgr, String logPath) {
		this.context = context.getApplicationContext();
	}

	public void unInit() {
		logout();
	}

	/** No sound is played here. */
	public void setLoudspeakerStatus(boolean on) {
	}

	public void setCameraStatusListener(YCCameraStatusListener listener) {
		cameraListener = listener;
	}

	public void addMsgHandler(Handler handler) {
		msgHandlers.add(handler);
	}

	public void removeMsgHandler(Handler handler) {
		msgHandlers.remove(handler);
	}

	public void requestMethod(YCMediaRequest request) {
		request.runOn(this);
	}

	void login(int sid, int uid) {
		List<Long> streams = new ArrayList<Long>();
		synchronized (rooms) {
			leaveRoom();
			this.sid = sid;
			this.uid = uid;
			loggedIn = true;
			List<YCMedia> members = rooms.get(sid);
			if (members == null) {
				members = new ArrayList<YCMedia>();
				rooms.put(sid, members);
			}
			for (YCMedia member : members) {
				if (member.publishing) {
					streams.add(member.streamId());
				}
			}
			if (streams.isEmpty()) {
				streams.add(sid & 0xffffffffL);
			}
			members.add(this);
		}
		for (Long streamId : streams) {
			send(YCMessage.VIDEO_STREAM_INFO, streamInfo(2, streamId));
		}
	}

	void logout() {
		synchronized (rooms) {
			leaveRoom();
		}
	}

	void sendChatText(String text) {
		for (YCMedia member : others()) {
			YCMessage.ChatText chat = new YCMessage.ChatText();
			chat.text = text;
			chat.uid = uid;
			member.send(YCMessage.CHAT_TEXT, chat);
		}
	}

	void startCamera() {
		final YCCameraStatusListener listener = cameraListener;
		cameraStarted = true;
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPreviewCreated(new YCVideoPreview(context));
				listener.onPreviewStartSuccess();
			}
		});
	}

	void stopCamera() {
		if (!cameraStarted) {
			return;
		}
		cameraStarted = false;
		stopPublish();
		final YCCameraStatusListener listener = cameraListener;
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPreviewStopped();
			}
		});
	}

	void startPublish() {
		List<YCMedia> others;
		synchronized (rooms) {
			if (!loggedIn || publishing) {
				return;
			}
			publishing = true;
			others = others();
		}
		for (YCMedia member : others) {
			member.send(YCMessage.VIDEO_STREAM_INFO, streamInfo(2, streamId()));
		}
	}

	void stopPublish() {
		List<YCMedia> others;
		synchronized (rooms) {
			if (!publishing) {
				return;
			}
			publishing = false;
			others = others();
		}
		for (YCMedia member : others) {
			member.send(YCMessage.VIDEO_STREAM_INFO, streamInfo(3, streamId()));
		}
	}

	/** Call with the rooms lock held. */
	private void leaveRoom() {
		if (!loggedIn) {
			return;
		}
		if (publishing) {
			publishing = false;
			for (YCMedia member : others()) {
				member.send(YCMessage.VIDEO_STREAM_INFO, streamInfo(3, streamId()));
			}
		}
		rooms.get(sid).remove(this);
		loggedIn = false;
	}

	/** The other members of this member's room; empty when not in one. */
	private List<YCMedia> others() {
		List<YCMedia> others = new ArrayList<YCMedia>();
		synchronized (rooms) {
			if (loggedIn) {
				others.addAll(rooms.get(sid));
				others.remove(this);
			}
		}
		return others;
	}

	private long streamId() {
		return ((long) uid << 32) | (sid & 0xffffffffL);
	}

	private static YCMessage.VideoStreamInfo streamInfo(int state, long streamId) {
		YCMessage.VideoStreamInfo info = new YCMessage.VideoStreamInfo();
		info.state = state;
		info.streamId = streamId;
		return info;
	}

	private void send(int what, Object obj) {
		for (Handler handler : msgHandlers) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}
