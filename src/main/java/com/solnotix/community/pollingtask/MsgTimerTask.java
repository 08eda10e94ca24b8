/*
 * Performs one notice request per run: run calls requestNotices, which returns early when no user
 * is logged in. Otherwise buildParams serializes the user's cookie and token, the app version, the
 * platform, a fresh nonce and a token signed with that nonce into JSON. That JSON is URL-encoded
 * after data=, and the URL, params and both listeners go to a new NetworkUtil.
 */
package com.solnotix.community.pollingtask;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.SignUtil2;
import com.solnotix.community.util.volley.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * The same instance can run from a Timer or as a plain Runnable on its own thread.
 */
public class MsgTimerTask extends TimerTask {
    private Response.Listener<String> listener;
    private Response.ErrorListener errorListener;
    private HashMap<String, String> params;

    public MsgTimerTask(HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        requestNotices();
    }

    private String buildParams() {
        HWUser user = YPanApplication.getInstance().checkLoginForResult(YPanApplication.getInstance().getApplicationContext());

        // The same nonce goes into tmp and into encryptToken, so both entries must use this one
        // value.
        String tmp = SignUtil2.generateNonce();
        Map<String, String> map = new HashMap<String, String>();
        map.put("cookie", user.getCookie());
        map.put("token", user.getUserToken());
        map.put("v", SignUtil2.getAppVersion(YPanApplication.getInstance().getApplicationContext()));
        map.put("pt", "android");
        map.put("tmp", tmp);
        map.put("encToken", SignUtil2.encryptToken(tmp, user.getUserToken()));
        Gson gson = new Gson();
        // Key order in the JSON follows HashMap iteration and is not fixed.
        String mapStr = gson.toJson(map);

        return mapStr;
    }

    private void requestNotices() {
        LogUtil.debug("MsgTimerTask", "--MsgTimerTask--threadid--" + Thread.currentThread().getId());

        // buildParams reads the user's cookie and token, so without a logged-in user no request is
        // built or sent.
        if (YPanApplication.getInstance().getHWUser() == null)
            return;

        String url = AppConfig.siteUrl + "/mobile/mobileNotice.jsp?data=";
        // The JSON payload is trimmed, URL-encoded and appended after data=.
        try {
            url += URLEncoder.encode(buildParams().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }

        // the data part carries cookie and token, so only the address is logged
        LogUtil.debug("MsgTimerTask", "--MsgTimerTask:--url--" + AppConfig.siteUrl + "/mobile/mobileNotice.jsp");
        NetworkUtil network = new NetworkUtil(YPanApplication.getInstance().getApplicationContext());
        // params is passed through exactly as given to the constructor.
        network.request(url, params, listener, errorListener);
    }
}
