/*
 * Handles callbacks from the MiPush SDK: pass-through messages, notification arrival and click,
 * and the results of commands the client sent. The arrival and pass-through handlers record the
 * topic or alias the message carries. The command handlers copy the first one or two command
 * arguments into the matching field when the result code is 0, and build a localized text from
 * string resources in every branch. A notification click parses the content as JSON into a
 * PushMessage and passes its mode and para to IntentRouter. Only the register branch of
 * onCommandResult writes the registration id to CacheManager.
 */
package com.solnotix.community.push;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solnotix.community.R;
import com.solnotix.community.bean.PushMessage;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.IntentRouter;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * PushMessageReceiver的子类，处理小米推送的消息和命令结果
 */
public class DemoMessageReceiver extends PushMessageReceiver {
    /**
     * These fields hold the last values taken from messages or from successful command results on
     * this receiver instance, and they start as null.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    private long lastPushId = -1;


    /**
     * 接收服务器推送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("VolleyPatterns", "onReceivePassThroughMessage is called. " + message.toString());
        // The message content is inserted into the recv_passthrough_message resource string.
        String log = context.getString(R.string.recv_passthrough_message, message.getContent());
        // The topic takes precedence, so the alias is recorded only when the message carries no
        // topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message.obtain().obj = log;
    }

    /**
     * 接收服务器推送的通知栏消息（用户点击通知栏时触发）
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        //点击行为处理
        Gson gson=new Gson();
        PushMessage msg;
        try {
            // Malformed JSON makes Gson throw JsonParseException, which ends the handler without
            // navigating. A null result is tolerated by the check below.
            msg=gson.fromJson(message.getContent(),PushMessage.class);
        } catch (JsonParseException e) {
            return;
        }
        // Navigation happens only when both mode and para are non-empty; otherwise the click does
        // nothing.
        if(msg!=null&&!TextUtils.isEmpty(msg.getPara())&&!TextUtils.isEmpty(msg.getMode())){
            IntentRouter.navigateWithFlags(context,msg.getMode(),msg.getPara());
        }

    }

    /**
     * 接收服务器推送的通知栏消息（消息到达客户端时触发）
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("VolleyPatterns", "onNotificationMessageArrived is called. " + message.toString());
        // This uses the same topic-before-alias rule as the pass-through handler, with the
        // arrive_notification_message string.
        String log = context.getString(R.string.arrive_notification_message, message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message.obtain().obj = log;
    }

    /**
     * 接收客户端向服务器发送命令消息后返回的响应
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("VolleyPatterns", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null rather than throwing. For example, a
        // register result with one argument leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        // Commands are matched by exact string. Result code 0 means success; any other code takes
        // the failure text, which includes message.getReason() in every branch except register.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The registration id is saved under AppConfig.deviceRegIdKey so that other code
                // can read it back from CacheManager.
                CacheManager.getInstance().put(AppConfig.deviceRegIdKey, mRegId);
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On success, mAlias is set to the alias named in the unset command, so the
                // success text shows which alias was removed.
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Like unset-alias, mAccount takes the account named in the command.
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                // This branch leaves mTopic unchanged and formats the success text with whatever
                // topic was recorded last.
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The first argument goes to mStartTime and the second to mEndTime. Both are kept
                // as the strings received.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Any other command yields only the reason text.
            log = message.getReason();
        }
        Message.obtain().obj = log;
    }

    /**
     * 接收客户端向服务器发送注册命令消息后返回的响应。
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("VolleyPatterns", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // This matches the register branch of onCommandResult but does not write the id to
        // CacheManager.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            log = message.getReason();
        }
        Message.obtain().obj = log;
    }

}
