/*
 * Holds app-wide state and startup. onCreate records the singleton and screen size, starts the
 * task pool, tries auto-login, registers push in the main process, and sets up the image loader,
 * the share SDK, message polling and the crash handler on the current thread. The logged-in HWUser
 * is kept here, and its cookie is mirrored into CacheManager under AppConfig.cookieName by
 * setUser; logout and clearGestureLock clear that cookie. The login checks open UserLoginActivity
 * when no user is held. A static Volley RequestQueue, created on first use, carries all requests
 * added through addToRequestQueue.
 */
package com.solnotix.community.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.mine.UserLoginActivity;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.pollingtask.MsgPollingTask;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.NetworkHelper;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.TaskExecutor;
import com.velroren.ycloudlive.LiveApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie2;

/**
 * 类描述：全局上下文
 *
 */
public class YPanApplication extends LiveApplication
{

    private boolean started = false;

    /**
     * 屏幕宽高
     */
    public int screenWidth;
    /**
     * Display size in pixels, filled in by initScreenSize during onCreate.
     */
    public int screenHeight;



    /**
     * -----------------------------------------------------
     * 全局变量区
     * -----------------------------------------------------
     */
    private HWUser user;



    /**
     * -----------------------------------------------------
     * 全局事件区域
     * -----------------------------------------------------
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set right after super.onCreate so that getInstance, and getRequestQueue, which passes
        // instance to Volley, already work for everything started below.
        instance = this;
        initScreenSize();

        TaskExecutor.getInstance().initPool();

        NetworkHelper.autoLogin(getApplicationContext());

        registerPush();

        initImageLoader();
        /**
         * 第三方分享
         * */
        ShareSDK.initSDK(this);

        /**
         * 启动轮询服务
         * */
        startPollingTask();

        // 捕获程序crash
        Thread.currentThread().setUncaughtExceptionHandler(CrashHandler.getInstance(getApplicationContext()));
    }
    private void startPollingTask()
    {
        MsgPollingTask.getInstance().startPolling();
    }
    private void registerPush()
    {
        // Push registration happens only in the process named after the package; the logger below
        // is installed in every process.
        if (isMainProcess()) {
            // 注册push服务
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // Routes the push SDK's log output to Logcat under the tag VolleyPatterns; setTag is
        // ignored.
        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("VolleyPatterns", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("VolleyPatterns", content);
            }
        });
    }
    /**
     * Looks for a running process with this pid whose name equals the package name; a process with
     * any other name, or a pid not in the list, gives false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    private void initImageLoader()
    {
        // Missing URIs and failed loads both show the launcher icon, and images are cached in
        // memory and on disk by default.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The disk cache is capped at 50*1024*1024 = 52,428,800 bytes and at 100 files.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50*1024*1024)//50M
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(configuration);
    }


    // 单例模式中获取唯一的YPanApplication实例
    private static YPanApplication instance;

    /**
     * 获得单例
     */
    public static YPanApplication getInstance()
    {
        return instance;
    }

    /**
     * -----------------------------------------------------
     * 全局登录，登出操作
     * -----------------------------------------------------
     */
    public HWUser getHWUser() {
        return user;
    }

    /**
     * context must be an Activity whose toString contains '@', as in the default class@hash form,
     * because the part before it is logged; otherwise the cast or the substring throws. The login
     * screen opens without waiting, so a null return means no user yet.
     */
    public HWUser checkLogin(Context context)
    {
        Activity activity = (Activity)context;
        String name = context.toString();
        String name2 = name.substring(0,name.indexOf("@"));

        LogUtil.info("VolleyPatterns", name2);
        if (user == null)
        {
            context.startActivity(new Intent(context, UserLoginActivity.class));
        }
        return user;
    }
    /**
     * Starts login with request code 1001, so the calling Activity gets the result in
     * onActivityResult under that code; until then this returns null.
     */
    public HWUser checkLoginForResult(Context context)
    {
        if(user==null)
        {
            Intent intent = new Intent(context, UserLoginActivity.class);
            ((Activity)context).startActivityForResult(intent, 1001);
        }
        return user;
    }
    /**
     * Stores username and password in SharedPrefs before setting the user; logout later clears
     * only the password key.
     */
    public void saveLogin(HWUser user, String username, String password)
    {
        SharedPrefs.putString(this, "key_last_login_usrnm", username);
        SharedPrefs.putString(this, "key_last_login_pswd", password);
        setUser(user);
    }

    /**
     * user must not be null, because its cookie is read at once and cached for later requests.
     */
    public void setUser(HWUser user) {
        this.user = user;
        CacheManager.getInstance().put(AppConfig.cookieName, user.getCookie());
    }
    /**
     * Clears the in-memory user, the cached cookie and the stored password, then starts
     * TabMainActivity with CLEAR_TASK and NEW_TASK so the old back stack is dropped.
     */
    public void logout(Context context)
    {
        user = null;
        CacheManager.getInstance().put(AppConfig.cookieName, "");
        SharedPrefs.putString(getBaseContext(), "key_last_login_pswd", "");
        // 完全退出，并回到第一页
        final Intent intent = new Intent(getApplicationContext(), TabMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private void initScreenSize()
    {
        WindowManager wm = (WindowManager)getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    public void startLoginActivity(Context context)
    {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }
    /**
     * Turns the gesture-lock flag off and clears the cookie and user like logout, but keeps the
     * stored password and opens no screen.
     */
    public void clearGestureLock()
    {
        SharedPrefs.putBoolean(getApplicationContext(), "key_pswd_gesture_lock_boolean", false);
        CacheManager.getInstance().put(AppConfig.cookieName, "");
        user = null;
    }

    private static RequestQueue requestQueue;
    /**
     * Set only inside getRequestQueue and not given to Volley; addDefaultCookie reads it, so it is
     * null until the queue has been created.
     */
    private static DefaultHttpClient httpClient;
    /**
     * Returns an instance of the RequestQueue. If one does not exist, one will
     * be created.
     *
     * @return The current instance of the RequestQueue.
     */
    public static RequestQueue getRequestQueue()
    {
        // The null stack argument lets Volley choose its default HTTP stack; instance must already
        // be set by onCreate.
        if (requestQueue == null)
        {
            httpClient = new DefaultHttpClient();
            requestQueue = Volley.newRequestQueue(instance, null);
        }
        return requestQueue;
    }

    /**
     * Adds a new request to the RequestQueue.
     *
     * @param request
     *            The request to add.
     * @param tag
     *            An identifier to be associated with the request.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag)
    {
        // A null or empty tag becomes VolleyPatterns, so untagged requests can still be cancelled
        // together by that tag.
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);
        LogUtil.debug("VolleyPatterns", "Adding request to queue:" + request.getUrl());
        getRequestQueue().add(request);
    }

    /**
     * Returns an instance of the RequestQueue. If one does not exist, one will
     * be created.
     *
     * @return The current instance of the RequestQueue.
     */
    public RequestQueue getQueue()
    {
        return getRequestQueue();
    }

    /**
     * Depends on getRequestQueue having run at least once, since that is the only place httpClient
     * is assigned.
     */
    public void addDefaultCookie()
    {
        httpClient.getCookieStore().addCookie(new BasicClientCookie2("cookie", "spooky"));
    }
}
