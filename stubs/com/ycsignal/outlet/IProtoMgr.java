/*
 * Stand-in for the live video SDK's signalling manager. There is no signalling server: a login
 * request is answered at once with event 1, res 200, sent to every watcher as message 1 with the
 * event bytes; a logout needs no answer. sendRequest returns 0 (sent). The settings init was
 * given are kept (appInfo()), for a test to read; nothing here needs them.
 */
package com.ycsignal.outlet;

import android.content.Context;

import com.privonix.SDKParam.SDKParam;
import com.ycloud.live.yyproto.ProtoEvent;
import com.ycloud.live.yyproto.ProtoReq;
import com.ycsignal.base.YYHandler;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IProtoMgr {

	/** The YYHandler message that carries a signalling event. */
	public static final int MSG_EVENT = 1;

	private static final IProtoMgr instance = new IProtoMgr();

	private final List<YYHandler> watchers = new CopyOnWriteArrayList<YYHandler>();
	private SDKParam.AppInfo appInfo;

	public static IProtoMgr instance() {
		return instance;
	}

	/** Nothing to connect to; the settings are only kept. */
	public void init(Context context, SDKParam.AppInfo appInfo, Object extra) {
		this.appInfo = appInfo;
	}

	public SDKParam.AppInfo appInfo() {
		return appInfo;
	}

	public void deInit() {
		appInfo = null;
		watchers.clear();
	}

	public void addHandlerWatcher(YYHandler handler) {
		watchers.add(handler);
	}

	public void removeHandlerWatcher(YYHandler handler) {
		watchers.remove(handler);
	}

	public int sendRequest(byte[] request) {
		ByteBuffer in = ByteBuffer.wrap(request);
		if (in.getInt() == ProtoReq.LOGIN_BY_UID) {
			ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
			res.res = 200;
			res.uid = in.getInt();
			byte[] event = res.marshal();
			for (YYHandler watcher : watchers) {
				watcher.sendMessage(watcher.obtainMessage(MSG_EVENT, event));
			}
		}
		return 0;
	}
}
