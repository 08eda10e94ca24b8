/*
 * Stand-in for MiPush's PushMessageReceiver: the app's receiver of push messages and command
 * results. It turns the broadcast MiPushClient sends into the callbacks: every command result
 * goes to onCommandResult, and a "register" result to onReceiveRegisterResult as well. Pushed
 * messages have no server here; a test calls the message callbacks itself.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	static final String EXTRA_COMMAND = "command_result";

	@Override
	public void onReceive(Context context, Intent intent) {
		MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
		if (message == null) {
			return;
		}
		if ("register".equals(message.getCommand())) {
			onReceiveRegisterResult(context, message);
		}
		onCommandResult(context, message);
	}

	public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

	public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

	public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

	public abstract void onCommandResult(Context context, MiPushCommandMessage message);

	public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
