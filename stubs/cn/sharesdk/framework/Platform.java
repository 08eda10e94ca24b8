/*
 * Stand-in for ShareSDK's Platform: one sign-in/share target such as WeChat. With no WeChat
 * client here, showUser and share answer onError on the main thread. When a test has set
 * ShareSDK.wechatUser they answer onComplete instead, and showUser keeps the account in getDb().
 * The last ShareParams shared is kept in shared, for a test to read.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final HashMap<String, String> db = new HashMap<String, String>();
	private PlatformActionListener listener;
	public ShareParams shared;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What the last sign-in left, e.g. "unionid"; empty when signed out. */
	public HashMap<String, String> getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on needs the client too, so the choice changes nothing here. */
	public void SSOSetting(boolean disable) {
	}

	/** Signs in and fetches the account (the account name is not used). */
	public void showUser(String account) {
		final HashMap<String, Object> user = ShareSDK.wechatUser;
		if (user != null) {
			for (Map.Entry<String, Object> e : user.entrySet()) {
				db.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		answer(ACTION_USER_INFOR, user == null ? null : new HashMap<String, Object>(user));
	}

	public void share(ShareParams params) {
		shared = params;
		answer(ACTION_SHARE, ShareSDK.wechatUser == null ? null : new HashMap<String, Object>());
	}

	/** Forgets the sign-in. */
	public void removeAccount(boolean removeCookie) {
		// removeCookie is ignored here; in ShareSDK, true also clears the platform's saved
		// cookies.
		db.clear();
	}

	private void answer(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		// ShareSDK delivers these callbacks on a worker thread; this stub always posts them to the
		// main looper.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (res == null) {
					l.onError(Platform.this, action, new IllegalStateException(name + ": client not installed"));
				} else {
					l.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	@Override
	public String toString() {
		return name;
	}

	/** What to share; the stand-in keeps it (Platform.shared) and sends it nowhere. */
	public static class ShareParams {
		private int shareType;
		private String url;
		private String siteUrl;
		private String address;
		private String title;
		private String titleUrl;
		private String text;
		private Bitmap imageData;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}

		public String getUrl() {
			return url;
		}
	}
}
