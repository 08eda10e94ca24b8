/*
 * Stand-in for the live video SDK's signalling requests. Each one packs into bytes for
 * IProtoMgr.sendRequest: an int request kind first, then its fields.
 */
package com.ycloud.live.yyproto;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ProtoReq {

	public static final int LOGIN_BY_UID = 1;
	public static final int LOGOUT = 2;

	/** Signs uid in with the token, written as hex text. */
	public static class LoginByUidReq {
		private final int uid;
		private final String key;

		public LoginByUidReq(int uid, String key) {
			this.uid = uid;
			this.key = key;
		}

		public byte[] getBytes() {
			byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
			return ByteBuffer.allocate(12 + keyBytes.length).putInt(LOGIN_BY_UID).putInt(uid)
					.putInt(keyBytes.length).put(keyBytes).array();
		}
	}

	public static class LoginoutReq {

		public byte[] getBytes() {
			return ByteBuffer.allocate(4).putInt(LOGOUT).array();
		}
	}
}
