/*
 * Shows one match's live score screen: a collapsing header with team icons, names, rankings, score
 * and two description lines, above tabbed pages (web pages and native fragments) all built from
 * the match key in the launching Intent. The header is fully loaded by loadDetail at start, on
 * every resume and on pull-to-refresh. A timer posts a message every five seconds to a main-thread
 * handler, which calls loadRefresh to update only the score and description lines. The selected
 * tab decides whether the header can scroll away and whether pull-to-refresh is allowed. A
 * favourite menu item toggles the match's stored state through LiveMatchRecorder callbacks.
 */
package com.solnotix.community.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.fragment.BaseFragment;
import com.solnotix.community.fragment.DataAnalysExpertListFragment;
import com.solnotix.community.fragment.DataAnalysMatchFragment;
import com.solnotix.community.fragment.DataAnalysNewsListFragment;
import com.solnotix.community.fragment.FragPagerAdapter;
import com.solnotix.community.fragment.WebFragment;
import com.solnotix.community.network.bean.MatchLiveDetailsPageV2;
import com.solnotix.community.network.bean.MatchLiveRefresh;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MatchManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.LiveMatchRecorder;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.RequestParams;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.BadgeView;
import com.solnotix.community.view.BottomCommentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName LiveScoreActivity
 * @Description 直播比分
 * @PackageName com.solnotix.community.activity
 */
public class LiveScoreActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener, LiveMatchRecorder.LiveMatchListener {

	private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView hostIcon, guestIcon;
    private TextView hostNameText, guestNameText, hostRankingText, guestRankingText, des1Text, scoreText, des2Text;
    private BottomCommentView commentView;
    private BadgeView badgeView;

    /**
     * Titles come from a string array resource; index i must match the fragment built for case i
     * in setupTabs, so the array order decides which page each tab shows.
     */
    private List<String> tabTitles;
    private List<BaseFragment> fragments;
    private FragPagerAdapter fragmentAdapter;
    /**
     * Starts from the launch extra (4 when it is absent) and changes only when onTabSelected lets
     * the switch go through.
     */
    private int currentTab = 0;
    /**
     * True only while tab 4, 5 or 8 is selected; onOffsetChanged combines it with the app bar
     * offset to enable pull-to-refresh.
     */
    private boolean refreshEnabled = false;
    /**
     * hasStored holds the favourite flag from the server, "1" meaning stored; it stays null until
     * the first detail result, and the menu handler treats null as not stored.
     */
    private String matchKey = "", hasStored;
    /**
     * Sends store and cancel requests; results reach onSuccess and onFailure once initTitle
     * registers this activity as its listener.
     */
    private LiveMatchRecorder collectManager = new LiveMatchRecorder();
    private MenuItem collectMenuItem;
    /**
     * Moves timer ticks onto the thread that created it, here the main thread, because views are
     * touched; the WeakReference lets the activity be collected, after which messages are dropped.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<LiveScoreActivity> activityRef;
        public RefreshHandler(LiveScoreActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            LiveScoreActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 0 is the only one sent, by refreshTask.
                    case 0:
                        /**刷新主信息区*/
                        activity.loadRefresh(activity.getMatchKey());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Cleared in onPause and set again in onResume, so ticks that fire while the screen is in the
     * background send nothing.
     */
    private boolean resumed = true;
	/**
	 * Fires refreshTask every five seconds after a five-second delay, as scheduled in
	 * initListeners; it is cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	/**
	 * Runs on the timer thread, so it only posts to refreshHandler and never touches views; using
	 * refreshHandler, declared below, works because run executes after construction has finished.
	 */
	private TimerTask refreshTask = new TimerTask() {
		public void run() {
			if (resumed) {
				refreshHandler.sendEmptyMessage(0);
			}
		}
	};
	private RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * fragmentTag is the tab index to open first; MoreInfoActivity, for example, passes 6 to open
     * the odds analysis page.
     */
    public static void start(Context context, String matchKey, int fragmentTag) {
        Intent intent = new Intent(context, LiveScoreActivity.class);
        intent.putExtra("matchKey", matchKey);
        intent.putExtra("fragment_tag", fragmentTag);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_live_score);

        tabTitles = Arrays.asList(getResources().getStringArray(R.array.score_live_tabs));

        Intent intent = getIntent();
        if (intent != null) {
            matchKey = intent.getStringExtra("matchKey");
            // Without this extra the screen opens on tab 4.
            currentTab = intent.getIntExtra("fragment_tag", 4);
        }

        // A missing key becomes an empty string, so URLs built later end in "matchKey=" rather
        // than "matchKey=null".
        if (matchKey == null) {
            matchKey = "";
        }
    }

    @Override
    protected void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        hostIcon = (ImageView) findViewById(R.id.iv_host);
        guestIcon = (ImageView) findViewById(R.id.iv_guest);
        hostNameText = (TextView) findViewById(R.id.tv_matchHost);
        guestNameText = (TextView) findViewById(R.id.tv_matchGuest);
        hostRankingText = (TextView) findViewById(R.id.tv_rankingHost);
        guestRankingText = (TextView) findViewById(R.id.tv_rankingGuest);
        des1Text = (TextView) findViewById(R.id.tv_des_1);
        scoreText = (TextView) findViewById(R.id.tv_host_guest_score);
        des2Text = (TextView) findViewById(R.id.tv_des_2);
        commentView = (BottomCommentView) findViewById(R.id.ll_comment);

        // Needs initViews to have run, since setupTabs reads tabTitles, matchKey and currentTab
        // set there.
        setupTabs();
    }

    private void setupTabs() {
        fragments = new ArrayList<>();

        List<String> webInfos = Arrays.asList("tv.jsp", "word.jsp", "event.jsp", "lineup.jsp");
        // This query string is shared by the first four web pages: the common request params,
        // URI-encoded into one data value, plus the raw match key.
        String sharedParams = "?data=" + Uri.encode(RequestParams.encodeCommonParams()) + "&matchKey=" + matchKey;

        // One fragment per title by index: 0–3 live web pages, 4 match analysis, 5 expert list, 6
        // and 7 odds web pages, 8 news list; an index above 8 adds nothing, leaving fragments
        // shorter than the titles.
        for (int i = 0; i < tabTitles.size(); i++) {
            switch (i) {
                case 0: case 1: case 2: case 3:
                    fragments.add(WebFragment.newInstance("http://live.example/wap/live/" + webInfos.get(i) + sharedParams));
                    break;
                case 4:
                    fragments.add(DataAnalysMatchFragment.newInstance(matchKey));
                    break;
                case 5:
                    fragments.add(DataAnalysExpertListFragment.newInstance(matchKey));
                    break;
                case 6:
                    fragments.add(WebFragment.newInstance(RequestParams.buildUrl("http://live.example/wap/odds/analysis.jsp", "matchKey=" + matchKey)));
                    break;
                case 7:
                    fragments.add(WebFragment.newInstance(RequestParams.buildUrl("http://live.example/wap/odds/price.jsp", "matchKey=" + matchKey)));
                    break;
                case 8:
                     fragments.add(DataAnalysNewsListFragment.newInstance(matchKey));
                    break;
            }
        }

        fragmentAdapter = new FragPagerAdapter(getSupportFragmentManager(), mContext, tabTitles, fragments);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Only tab 4 gets a custom title view, and it carries the comment-count badge.
        for (int i = 0; i < tabTitles.size(); i++) {
            if (i == 4) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View customView = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_title, null);
                TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);
                tvTitle.setText(tabTitles.get(i));
                tab.setCustomView(customView);

                // The badge is anchored to the custom view's parent, which exists only after
                // setCustomView has placed the view inside the tab.
                badgeView = new BadgeView(mContext, (View) customView.getParent());
                badgeView.setBadgePosition(2);
                badgeView.setBadgeShown(true);
                // The badge stays hidden until bindDetail supplies the reply count.
                setBadgeText(null);
            }
        }

        tabLayout.getTabAt(currentTab).select();
        // Tabs 4, 5 and 8 allow pull-to-refresh and get the scrollable header flags; every other
        // tab gets the fixed ones.
        if (currentTab == 4 || currentTab == 5 || currentTab == 8) {
            refreshEnabled = true;
            setToolbarScrollable(true);
        } else {
            setToolbarScrollable(false);
        }
    }

    @Override
    protected void initTitle() {
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_blue_bright);
        // When pulled, the spinner travels down to 130 px from the top.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 130);
        swipeRefreshLayout.setOnRefreshListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveScoreActivity.this.finish();
            }
        });

        // setupWithViewPager added its own listener that switches the pager; this one does that
        // itself, after the login check.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 4) {
                    // Tab 4 requires a login; if checkLogin fails the handler returns early, so
                    // currentTab and the pager page stay as they were.
                    if (!checkLogin(mContext, true)) {
                        return;
                    }
                }
                currentTab = position;
                viewPager.setCurrentItem(tab.getPosition());

                // The bottom comment bar belongs to tab 4 only.
                if (position == 4) {
                    commentView.setVisibility(View.VISIBLE);
                } else {
                    commentView.setVisibility(View.GONE);
                }

                if (position == 4 || position == 5 || position == 8) {
                    refreshEnabled = true;
                    setToolbarScrollable(true);
                } else {
                    refreshEnabled = false;
                    setToolbarScrollable(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

		collectManager.setListener(this);
	}

    /**
     * Writes one of two fixed scroll-flag values into the collapsing layout's params, then sets
     * the params again so the layout applies the change; true is passed for tabs 4, 5 and 8.
     */
    public void setToolbarScrollable(boolean scrollable) {
        AppBarLayout.LayoutParams toolbarLp = getToolbarParams();
        toolbarLp.getScrollFlags();

        if (scrollable) {
            toolbarLp.setScrollFlags(19);
        } else {
            toolbarLp.setScrollFlags(18);
        }

        setToolbarParams(toolbarLp);
    }

    private AppBarLayout.LayoutParams getToolbarParams() {
        return (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
    }

    private void setToolbarParams(AppBarLayout.LayoutParams params) {
        collapsingToolbarLayout.setLayoutParams(params);
    }

    @Override
	protected void initListeners() {
		// Runs the first full header load, then starts the periodic ticks; the first tick comes
		// five seconds later.
		loadDetail(matchKey);
		timer.schedule(refreshTask, 5000, 5000);
	}

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        tabLayout.getTabAt(currentTab).select();
        // The offset listener is attached only while resumed, matching its removal in onPause.
        appBarLayout.addOnOffsetChangedListener(this);
        // Every resume reloads the header and the selected page.
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        appBarLayout.removeOnOffsetChangedListener(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks, and clearing the references leaves the
		// activity holding no task or handler.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		refreshTask = null;
		refreshHandler = null;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_score_live_detail, menu);
        try {
            // The favourite action is expected to be the first menu item; if this fails,
            // collectMenuItem stays null, which setCollectIcon tolerates.
            collectMenuItem = menu.getItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.collection:
                // The toggle follows the last known state: "1" sends a cancel, and anything else,
                // including null before the detail arrives, sends a store; the new state is set
                // only in onSuccess.
                if ("1".equals(hasStored)) {
                    collectManager.cancelStoreLiveMatch2(mContext, getUserToken(), matchKey, 0);
                } else {
                    collectManager.storeLiveMatch2(mContext, getUserToken(), matchKey, 0);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载赛事数据
     */
	private void loadDetail (String matchKey) {
        // Builds a MatchManager proxy whose listener receives a MatchLiveDetailsPageV2; errCode 0
        // binds it, and any other code or a null result shows a toast instead.
        Requester.createProxyRequester(MatchManager.class, new RequestListener () {
            @Override
            public void handlerSuccess(Object result) {
                onDetailResult((MatchLiveDetailsPageV2) result);
            }

            public void onDetailResult(MatchLiveDetailsPageV2 result) {
                if (result != null) {
                    if (result.getErrCode() == 0) {
                        bindDetail(result);
                    } else {
                        ToastUtil.showErrorToast(mContext, result.getErrString());
                    }
                } else {
                    ToastUtil.showErrorToast(mContext, "网络返回数据错误");
                }
                // Stops the pull-to-refresh spinner after any parsed result; handlerError below
                // does the same on failure.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showErrorToast(mContext, errorCode);
                swipeRefreshLayout.setRefreshing(false);
            }
        }).getMatchLiveDetailsPageV2(getUserToken(), matchKey);
	}

	/**
	 * Public entry point for a full header reload with the current match key.
	 */
	public void reloadDetail () {
		loadDetail(matchKey);
	}

    /**
     * 显示赛事数据到视图，以下操作均为获取返回数据的非空判断，防止脏数据没有处理好导致崩溃
     */
    private void bindDetail(MatchLiveDetailsPageV2 data) {
        // The try block keeps a malformed response from crashing the screen; an exception stops
        // binding at that point, so views after it keep their old values.
        try {
            // The reply count drives the tab-4 badge; "0" or an empty value hides it.
            setBadgeText(data.getReply());

            hasStored = data.getHasStored();

            /**收藏按钮图标*/
            if ("1".equals(hasStored)) {
                setCollectIcon(R.drawable.ic_live_store_star);
            } else {
                setCollectIcon(R.drawable.ic_live_un_store_star);
            }

            /**赛事详情区*/
            ImageLoader2.loadThumbnail(mContext, data.getImgUrlHost(), R.drawable.ic_launcher, hostIcon);
            ImageLoader2.loadThumbnail(mContext, data.getImgUrlGuest(), R.drawable.ic_launcher, guestIcon);
            hostNameText.setText(data.getMatchHost());
            guestNameText.setText(data.getMatchGuest());
            hostRankingText.setText(data.getRankingHost());
            guestRankingText.setText(data.getRankingGuest());
            des1Text.setText(data.getDes1());

            // hasStart "1" or "2" shows the host and guest scores, for example 2 and 1 give "2 :
            // 1"; any other value, null included, shows VS.
            if ("1".equals(data.getHasStart()) || "2".equals(data.getHasStart())) { // 未开始，显示"VS"，否则显示比分
                scoreText.setText(data.getMatchHostScore() + " : " + data.getMatchGuestScore());
            } else {
                scoreText.setText("VS");
            }

            des2Text.setText(data.getDes2());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * 加载赛事刷新数据
	 */
	private void loadRefresh(String matchKey) {
        // This is the lighter request sent on each timer tick; unlike loadDetail it passes no user
        // token and leaves the refresh spinner alone.
        Requester.createProxyRequester(MatchManager.class, new RequestListener () {
            @Override
            public void handlerSuccess(Object result) {
                onRefreshResult((MatchLiveRefresh) result);
            }

            public void onRefreshResult(MatchLiveRefresh result) {
                if (result != null) {
                    if (result.getErrCode() == 0) {
                        bindRefresh(result);
                    } else {
                        ToastUtil.showErrorToast(mContext, result.getErrString());
                    }
                } else {
                    ToastUtil.showErrorToast(mContext, "网络返回数据错误");
                }
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showErrorToast(mContext, errorCode);
            }
        }).getMatchLiveRefresh(matchKey);
	}

    /**
     * 显示主比分播报区数据到视图
     */
    protected void bindRefresh(MatchLiveRefresh data) {

        // Only the description lines and the score change here; names, icons, badge and favourite
        // state keep the values from the last detail load.
        des1Text.setText(data.getDes1());

        if ("1".equals(data.getHasStart()) || "2".equals(data.getHasStart())) { // 未开始，显示"VS"，否则显示比分
            scoreText.setText(data.getMatchHostScore() + " : " + data.getMatchGuestScore());
        } else {
            scoreText.setText("VS");
        }

        des2Text.setText(data.getDes2());
    }

    public String getMatchKey() {
        return matchKey;
    }

    /**
     * Does nothing before setupTabs creates the badge; text such as "12" is shown, while null,
     * empty or "0" hides the badge.
     */
    public void setBadgeText(String text) {
        if (badgeView != null) {
            if (!TextUtils.isEmpty(text) && !text.equals("0")) {
                badgeView.setText(text);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 收藏接口返回监听
     */
    @Override
    public void onSuccess(TResultSet result) {
        // Flips the local state on success: "1" becomes "0" with the empty star, and anything else
        // becomes "1" with the filled star, on the basis that the result answers the request sent
        // from the current state.
        if ("1".equals(hasStored)) {
            hasStored = "0";
            ToastUtil.showToast(mContext, "取消收藏成功");
            setCollectIcon(R.drawable.ic_live_un_store_star);
        } else {
            hasStored = "1";
            ToastUtil.showToast(mContext, "收藏成功");
            setCollectIcon(R.drawable.ic_live_store_star);
        }
    }

    @Override
    public void onFailure(TResultSet result) {
        ToastUtil.showToast(mContext, result.getErrString());
    }

    /**
     * The catch absorbs a call made before onCreateOptionsMenu has set collectMenuItem.
     */
    private void setCollectIcon(@DrawableRes int resId) {
        LogUtil.debug("LiveScoreActivity", "设置收藏按钮icon");
        try {
            collectMenuItem.setIcon(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0) and the
        // current tab allows refresh; any collapse disables it so that scrolling the content up
        // does not trigger it.
        if (i == 0 && refreshEnabled) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        loadDetail(matchKey);

        int pos = tabLayout.getSelectedTabPosition();
        // Refreshes only the fragment at the selected position, relying on fragments matching the
        // tab order. On the first resume the pager has not yet added it (no match key, no
        // context); it loads itself once created.
        if (fragments.get(pos).isAdded()) {
            fragments.get(pos).onRefresh();
        }
    }
}
