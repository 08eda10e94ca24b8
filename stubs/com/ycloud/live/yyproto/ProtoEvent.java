/*
 * Stand-in for the live video SDK's signalling events, as IProtoMgr hands them to its watchers:
 * bytes that start with the int eventType. Event 1 is the answer to a login.
 */
package com.ycloud.live.yyproto;

import java.nio.ByteBuffer;

public class ProtoEvent {

	public static final int LOGIN_RES = 1;

	/** Reads only the event type, to tell which event the bytes hold. */
	public static class ProtoEventBase {
		public int eventType;

		public void unmarshal(byte[] data) {
			read(ByteBuffer.wrap(data));
		}

		void read(ByteBuffer in) {
			eventType = in.getInt();
		}
	}

	/** Login answer: res 200 means signed in, uid is the signed-in user. */
	public static class ProtoEvtLoginRes extends ProtoEventBase {
		public int res;
		public long uid;

		@Override
		void read(ByteBuffer in) {
			super.read(in);
			res = in.getInt();
			uid = in.getLong();
		}

		public byte[] marshal() {
			return ByteBuffer.allocate(16).putInt(LOGIN_RES).putInt(res).putLong(uid).array();
		}
	}
}
