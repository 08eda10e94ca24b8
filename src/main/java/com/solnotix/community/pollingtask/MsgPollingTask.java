/*
 * Keeps one process-wide poller that asks the server for notice flags and turns each reply into a
 * broadcast, whether the poll runs on the timer thread or on an ad-hoc thread. Every MsgTimerTask
 * it creates shares the same two listeners, so timed and immediate polls end in the same path.
 * That path drops the reply when no user is logged in, parses it with Gson into a PollResultBean,
 * stores any new cookie on the user and in CacheManager, then calls broadcastStatus. The instance
 * comes only from getInstance, and startPolling may be called only once.
 */
package com.solnotix.community.pollingtask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.SharedPrefs;

import java.util.HashMap;
import java.util.Timer;

/**
 * Process-wide poller that fetches notice flags once a minute and rebroadcasts them as
 * com.solnotix.community.MSGBROADCAST.
 */
public class MsgPollingTask {

    private HashMap<String, String> params = null;

    /**
     * Holds the most recently parsed reply; each response overwrites it.
     */
    private PollResultBean pollResult;

    private static MsgPollingTask instance = null;

    /**
     * Read when the instance is built, so YPanApplication must already exist before the first
     * getInstance call.
     */
    private Context context = YPanApplication.getInstance().getApplicationContext();

    private MsgPollingTask() {
    }

    /**
     * Handles each poll reply; a null body is ignored entirely.
     */
    private Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if (response != null) {
                LogUtil.debug("MsgPollingTask", "--Response.onResponse:" + response);
                HWUser user = YPanApplication.getInstance().getHWUser();
                // A reply still in flight after logout belongs to the ended session.
                if (user == null)
                    return;
                Gson gson = new Gson();
                try {
                    // A malformed body is logged and dropped, so there is no cookie update and no
                    // broadcast.
                    pollResult = gson.fromJson(response, PollResultBean.class);
                } catch (JsonParseException e) {
                    LogUtil.error("MsgPollingTask", "--Response.onResponse:" + e);
                    return;
                }
                // Gson returns null for an empty body, which is dropped the same way.
                if (pollResult == null)
                    return;
                // An empty cookie keeps the current one; a non-empty one replaces the user's
                // cookie and is cached under AppConfig.cookieName so later reads see it.
                if (!TextUtils.isEmpty(pollResult.getCookie())) {
                    user.setCookie(pollResult.getCookie());
                    CacheManager.getInstance().put(AppConfig.cookieName, user.getCookie());
                }

                broadcastStatus(pollResult);

            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures are only logged; the timer keeps its schedule and the next tick tries
            // again.
            LogUtil.error("MsgPollingTask", "--NetworkUtil.onErrorResponse:" + error);
        }
    };

    /**
     * A single java.util.Timer runs pollTask on its own background thread.
     */
    private Timer timer = new Timer();
    /**
     * Declared after both listeners because instance initializers run in source order; moved above
     * them, the task would capture null listeners.
     */
    private MsgTimerTask pollTask = new MsgTimerTask(params, responseListener, errorListener);

    /**
     * A flag counts as raised when it is not empty, null or "0". For hasMsg "3" the intent gets
     * the extra hasMsg and the hasMsg preference becomes true, while "0" or "" adds neither.
     * Preferences are only ever set to true here, never cleared, and the intent is sent even when
     * no flag is raised.
     */
    private void broadcastStatus(PollResultBean pollResult) {
        Intent intent = new Intent();
        intent.setAction("com.solnotix.community.MSGBROADCAST");

        if (!TextUtils.isEmpty(pollResult.getHasMsg()) && !"0".equals(pollResult.getHasMsg())) {
            intent.putExtra("hasMsg", "hasMsg");
            SharedPrefs.putBoolean(context, "hasMsg", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasDaka()) && !"0".equals(pollResult.getHasDaka())) {
            intent.putExtra("hasDaka", "hasDaka");
            SharedPrefs.putBoolean(context, "hasDaka", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasAt()) && !"0".equals(pollResult.getHasAt())) {
            intent.putExtra("hasAt", "hasAt");
            SharedPrefs.putBoolean(context, "hasAt", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasHf()) && !"0".equals(pollResult.getHasHf())) {
            intent.putExtra("hasHf", "hasHf");
            SharedPrefs.putBoolean(context, "hasHf", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasGz()) && !"0".equals(pollResult.getHasGz())) {
            intent.putExtra("hasGz", "hasGz");
            SharedPrefs.putBoolean(context, "hasGz", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasFs()) && !"0".equals(pollResult.getHasFs())) {
            intent.putExtra("hasFs", "hasFs");
            SharedPrefs.putBoolean(context, "hasFs", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasAll()) && !"0".equals(pollResult.getHasAll())) {
            intent.putExtra("hasAll", "hasAll");
            SharedPrefs.putBoolean(context, "hasAll", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasAskAll()) && !"0".equals(pollResult.getHasAskAll())) {
            intent.putExtra("hasAskAll", "hasAskAll");
            SharedPrefs.putBoolean(context, "hasAskAll", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasAskMine()) && !"0".equals(pollResult.getHasAskMine())) {
            intent.putExtra("hasAskMine", "hasAskMine");
            SharedPrefs.putBoolean(context, "hasAskMine", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasAskSteal()) && !"0".equals(pollResult.getHasAskSteal())) {
            intent.putExtra("hasAskSteal", "hasAskSteal");
            SharedPrefs.putBoolean(context, "hasAskSteal", true);
        }
        if (!TextUtils.isEmpty(pollResult.getHasAskAttend()) && !"0".equals(pollResult.getHasAskAttend())) {
            intent.putExtra("hasAskAttend", "hasAskAttend");
            SharedPrefs.putBoolean(context, "hasAskAttend", true);
        }

        context.sendBroadcast(intent);
    }

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from building two pollers.
     */
    public static MsgPollingTask getInstance() {
        if (instance == null) {
            synchronized (MsgPollingTask.class) {
                if (instance == null) {
                    instance = new MsgPollingTask();
                }
            }
        }
        return instance;
    }


    // first poll after 5 seconds, then once a minute
    public void startPolling() {
        // pollTask is a single TimerTask, so a second call throws IllegalStateException. schedule
        // uses fixed delay, so a late run shifts the runs after it.
        timer.schedule(pollTask, 1000 * 5, 1000 * 60);
    }

    /**
     * Runs a separate MsgTimerTask on a new thread, because the scheduled task instance belongs to
     * the timer; results reach the same listeners as timed polls.
     */
    public void pollNow() {
        new Thread(new MsgTimerTask(params, responseListener, errorListener)).start();
    }
}
