/*
 * Runs the home tab: an auto-scrolling ad pager at the head of a pull-zoom list of info, expert
 * and recommendation rows. initListeners fills the lists from the cached HomePage first, and
 * onResume, or a reconnect seen by netReceiver, pulls a fresh one through requestHomePage.
 * fillData clears and refills the same list objects the adapters hold, so refreshAdapters only has
 * to notify after the first fill. Scrolling fades the title bar in, a message broadcast shows the
 * unread dot, and a delayed dialog appears once after registration. AutoScrollTask runs on the
 * shared handler from start or onResume until onPause removes it.
 */
package com.solnotix.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.info.IdentityVerifyDialog;
import com.solnotix.community.activity.usercenter.UserCenterCallKeFuActivity;
import com.solnotix.community.adapter.HomePageAdapter;
import com.solnotix.community.adapter.viewpager.ImagePagerAdapter;
import com.solnotix.community.network.bean.HomeAD;
import com.solnotix.community.network.bean.HomeDaka;
import com.solnotix.community.network.bean.HomePage;
import com.solnotix.community.network.bean.HotRecommendV2;
import com.solnotix.community.network.bean.MoreInfoDetail;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.pullzoomlistview.PullZoomListView;
import com.solnotix.community.util.HomePageCache;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.NetworkHelper;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.HasListViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 : 首页
 */
public class TabHomePageActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private ImageView titleBg;
    private TextView titleText;
    /**
     * Height of the first visible row, taken on each scroll and used as the distance over which
     * the title fades in.
     */
    private int headerHeight;
    private ImageView serviceButton;

    private HasListViewPager headerPager;
    private List<HomeAD> adList;
    private ImagePagerAdapter pagerAdapter;

    private HomePageAdapter listAdapter;
    private PullZoomListView listView;
    private ArrayList<MoreInfoDetail> infoList;
    private ArrayList<HotRecommendV2> recommendList;
    /**
     * normalRecommends and ypRecommends keep both recommendation sets from the last fill, while
     * recommendList holds the one in use and is the list the adapter reads.
     */
    private ArrayList<HotRecommendV2> normalRecommends;
    private ArrayList<HomeDaka> dakaList;

    private ArrayList<HomeDaka> dakaYpList;
    private ArrayList<HotRecommendV2> ypRecommends;

    /**
     * Last known network state: it starts from NetworkHelper in initTitle and is updated by
     * netReceiver.
     */
    private boolean connected = false;
    /**
     * Only the first successful response of this activity instance is written to HomePageCache.
     */
    private boolean firstLoad = true;
    private PullZoomListView.PullZoomRefreshListener refreshListener;
    private ImageView msgDot;
    /**
     * A single handler carries every AutoScrollTask post, so removeCallbacks on it stops the
     * auto-scroll.
     */
    private Handler handler = new Handler();
    private ProgressBar progressBar;
    private AutoScrollTask autoScrollTask;
    private MsgReceiver msgReceiver;
    private RelativeLayout msgLayout;

    @Override
    protected void initViews() {
        setContentView(R.layout.tab_homepage);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solnotix.community.MSGBROADCAST");
        // The message receiver is registered at most once, and onDestroy unregisters it.
        if (null == msgReceiver) {
            msgReceiver = new MsgReceiver();
            registerReceiver(msgReceiver, intentFilter);
        }
    }

    @Override
    protected void initData() {

        infoList = new ArrayList<>();
        recommendList = new ArrayList<>();
        normalRecommends = new ArrayList<>();
        dakaList = new ArrayList<>();
        ypRecommends = new ArrayList<>();
        dakaYpList = new ArrayList<>();
        adList = new ArrayList<>();

        titleBg = (ImageView) findViewById(R.id.bg_home_title);
        titleText = (TextView) findViewById(R.id.tv_home_title);
        serviceButton = (ImageView) findViewById(R.id.iv_service);
        progressBar = (ProgressBar) findView(R.id.pb_refresh);
        msgLayout = (RelativeLayout) findView(R.id.rl_msg);
        msgDot = (ImageView) findViewById(R.id.iv_has_msg);
        if (SharedPrefs.getBoolean(mContext, "hasMsg")) {
            msgDot.setVisibility(View.VISIBLE);
        }
        listView = (PullZoomListView) findViewById(R.id.id_list_view);
        headerPager = listView.getHeaderImageView();
    }

    @Override
    protected void initTitle() {
        connected = NetworkHelper.isNetworkAvailable(this);
        IntentFilter netIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // netReceiver stays registered until onDestroy.
        registerReceiver(netReceiver, netIntentFilter);

        serviceButton.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshListener = new PullZoomListView.PullZoomRefreshListener() {
            @Override public void onRefresh() {
                progressBar.setVisibility(View.VISIBLE);
                requestHomePage();
            }
        };
        listView.setOnRefreshListener(refreshListener);
        autoScrollTask = new AutoScrollTask();
        // The first pager step comes 3 seconds after start.
        autoScrollTask.start();
    }

    @Override
    protected void initListeners() {
        // Cached data fills the screen before any network response; without a cache the lists stay
        // empty until requestHomePage succeeds.
        HomePage cacheObj = HomePageCache.read(mContext);
        if (cacheObj != null) fillData(cacheObj);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_service: // 客服
                Intent serviceIntent = new Intent(mContext, UserCenterCallKeFuActivity.class);
                startActivity(serviceIntent);
                break;
            case R.id.rl_msg://消息记录
                openActivity(mContext, MsgInfoActivity.class);
                msgDot.setVisibility(View.GONE);
                // Opening the message screen clears the dot and the stored flag, so it stays
                // hidden after a restart until a new broadcast arrives.
                SharedPrefs.putBoolean(mContext, "hasMsg", false);
                break;
            default:
                break;
        }
    }

    private void requestHomePage() {
        Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
            @Override public void handlerSuccess(Object o) {
                handleHomePage((HomePage) o);
            }

            @Override public void handlerError(int errCode) {
                ToastUtil.showError(mContext, errCode);
                progressBar.setVisibility(View.GONE);
            }

            public void handleHomePage(HomePage result) {
                if (result != null) {
                    if (result.getErrCode() == 0) {
                        if (firstLoad) {
                            Gson gson = new Gson();
                            // The whole response is stored as JSON, and HomePageCache.read gives
                            // it back as a HomePage to initListeners next time.
                            String homePageJson = gson.toJson(result);
                            HomePageCache.save(mContext, homePageJson);
                            firstLoad = false;
                        }
                        // The red packet setting is stored on every successful response, and
                        // fillData follows it.
                        saveRedPacketConfig(result);
                        fillData(result);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        String errString = result.getErrString();
                        // A non-zero errCode only shows the server's message; the lists keep their
                        // current contents.
                        ToastUtil.showMessage(mContext, errString);
                    }
                }
            }
        }).getHomePage(getUserToken());
    }

    private void clearLists() {
        adList.clear();
        dakaList.clear();
        infoList.clear();
        recommendList.clear();
        dakaYpList.clear();
        ypRecommends.clear();
        normalRecommends.clear();
    }

    /**
     * 保存红包设置信息
     */
    private void saveRedPacketConfig(HomePage result) {
        String redPacketControll = result.getRedPacketControll();
        String isOK = SharedPrefs.getString(mContext, "redPacketControll");
        // The preference is written only when the new value differs from the stored one.
        if (!redPacketControll.equals(isOK)) {
            SharedPrefs.putString(mContext, "redPacketControll", redPacketControll);
        }
    }

    public void fillData(HomePage response) {
        // Clearing first stops a second fill, such as cache followed by network, from adding its
        // rows after the first fill's rows.
        clearLists();
        if (response.getAd() != null) adList.addAll(response.getAd());
        if (response.getDaka() != null) dakaList.addAll(response.getDaka());
        if (response.getInformation() != null) infoList.addAll(response.getInformation());
        String type = SharedPrefs.getString(mContext, "RecommendSelected");
        // "2" puts the YP matches into recommendList. Both variants are also kept, so
        // switchToNormalRecommends and switchToYpRecommends can swap them without a request.
        if ("2".equals(type)) {
            if (response.getMatchV2YP() != null) recommendList.addAll(response.getMatchV2YP());
        } else {
            if (response.getMatchV2() != null) recommendList.addAll(response.getMatchV2());
        }
        // dakaYpList is filled whatever "RecommendSelected" holds.
        if (response.getDakaYP() != null) dakaYpList.addAll(response.getDakaYP());
        if (response.getMatchV2YP() != null) ypRecommends.addAll(response.getMatchV2YP());
        if (response.getMatchV2() != null) normalRecommends.addAll(response.getMatchV2());

        refreshAdapters();
    }

    public void refreshAdapters() {
        if (listAdapter == null) {
            // The adapters keep these list objects, so later fills change them in place and only
            // need a notify.
            listAdapter = new HomePageAdapter(mContext, infoList, dakaList, dakaYpList, recommendList);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter(mContext, adList);
            headerPager.setAdapter(pagerAdapter);
            // The pager starts at a multiple of the ad count, e.g. 4000 for 4 ads, and
            // AutoScrollTask moves it forward one item at a time from there; with no ads it starts
            // at 0.
            headerPager.setCurrentItem(adList.size() * 1000);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击列表数据后查看数据
        if (position > 2 && position <= infoList.size() + 2) {
            openActivity(mContext, MoreInfoActivity.class);
        }
        if (position > infoList.size() + 1 + 4) {
            ArrayList<HotRecommendV2> hotRecommendList = listAdapter.getHotRecommendList();
            String selectItemType = SharedPrefs.getString(mContext, "RecommendSelected");
            // Recommendation rows start after infoList.size() + 5, and the index subtracts
            // infoList.size() + 6, e.g. with five info items position 11 opens
            // hotRecommendList.get(0).
            openExpertRecommend(hotRecommendList.get(position - infoList.size() - 1 - 5).getExpertID(), selectItemType);
        }
    }

    private void openExpertRecommend(int expertID, String mode) {
        Intent intent = new Intent(mContext, ExpertRecommendActivity.class);
        intent.putExtra("expertID", expertID);
        intent.putExtra("mode", mode);
        mContext.startActivity(intent);
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The adapter is refreshed each time scrolling comes to rest.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The title fades only while the first row is on screen; once it scrolls off, the text is
        // fully opaque and the background 0.9.
        if (firstVisibleItem == 0) {
            View firstVisibleView = listView.getChildAt(firstVisibleItem);
            if (firstVisibleView != null) {
                int top = getListScrollY();
                headerHeight = firstVisibleView.getHeight();
                // Offsets outside 0 to headerHeight leave the alpha as it is.
                if (top > headerHeight || top < 0) {
                    return;
                }
                // Alpha grows with scroll distance, e.g. 200 px into a 500 px header gives 0.4; at
                // a ratio of 0.8 or more the last value below 0.8 is kept.
                float scale = (float) top / headerHeight;
                if (scale < 0.8f) {
                    titleBg.setAlpha(scale);
                    titleBg.invalidate();
                    titleText.setAlpha(scale);
                    titleText.invalidate();
                }
            }
        } else {
            titleText.setAlpha(1.0f);
            titleBg.setAlpha(0.9f);
        }
    }

    public int getListScrollY() {
        View c = listView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int scrollY = -c.getTop();
        // Rows above are assumed to have the first visible row's height; at position 0 the result
        // is just how far that row's top sits above the list's top.
        return listView.getFirstVisiblePosition() * c.getHeight() + scrollY;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (netReceiver != null) unregisterReceiver(netReceiver);
        if (msgReceiver != null) unregisterReceiver(msgReceiver);
    }

    @Override protected void onResume() {
        super.onResume();
        // This post is in addition to the one made by start; run removes other pending posts of
        // itself before it reschedules, so after one step only one post remains.
        handler.postDelayed(autoScrollTask, 3000);
        // With no network at resume, the refresh waits for netReceiver to see a connection.
        if (connected) {
            refreshListener.onRefresh();
        }
        final String isReg = SharedPrefs.getString(mContext, "isReg");
        final String regBean = SharedPrefs.getString(mContext, "regBean");
        // The registration dialog shows 2 seconds after resume, and "isReg" is then set to "0" so
        // it appears only once.
        if (!TextUtils.isEmpty(isReg) && isReg.equals("1")) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    IdentityVerifyDialog dialog = new IdentityVerifyDialog(mContext, R.style.DialogStyleUpToDown, regBean);
                    dialog.show();
                    SharedPrefs.putString(mContext, "isReg", "0");
                }
            }, 2000);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Stops the auto-scroll while the screen is not in front; onResume posts it again.
        handler.removeCallbacks(autoScrollTask);
    }

    class AutoScrollTask implements Runnable {
        public void start() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 3000);
        }

        @Override public void run() {
            int currentItem = headerPager.getCurrentItem();
            // Moves the pager one item forward every 3 seconds.
            headerPager.setCurrentItem(currentItem + 1);
            handler.removeCallbacks(this);
            handler.postDelayed(this, 3000);
        }
    }

    private class MsgReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();// 获得Action
            if (s.equals("com.solnotix.community.MSGBROADCAST")) {
                // Only the presence of the "hasMsg" extra counts; its value is not read.
                if (intent.getStringExtra("hasMsg") != null) {
                    msgDot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only the contents of recommendList change here, and no adapter is notified.
     */
    public void switchToNormalRecommends() {
        recommendList.clear();
        recommendList.addAll(normalRecommends);

    }

    public void switchToYpRecommends() {
        recommendList.clear();
        recommendList.addAll(ypRecommends);

    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                LogUtil.log("dev", "mNetReceiver activeNetInfo = " + (activeNetInfo == null));
                // With no active network, connected becomes false, so the next connection triggers
                // a refresh.
                if (activeNetInfo == null) {
                    if (connected) {
                    }
                    connected = false;
                } else {
                    // A refresh runs only on a change from disconnected to connected, not on every
                    // connectivity broadcast.
                    if (!connected) {
                        refreshListener.onRefresh();
                    }
                    connected = true;
                }
            }
        }
    };

}
