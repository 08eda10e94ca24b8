/*
 * Stand-in for ShareSDK's PlatformActionListener: how a Platform reports the end of a sign-in
 * or a share. The stand-in calls it on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * ShareSDK itself calls these from a worker thread.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
