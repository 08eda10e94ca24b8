/*
 * Stand-in for MiPush's MiPushClient. There is no push server here: registerPush makes a regId
 * on this device (one per process) and broadcasts a successful "register" result to the app's
 * own receiver, as the push service would.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

	private static String regId;

	/**
	 * The appId and appKey are ignored here; the real client sends them to the push server, and
	 * that server issues the regId.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
		synchronized (MiPushClient.class) {
			if (regId == null) {
				regId = UUID.randomUUID().toString().replace("-", "");
			}
		}
		MiPushCommandMessage result = new MiPushCommandMessage("register",
				Collections.singletonList(regId), 0L, "");
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, result);
		context.sendBroadcast(intent);
	}
}
