/*
 * Shows one match's detail screen: a header with both teams, a collect toggle and a reply-count
 * badge, above a tab bar whose five tabs each map to one fragment. The match key and starting tab
 * come from the launching intent. The header is fetched through DataAnalystManager and bound in
 * bindMatchTop. Collecting goes through LiveMatchRecorder, which reports back via onSuccess and
 * onFailure. Pull-to-refresh reloads both the header and the visible fragment, and is allowed only
 * when the app bar is fully expanded and the tab is not one of the two web tabs. initialTab also
 * holds the index of the tab last shown.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.solnotix.community.fragment.WebFragment;
import com.solnotix.community.network.bean.DataAnalysMatchTop;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.DataAnalystManager;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.LiveMatchRecorder;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.RequestParams;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.BottomCommentView;
import com.solnotix.community.view.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

public class InfomationDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener, LiveMatchRecorder.LiveMatchListener {

    /**
     * Match identifier passed to each fragment and request; it stays empty when no intent arrives,
     * and becomes null when the intent has no "match_key" extra.
     */
    private String matchKey = "";
    /**
     * Starts as the tab requested by the intent and is overwritten on each accepted tab selection;
     * onTabSelected falls back to it when login is refused.
     */
    private int initialTab = 0;
    /**
     * Set together with the collapse behaviour in initTabs and onTabSelected; onOffsetChanged
     * combines it with the app bar offset to decide whether the swipe layout may start a refresh.
     */
    private boolean refreshEnabled = false;
    /**
     * Indexed the same way as the tabs: initTabs adds one fragment for each of positions 0 to 4,
     * and onTabSelected and onRefresh look fragments up by tab position.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Sends the collect and uncollect requests; results come back through this activity's
     * LiveMatchListener methods once initTitle registers it.
     */
    private LiveMatchRecorder collectionManager = new LiveMatchRecorder();

    /**
     * 下拉刷新控件
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 可折叠导航栏
     */
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;

    /**
     * 数据分析
     */
    private CustomTabLayout tabLayout;

    /**
     * 主客队图标
     */
    private ImageView hostImage, guestImage;
    /**
     * 主客队名称
     */
    private TextView hostNameView, guestNameView;
    /**
     * 主客队排名
     */
    private TextView hostRankView, guestRankView;
    /**
     * 比赛时间
     */
    private TextView descriptionView;
    /**
     * 比分
     */
    private TextView scoreView;
    private TextView secondDescriptionView;
    /**
     * 评论
     */
    private BottomCommentView commentView;
    /**
     * 收藏Flag
     * 0: 没有收藏
     * 1: 已收藏
     */
    private String collectedFlag;
    /**
     * 收藏Item
     */
    private MenuItem collectMenuItem;

    /**
     * Only reads the intent. A missing intent or an empty key shows a toast but does not close the
     * screen, and initialTab then stays 0. initTabs depends on these values, so this must run
     * before initData.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_infomation_detail);

        Intent intent = getIntent();
        if (intent == null) {
            ToastUtil.show(mContext, "需传入MatchKey");
        } else {
            matchKey = intent.getStringExtra("match_key");
            if (matchKey == null || "".equals(matchKey)) {
                ToastUtil.show(mContext, "MatchKey为空");
            } else {
                initialTab = intent.getIntExtra("fragment_tag", 0);
            }
        }

    }

    /**
     * Binds the views and installs the toolbar as the action bar with an empty title. It then
     * builds the tabs, which need tabLayout and collapsingToolbar to be found first.
     */
    @Override
    protected void initData() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        //小标题
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        tabLayout = (CustomTabLayout) findViewById(R.id.tab_layout);

        hostImage = (ImageView) findViewById(R.id.iv_host);
        guestImage = (ImageView) findViewById(R.id.iv_guest);
        hostNameView = (TextView) findViewById(R.id.tv_matchHost);
        guestNameView = (TextView) findViewById(R.id.tv_matchGuest);
        hostRankView = (TextView) findViewById(R.id.tv_rankingHost);
        guestRankView = (TextView) findViewById(R.id.tv_rankingGuest);
        descriptionView = (TextView) findViewById(R.id.tv_des_1);
        scoreView = (TextView) findViewById(R.id.tv_host_guest_score);
        secondDescriptionView = (TextView) findViewById(R.id.tv_des_2);
        commentView = (BottomCommentView) findViewById(R.id.ll_comment);

        initTabs();
    }

    /**
     * Creates every tab and its fragment up front but attaches only the starting one;
     * onTabSelected swaps in the others. Positions 2 and 3 are web pages whose URLs get the match
     * key appended as a query parameter.
     */
    private void initTabs() {
        String[] tabs = getResources().getStringArray(R.array.comprehensive_data_tabs);
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]), i);
            switch (i) {
                case 0:
                    fragments.add(DataAnalysMatchFragment.newInstance(matchKey));
                    break;
                case 1:
                    fragments.add(DataAnalysExpertListFragment.newInstance(matchKey));
                    break;
                case 2:
                    fragments.add(WebFragment.newInstance(RequestParams.buildUrl("http://o.odds.example/wap/odds/analysis.jsp", "matchKey=" + matchKey)));
                    break;
                case 3:
                    fragments.add(WebFragment.newInstance(RequestParams.buildUrl("http://o.odds.example/wap/odds/price.jsp", "matchKey=" + matchKey)));
                    break;
                case 4:
                    fragments.add(DataAnalysNewsListFragment.newInstance(matchKey));
                    break;
            }
        }
        View contentView = findViewById(R.id.content);
        // The starting fragment is added only when the container exists and the intent's tab index
        // is within the tab count; for example, fragment_tag 7 with five tabs attaches no fragment
        // and selects no tab.
        if (contentView != null && initialTab >= 0 && initialTab < tabs.length) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragments.get(initialTab)).commit();
            tabLayout.getTabAt(initialTab).select();
        }
        // Web tabs 2 and 3 turn off both pull-to-refresh and toolbar collapsing; every other tab
        // turns them on. onTabSelected repeats the same rule.
        if (initialTab == 2 || initialTab == 3) {
            refreshEnabled = false;
            setCollapseEnabled(false);
        } else {
            refreshEnabled = true;
            setCollapseEnabled(true);
        }
    }

    /**
     * Wires refresh, navigation, collect results and tab changes; it uses views bound in initData,
     * so it must run after that.
     */
    @Override
    protected void initTitle() {
        //设置刷新控件样式
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_blue_bright);
        //设置刷新时刷新加载圈的位置
        swipeRefreshLayout.setProgressViewOffset(false, 0, 130);
        //刷新监听事件
        swipeRefreshLayout.setOnRefreshListener(this);

        //初始化 直播收藏管理器
        collectionManager.setListener(this);
        //左一返回按钮事件响应
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //tab选择事件响应
        tabLayout.setOnTabSelectedListener(new CustomTabLayout.TabSelectedListener() {
            @Override
            public void onTabUnselected(CustomTabLayout.TabItem tab) {

            }

            @Override
            public void onTabSelected(CustomTabLayout.TabItem tab) {
                int tabPosition = tab.getPosition();
                // Tab 0 needs a logged-in user. When checkLogin returns false, the previously
                // shown tab is selected again, so the content and initialTab stay unchanged.
                if (tabPosition == 0 && !checkLogin(mContext, true)) {//判断是否登录
                    tabLayout.getTabAt(initialTab).select();
                } else {
                    initialTab = tabPosition;
                    // replace removes whatever fragment the container holds, so only one tab's
                    // fragment is attached at a time.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content,
                            fragments.get(tabPosition)).commit();
                    // The bottom comment bar is shown for tab 0 only.
                    if (tabPosition == 0) {
                        commentView.setVisibility(View.VISIBLE);
                    } else {
                        commentView.setVisibility(View.GONE);
                    }
                    if (tabPosition == 2 || tabPosition == 3) {
                        refreshEnabled = false;
                        setCollapseEnabled(false);
                    } else {
                        refreshEnabled = true;
                        setCollapseEnabled(true);
                    }
                }
            }

            @Override
            public void onTabReselected(CustomTabLayout.TabItem tab) {

            }
        });
    }

    //根据传值来判断标题栏是否需要跟随滑动栏的隐藏
    public void setCollapseEnabled(boolean isNeeded) {
        // getAppBarParams only returns the collapsing toolbar's layout params. Nothing is hidden
        // here.
        AppBarLayout.LayoutParams params = getAppBarParams();
        params.getScrollFlags();
        // Without SCROLL_FLAG_SCROLL, AppBarLayout ignores the snap and exit-until-collapsed
        // flags, so the header stays fixed while the content scrolls.
        if (isNeeded) {//加上SCROLL_FLAG_SCROLL
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {//去除SCROLL_FLAG_SCROLL
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        // Setting the params back on the view makes the layout pick up the changed flags.
        applyAppBarParams(params);
    }

    private AppBarLayout.LayoutParams getAppBarParams() {
        return (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
    }

    private void applyAppBarParams(AppBarLayout.LayoutParams params) {
        collapsingToolbar.setLayoutParams(params);
    }

    @Override
    protected void initListeners() {
        requestMatchTop(matchKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is registered only while the activity is resumed and removed in
        // onPause, so it is not added twice.
        appBarLayout.addOnOffsetChangedListener(this);
        // Each return to the screen reloads the header and the visible tab's fragment.
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //主菜单栏资源文件
        getMenuInflater().inflate(R.menu.menu_infomation_detail, menu);
        try {
            // The first menu item is taken as the collect action; if getting it throws, the
            // exception is printed and collectMenuItem stays null.
            collectMenuItem = menu.getItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //主菜单栏id
        switch (item.getItemId()) {
            case R.id.collection:
                // The request chosen depends on the flag from the last header load or toggle; the
                // flag itself flips only in onSuccess, after the reply.
                if ("1".equals(collectedFlag)) {
                    collectionManager.cancelStoreLiveMatch2(mContext, getUserToken(), matchKey, 1);
                } else {
                    collectionManager.storeLiveMatch2(mContext, getUserToken(), matchKey, 1);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestMatchTop(String matchKey) {
        // The success and error paths both end the refresh spinner, so a pull-to-refresh does not
        // stay spinning once the header reply is handled.
        Requester.createProxyRequester(DataAnalystManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object t) {
                handleMatchTop((DataAnalysMatchTop) t);
            }

            @Override
            public void handlerError(int status) {
                ToastUtil.showError(mContext, status);
                setRefreshing(false);
            }

            public void handleMatchTop(DataAnalysMatchTop result) {
                if (result != null) {
                    // errCode 0 means success; any other code shows the server's errString and
                    // leaves the header as it was.
                    if (result.getErrCode().intValue() == 0) {
                        bindMatchTop(result);
                    } else {
                        ToastUtil.showError(mContext, result.getErrString());
                    }
                } else {
                    ToastUtil.showError(mContext, "网络返回数据错误");
                }
                setRefreshing(false);
            }
        }).getDataAnalysMatchTop(getUserToken(), matchKey);

    }

    /**
     * 刷新标题栏数据
     */
    public void refreshMatchTop() {
        requestMatchTop(matchKey);//再请求一次接口更新标题栏
    }

    private void bindMatchTop(DataAnalysMatchTop result) {

        // Any exception while binding is caught and printed, and the remaining steps are skipped.
        // For example, a non-numeric reply string makes Integer.valueOf throw, so the team images,
        // names and date are not updated.
        try {
            collectedFlag = result.getHasStored();
            // A hasStored value of "1" shows the filled star; any other value, including null,
            // shows the empty one.
            if ("1".equals(collectedFlag)) {
                setCollectIcon(R.drawable.ic_live_store_star);
            } else {
                setCollectIcon(R.drawable.ic_live_un_store_star);
            }

            String comments = result.getReply();
            // The tab 0 badge shows the reply count only when it parses above zero: "12" shows 12,
            // while an empty string or "0" hides it.
            if (TextUtils.isEmpty(comments)) {
                tabLayout.getTabAt(0).hideBadge();
            } else {
                if (Integer.valueOf(comments) > 0) {
                    tabLayout.getTabAt(0).setBadgeText(result.getReply()).show();
                } else {
                    tabLayout.getTabAt(0).hideBadge();
                }
            }

            ImageLoader2.loadThumbnail(mContext, result.getImgUrlHost(), R.drawable.ic_launcher, hostImage);
            ImageLoader2.loadThumbnail(mContext, result.getImgUrlGuest(), R.drawable.ic_launcher, guestImage);
            hostNameView.setText(result.getMatchHost());
            guestNameView.setText(result.getMatchGuest());
            hostRankView.setText(result.getRankingHost());
            guestRankView.setText(result.getRankingGuest());

            int textColor = Color.WHITE;

            //时间
            descriptionView.setTextColor(textColor);
            //设置paddingTop属性，有个美观的距离，人为的
            int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            // paddingTop is 8dp converted to pixels, for example 16px on a screen with density 2.
            descriptionView.setPadding(0, paddingTop, 0, 0);
            // Rendered as HTML: the date, a line break, then the time wrapped by
            // HtmlUtil.boldText.
            descriptionView.setText(Html.fromHtml(result.getDate() + "<br/>" + HtmlUtil.boldText(result.getTime())));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Flips the flag relative to its current value instead of reading the reply, which relies on
     * onOptionsItemSelected having chosen the request from the same flag.
     */
    @Override
    public void onSuccess(TResultSet result) {
        if ("1".equals(collectedFlag)) {
            collectedFlag = "0";
            ToastUtil.show(mContext, "取消收藏成功");
            setCollectIcon(R.drawable.ic_live_un_store_star);
        } else {
            collectedFlag = "1";
            ToastUtil.show(mContext, "收藏成功");
            setCollectIcon(R.drawable.ic_live_store_star);
        }
    }

    @Override
    public void onFailure(TResultSet result) {
        ToastUtil.show(mContext, result.getErrString());
    }

    /**
     * Called from bindMatchTop and onSuccess. If a header reply arrives before the options menu is
     * created, collectMenuItem is null; the resulting exception is caught, and the icon is not
     * set.
     */
    private void setCollectIcon(@DrawableRes int drawableResId) {
        LogUtil.d("InfomationDetailActivity", "设置收藏按钮icon");
        try {

            collectMenuItem.setIcon(drawableResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A verticalOffset of 0 means the app bar is fully expanded. Refresh is allowed only then,
        // so a downward drag first expands the header instead of starting a refresh.
        if (verticalOffset == 0 && refreshEnabled) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshMatchTop();
        // The selected tab position indexes fragments directly, which relies on initTabs having
        // built the list in tab order.
        int selectedPosition = tabLayout.getSelectedTabPosition();
        fragments.get(selectedPosition).onRefresh();
    }

    /**
     * 设置刷新动画
     *
     * @param refresh
     */
    public void setRefreshing(boolean refresh) {
        swipeRefreshLayout.setRefreshing(refresh);
    }
}
