/*
 * Hosts five bottom tabs in a TabHost, each running its own activity from a prepared Intent, and
 * keeps a row of clickable tab views in step with the current tab. onCreate registers a message
 * receiver, finds the tab views and renumbers them 0 to 4 so the ids double as tab indexes, adds
 * the tabs in that same order, selects tab 0, then routes an incoming "m" scheme link. A red-point
 * badge is set from three saved flags on each resume and can be turned on by a message broadcast
 * carrying any of three extras.
 */
package com.solnotix.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.activity.AskExpertActivity;
import com.solnotix.community.activity.InquiryHandicapActivity;
import com.solnotix.community.activity.TabBBSActivity;
import com.solnotix.community.activity.TabHomePageActivity;
import com.solnotix.community.activity.TabInformationActivity;
import com.solnotix.community.activity.TabUserCenterActivity;
import com.solnotix.community.activity.YingliJiHuaActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.pollingtask.MsgPollingTask;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.AppState;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.UpdateChecker;
import com.solnotix.community.view.SlideView;

public class TabMainActivity extends CustomTabActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; it is assigned in initTabs before any tab is
     * selected.
     */
    private static TabHost tabHost2;

    private Intent homeIntent;
    private Intent bbsIntent;
    private Intent informationIntent;
    private Intent userCenterIntent;
    private Intent inquiryIntent;
    private boolean bottomMeasured;
    private RelativeLayout bottomLayout;

    private ImageView redPoint;

    private View homeTab;
    private View friendTab;
    private View informationTab;
    private View userCenterTab;
    private View inquiryTab;

    private final String tagHomePage = "tag_homepage";
    private final String tagFriendCircle = "tag_friendcircle";
    private final String tagInformation = "tag_information";
    private final String tagUserCenter = "tag_usercenter";
    private final String tagInquiry = "tag_inquiry"; // 询盘


    @Override
    protected void onResume() {
        super.onResume();
        MsgPollingTask.getInstance().pollNow();
        //显示或隐藏红点,：判断三个通道的开关情况
        boolean hd = SharedPrefs.getBoolean(this, "hasAll");
        boolean hb = SharedPrefs.getBoolean(this, "hasDaka");
        boolean hw2 = SharedPrefs.getBoolean(this, "hasAskAll");
        if (hd || hb || hw2) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
        // 检查app是否升级
        if (AppState.needCheckUpdate) { //app开启时检查升级
            // The shared flag is cleared right after the check, so later resumes skip it.
            UpdateChecker.checkUpdate(this);
            AppState.needCheckUpdate = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
    }

    private MsgReceiver msgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, hence this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 消息广播接收器
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.solnotix.community.MSGBROADCAST");
        if (msgReceiver == null) {
            msgReceiver = new MsgReceiver();
            registerReceiver(msgReceiver, iFilter);
        }
        // initViews must run before updateTabIndicators(0), which dereferences the tab views it
        // assigns.
        initViews();
        initIntents();

        updateTabIndicators(0);
        handleIntentUri();
        AppConfig.defaultFlag = DensityUtil.getDefaultFlag(this);
        SlideView slideView = new SlideView(this, R.layout.slide_view);//侧边栏
    }

    private void handleIntentUri() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        if (scheme != null) {
            Uri uri = intent.getData();
            if (scheme.equals("m") && uri != null) {
                Log.d("TabMainActivity", "URI:" + uri.toString());
                if ("app.example".equals(uri.getHost())) {
                    LogUtil.d("TabMainActivity", "URI HOST:" + uri.getHost());
                    LogUtil.d("TabMainActivity", "URI PATH:" + uri.getPath());
                    routeUri(uri);
                }
            }
        }
    }

    private void routeUri(Uri uri) {
        try {
            // A null path throws here and is caught and logged by the general handler below.
            String urlPath = uri.getPath();
            if (urlPath.startsWith("/hw2askscheme")) {//打开问题详情
                // Takes the last path segment: for "/hw2askscheme/42" the last slash is at index
                // 13, giving id "42"; a trailing slash gives an empty id and nothing opens, and a
                // non-numeric id throws NumberFormatException, which is logged.
                int index = urlPath.lastIndexOf("/");
                String id = urlPath.substring(index + 1, urlPath.length());
                LogUtil.d("TabMainActivity", "ID:" + id);
                if (!TextUtils.isEmpty(id)) {
                    openAskDetail(Integer.valueOf(id));
                }
            } else if (urlPath.startsWith("/hw2askindex")) {//询问首页
                // Index 2 is the inquiry tab, given the addTab order in initTabs.
                selectTab(2);
            } else if (urlPath.startsWith("/hw2askexpert")) {//问答专家界面
                startActivity(new Intent(this, AskExpertActivity.class));
            } else if (urlPath.startsWith("/profitindex")) {// 赢利计划界面
                startActivity(new Intent(this, YingliJiHuaActivity.class));
            }
        } catch (NumberFormatException e) {
            Log.e("TabMainActivity", "error:", e);
        } catch (Exception e) {
            Log.e("TabMainActivity", "error:", e);
        }
    }

    /**
     * 打开问题详情
     *
     * @param id 问题ID
     */
    private void openAskDetail(final int id) {
        AskDetailsActivity.launch(this, id + "");
    }

    private void initViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);
        // Sets the bar height once from its measured width, e.g. a width of 1080 gives 1080 / 7.7
        // ≈ 140. The listener stays registered, and bottomMeasured stops it resetting the height
        // on each frame; returning true lets the frame draw.
        bottomLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!bottomMeasured) {
                    ViewGroup.LayoutParams ll = bottomLayout.getLayoutParams();
                    ll.height = (int) (bottomLayout.getMeasuredWidth() / 7.7);

                    bottomLayout.setLayoutParams(ll);
                    bottomMeasured = true;
                }
                return true;
            }
        });
        homeTab = findViewById(R.id.iv_tab_main_home_page);
        // setId replaces the layout id with the tab index that onClick hands straight to
        // selectTab, so these numbers must match the addTab order in initTabs.
        homeTab.setId(0);
        homeTab.setOnClickListener(this);

        informationTab = findViewById(R.id.iv_tab_main_information);
        informationTab.setId(1);
        informationTab.setOnClickListener(this);
        // 询盘
        inquiryTab = findViewById(R.id.iv_tab_main_inquiry);
        inquiryTab.setId(2);
        inquiryTab.setOnClickListener(this);

        friendTab = findViewById(R.id.iv_tab_main_friend);
        friendTab.setId(3);
        friendTab.setOnClickListener(this);

        redPoint = (ImageView) findViewById(R.id.iv_home_redpoint);
        userCenterTab = findViewById(R.id.iv_tab_main_usercenter);
        userCenterTab.setId(4);
        userCenterTab.setOnClickListener(this);
    }

    private void initIntents() {
        homeIntent = new Intent(this, TabHomePageActivity.class);
        bbsIntent = new Intent(this, TabBBSActivity.class);
        inquiryIntent = new Intent(this, InquiryHandicapActivity.class);
        informationIntent = new Intent(this, TabInformationActivity.class);
        userCenterIntent = new Intent(this, TabUserCenterActivity.class);

        initTabs();
        // Runs after the tabs are created and drops any entries of the five tab activity classes
        // from ActivityStack.
        ActivityStack.getInstance().removeAllOfClass(TabHomePageActivity.class);
        ActivityStack.getInstance().removeAllOfClass(TabInformationActivity.class);
        ActivityStack.getInstance().removeAllOfClass(TabBBSActivity.class);
        ActivityStack.getInstance().removeAllOfClass(TabUserCenterActivity.class);
        ActivityStack.getInstance().removeAllOfClass(InquiryHandicapActivity.class);
    }

    private void initTabs() {
        tabHost2 = getTabHost();
        // The addTab order fixes the indexes: 0 home, 1 information, 2 inquiry, 3 friend circle, 4
        // user center.
        tabHost2.addTab(createTabSpec(tagHomePage, R.drawable.tabmain_foot_first_selector, homeIntent));
        tabHost2.addTab(createTabSpec(tagInformation, R.drawable.tabmain_foot_third_selector, informationIntent));
        tabHost2.addTab(createTabSpec(tagInquiry, R.drawable.tabmain_foot_inquiry_selector, inquiryIntent));
        tabHost2.addTab(createTabSpec(tagFriendCircle, R.drawable.tabmain_foot_second_selector, bbsIntent));
        tabHost2.addTab(createTabSpec(tagUserCenter, R.drawable.tabmain_foot_four_selector, userCenterIntent));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The user-center tab is selected only when checkLogin returns non-null; otherwise the
        // current tab and indicators stay unchanged.
        if (id == 4) {
            if (YPanApplication.getInstance().checkLogin(this) != null) {
                selectTab(id);
            }
        } else {
            selectTab(id);
        }
    }

    private void updateTabIndicators(int index) {
        // Marks exactly one view selected for indexes 0 to 4; any other index leaves all of them
        // unselected.
        homeTab.setSelected(index == 0);
        friendTab.setSelected(index == 3);
        inquiryTab.setSelected(index == 2);
        informationTab.setSelected(index == 1);
        userCenterTab.setSelected(index == 4);

    }

    private void selectTab(final int index) {
        // The TabHost switches first and the indicator views follow, so both show the same index.
        tabHost2.setCurrentTab(index);
        updateTabIndicators(index);
    }

    private TabHost.TabSpec createTabSpec(String tag, int drawable, Intent intent) {
        // The indicator has a null label and only the drawable; the tab content is the activity
        // started from the given Intent.
        return tabHost2
                .newTabSpec(tag)
                .setIndicator(null, getResources().getDrawable(drawable))
                .setContent(intent);
    }


    private class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onCreate carries only this action, so other actions are not
            // expected here.
            if (action.equals("com.solnotix.community.MSGBROADCAST")) {
                String hasAll = intent.getStringExtra("hasAll");
                String hasDaka = intent.getStringExtra("hasDaka");
                String hasAskAll = intent.getStringExtra("hasAskAll");
                // Any non-null extra turns the badge on whatever its value, even "false"; this
                // receiver never hides it, which is left to onResume.
                if (!(hasAll == null && hasDaka == null && hasAskAll == null)) {
                    redPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
