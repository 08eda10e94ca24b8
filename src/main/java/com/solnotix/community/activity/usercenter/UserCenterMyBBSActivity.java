/*
 * Shows the signed-in user's community area: a header with avatar and nickname, four tabs (own
 * posts, items that mention the user, followers, followed users) and one paged list view that all
 * four share. tabIndex picks the loader, the adapter and the click target, and pageIndex is one
 * page counter shared by every tab. Each loader sends a request through a Requester proxy whose
 * callbacks either fill the list through showPosts, showComments or showFuns, or switch to the
 * empty layout. A broadcast receiver turns on a red dot per tab, stored SharedPrefs flags restore
 * three of those dots at start, and clicking a tab clears its dot and flag.
 */
package com.solnotix.community.activity.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.adapter.BbsListAdapter2;
import com.solnotix.community.adapter.CommentAdapter3;
import com.solnotix.community.adapter.FollowerListAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.BBSFuns;
import com.solnotix.community.network.bean.BBSListItem;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.CircularImage;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;

/**
 * 我的赢圈
 */
public class UserCenterMyBBSActivity extends BaseActivity {

    /**
     * Single list reused by all four tabs; clearTabList and the show methods swap its adapter when
     * the tab changes.
     */
    private YPanListView bbsListView;

    private CircularImage avatarImage;
    private TextView nameText;
    /**
     * 与我相关
     */
    private LinearLayout atMyLayout;
    /**
     * 我的帖子
     */
    private LinearLayout atMyPostLayout;
    /**
     * 粉丝
     */
    private LinearLayout fansLayout;
    /**
     * 关注
     */
    private LinearLayout followLayout;
    /**
     * 赢圈头部
     */
    private LinearLayout yquanHeaderLayout;

    /**
     * 1-based page number shared by every tab. Pull-down and tab clicks reset it to 1 and
     * load-more raises it. The handlers compare it with 1 to decide between replacing the rows or
     * appending to them.
     */
    private int pageIndex = 1;

    /**
     * Created and registered once in initLayout and unregistered in onDestroy; the null checks in
     * both places keep the two calls paired.
     */
    private MsgBroadcastReceiver msgReceiver;

    protected YPanListView.DownRefreshListener downRefreshListener;
    private YPanListView.UpLoadDataListener loadMoreListener;

    /**
     * 0 = my posts, 1 = related to me, 2 = followers (funsType 2), 3 = followed (funsType 1). The
     * item click listener, clearTabList and loadCurrentTab all switch on it.
     */
    private int tabIndex;

    private LinearLayout emptyLayout;
    /**
     * One red dot per tab. A broadcast or a stored flag shows a dot, and clicking its tab hides
     * it.
     */
    private ImageView postDot, atDot, fansDot, followDot;

    /**
     * Each of the four extras that is present, with any non-null value, shows its dot. The
     * receiver only ever shows dots; hiding happens in onClick.
     */
    private class MsgBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.solnotix.community.MSGBROADCAST")) {
                String msg = intent.getStringExtra("hasHf");
                if (msg != null) {
                    postDot.setVisibility(View.VISIBLE);
                }
                msg = intent.getStringExtra("hasAt");
                if (msg != null) {
                    atDot.setVisibility(View.VISIBLE);
                }
                msg = intent.getStringExtra("hasFs");
                if (msg != null) {
                    fansDot.setVisibility(View.VISIBLE);
                }
                msg = intent.getStringExtra("hasGz");
                if (msg != null) {
                    followDot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override protected void initTitle() {}

    /**
     * Called at the start of initViews, so the content view exists before any findViewById. The
     * right title icon is the edit button handled in onClick.
     */
    protected void initLayout() {
        setContentView(R.layout.usercenter_my_bbs);
        initTitleBarWithOther(true, "我的赢圈", true, true);
        rightIcon.setImageResource(R.drawable.title_quanzi_bianji_icon);

        setLoadingPending();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solnotix.community.MSGBROADCAST");
        // Guards against registering a second receiver if initLayout runs again.
        if (msgReceiver == null) {
            msgReceiver = new MsgBroadcastReceiver();
            registerReceiver(msgReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
    }

    /**
     * The "topIndex" extra picks the starting tab and defaults to 0. For example, topIndex 3
     * selects the follow tab, sets funsType to 1 and calls loadFunsList(1). Values outside 0 to 3
     * select no tab and load nothing.
     */
    @Override
    protected void initViews() {
        initLayout();
        bbsListView = (YPanListView) findViewById(R.id.yplv_bbs);
        avatarImage = (CircularImage) findViewById(R.id.ci_ata_photo);
        nameText = (TextView) findViewById(R.id.tv_ata_name);
        atMyPostLayout = (LinearLayout) findViewById(R.id.ll_at_mytiezi);
        atMyLayout = (LinearLayout) findViewById(R.id.ll_at_my);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fen_si);
        yquanHeaderLayout = (LinearLayout) findViewById(R.id.bbs_my_yquan_header);
        followLayout = (LinearLayout) findViewById(R.id.ll_guan_zude);
        emptyLayout = (LinearLayout) findViewById(R.id.usercenter_my_bbs_normal);

        postDot = (ImageView) findView(R.id.iv_mytiezi);
        atDot = (ImageView) findView(R.id.iv_at_my);
        fansDot = (ImageView) findView(R.id.iv_fen_si);
        followDot = (ImageView) findView(R.id.iv_guan_zude);
        // Only the at, fans and follow dots are restored from stored flags here; the post dot
        // appears only through the broadcast.
        if (SharedPrefs.getBoolean(mContext, "hasAt")) {
            atDot.setVisibility(View.VISIBLE);
        }
        if (SharedPrefs.getBoolean(mContext, "hasFs")) {
            fansDot.setVisibility(View.VISIBLE);
        }
        if (SharedPrefs.getBoolean(mContext, "hasGz")) {
            followDot.setVisibility(View.VISIBLE);
        }


        tabIndex = getIntent().getIntExtra("topIndex", 0);
        switch (tabIndex) {
            case 0:
                selectTab(atMyPostLayout);
                // Only the post tab uses a 6 dp gray divider. The other tabs remove it again in
                // onClick.
                bbsListView.setDivider(getResources().getDrawable(R.color.gray_ececec));
                bbsListView.setDividerHeight(DensityUtil.dpToPx(mContext, 6.0F));
                loadMyPostList();
                break;
            case 1:
                selectTab(atMyLayout);
                loadAtMeList();
                break;
            case 2:
                selectTab(fansLayout);
                funsType = 2;
                loadFunsList(funsType);
                break;
            case 3:
                selectTab(followLayout);
                funsType = 1;
                loadFunsList(funsType);
                break;
        }
    }

    @Override
    protected void initListeners() {
        atMyLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        atMyPostLayout.setOnClickListener(this);

        // Pull-down and load-more both go through loadCurrentTab, so they always reload whichever
        // tab is current.
        downRefreshListener = new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                pageIndex = 1;
                loadCurrentTab();
            }
        };
        loadMoreListener = new YPanListView.UpLoadDataListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request is sent. When a later page fails, the post
                // loader's error handler steps it back by one.
                pageIndex++;
                loadCurrentTab();
            }
        };
        bbsListView.setOnDownRefreshListener(downRefreshListener);
        bbsListView.setOnUpLoadDataListener(loadMoreListener);
        // The current tab decides which row type is expected. A row whose type does not match is
        // ignored.
        bbsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (tabIndex) {
                    case 0:
                        if (adapterView.getItemAtPosition(i) instanceof BBSListItem) {
                            BBSListItem item = (BBSListItem) adapterView.getItemAtPosition(i);
                            Intent intent = new Intent(mContext, BBSXqActivity.class);
                            // Post rows and comment rows both open the same detail screen, keyed
                            // by the "shuoshuoId" extra.
                            intent.putExtra("shuoshuoId", item.getShuoshuoID());
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (adapterView.getItemAtPosition(i) instanceof BBSComment) {
                            BBSComment item = (BBSComment) adapterView.getItemAtPosition(i);
                            Intent intent = new Intent(mContext, BBSXqActivity.class);
                            intent.putExtra("shuoshuoId", item.getShuoshuoID());
                            startActivity(intent);
                        }
                        break;
                    case 2:
                    case 3:
                        // Followers and followed users share the BBSFuns row type, and both open
                        // that user's page by "usertoken".
                        if (adapterView.getItemAtPosition(i) instanceof BBSFuns) {
                            BBSFuns item = (BBSFuns) adapterView.getItemAtPosition(i);
                            String userToken = item.getUserToken();
                            Intent intent = new Intent(mContext, BBSTaDeActivity2.class);
                            intent.putExtra("usertoken", userToken);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // All header work is skipped when the application has no user.
        currentUser = YPanApplication.getInstance().getHWUser();
        if (currentUser != null) {
            LogUtil.log("TAG", "ImgUrl:" + currentUser.getImgUrl());
            String avatarUrl;
            // URLs that start with "http" are used as they are. Other values are treated as
            // site-relative, so "/img/a.png" becomes AppConfig.siteUrl + "/img/a.png".
            if (currentUser.getImgUrl().startsWith("http")) {
                avatarUrl = currentUser.getImgUrl().trim();
            } else {
                avatarUrl = AppConfig.siteUrl + currentUser.getImgUrl().trim();
            }
            ImageLoader2.loadCircularImage(mContext, avatarUrl, R.drawable.default_head, avatarImage);

            TextViewUtil.setTextOrDefault(nameText, currentUser.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each tab follows the same order: clear its dot and stored flag, set tabIndex, drop
            // the old rows, reset to page 1, then reload. tabIndex must be set before
            // clearTabList and loadCurrentTab, because both switch on it.
            case R.id.ll_at_mytiezi: // 我的帖子
                postDot.setVisibility(View.GONE);
                SharedPrefs.putBoolean(mContext, "hasHf", false);

                tabIndex = 0;
                showListLayout();
                selectTab(atMyPostLayout);
                bbsListView.setDivider(getResources().getDrawable(R.color.gray_ececec));
                bbsListView.setDividerHeight(DensityUtil.dpToPx(mContext, 6.0F));
                clearTabList();
                pageIndex = 1;
                loadCurrentTab();
                break;
            case R.id.ll_at_my: // 与我相关
                atDot.setVisibility(View.GONE);
                SharedPrefs.putBoolean(mContext, "hasAt", false);

                tabIndex = 1;
                showListLayout();
                selectTab(atMyLayout);
                // Tabs 1 to 3 remove the divider and padding that the post tab set.
                bbsListView.setDivider(null);
                bbsListView.setDividerHeight(0);
                bbsListView.setPadding(0, 0, 0, 0);
                clearTabList();
                pageIndex = 1;
                loadCurrentTab();
                break;
            case R.id.ll_fen_si: // 粉丝
                fansDot.setVisibility(View.GONE);
                SharedPrefs.putBoolean(mContext, "hasFs", false);

                tabIndex = 2;
                showListLayout();
                selectTab(fansLayout);
                bbsListView.setDivider(null);
                bbsListView.setDividerHeight(0);
                bbsListView.setPadding(0, 0, 0, 0);
                clearTabList();
                pageIndex = 1;
                loadCurrentTab();
                break;
            case R.id.ll_guan_zude: // 关注
                followDot.setVisibility(View.GONE);
                SharedPrefs.putBoolean(mContext, "hasGz", false);

                tabIndex = 3;
                selectTab(followLayout);
                showListLayout();
                bbsListView.setDivider(null);
                bbsListView.setDividerHeight(0);
                bbsListView.setPadding(0, 0, 0, 0);
                clearTabList();
                pageIndex = 1;
                loadCurrentTab();
                break;
            // The right title button opens the post editor.
            case R.id.ll_bar_other_btn: // 编辑按钮
                startActivity(new Intent(this, BBSEditingActivity2.class));
                break;
        }
    }

    /**
     * Sets the current tab's list to null so that the next show call rebuilds both list and
     * adapter through its null check. It also attaches that tab's adapter, which is null if the
     * tab has not loaded yet, so rows from the previous tab disappear at once.
     */
    private void clearTabList() {
        switch (tabIndex) {
            case 0:
                postList = null;
                if (postAdapter != null) {
                    postAdapter.setItems(postList);
                    postAdapter.notifyDataSetChanged();
                }
                bbsListView.setAdapter(postAdapter);
                break;
            case 1:
                commentList = null;
                if (commentAdapter != null) {
                    commentAdapter.setComments(commentList);
                    commentAdapter.notifyDataSetChanged();
                }
                bbsListView.setAdapter(commentAdapter);
                break;
            case 2:
            case 3:
                funsList = null;
                if (funsAdapter != null) {
                    funsAdapter.setData(funsList);
                    funsAdapter.notifyDataSetChanged();
                }
                bbsListView.setAdapter(funsAdapter);
                break;
        }
    }

    /**
     * Clears all four tabs first, so exactly one tab shows as selected.
     */
    private void selectTab(LinearLayout selectedLayout) {
        atMyPostLayout.setSelected(false);
        atMyLayout.setSelected(false);
        fansLayout.setSelected(false);
        followLayout.setSelected(false);

        selectedLayout.setSelected(true);
    }

    /**
     * The two follow tabs share loadFunsList and the funs list and adapter; only funsType tells
     * them apart.
     */
    public void loadCurrentTab() {
        switch (tabIndex) {
            case 0:
                loadMyPostList();
                break;
            case 1:
                loadAtMeList();
                break;
            case 2:
                funsType = 2;
                loadFunsList(funsType);
                break;
            case 3:
                funsType = 1;
                loadFunsList(funsType);
                break;
        }
    }

    /**
     * Requests page pageIndex with the application user's token. A non-empty reply with error code
     * 0 goes to showPosts. An empty reply shows the empty layout on page 1; on a later page it
     * ends the refresh and load-more indicators.
     */
    private void loadMyPostList() {
        BBSManager manager = Requester.createProxyRequester(BBSManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object o) {
                TList<BBSListItem> posts = (TList<BBSListItem>) o;
                handleList(posts);
            }

            @Override
            public void handlerError(int statusCode) {
                ToastUtil.showErrorCode(mContext, statusCode);
                // When page 1 fails, an empty adapter and the empty layout are installed and both
                // list listeners are told loading is complete. When a later page fails, pageIndex
                // is stepped back so the next load-more asks for the same page again.
                if (pageIndex == 1) {
                    postList = new ArrayList<>();
                    postAdapter = new BbsListAdapter2(mContext, postList);
                    bbsListView.setAdapter(postAdapter);
                    loadMoreListener.onComplete(true);
                    downRefreshListener.onComplete(true);
                    showEmptyLayout();
                } else {
                    pageIndex--;
                    bbsListView.completeLoadMore(false);
                }
                hideLoadingAnim();
            }

            public void handleList(TList<BBSListItem> tListItem) {
                if (tListItem != null && tListItem.getValue() != null && tListItem
                        .getErrCode().intValue() == 0 && tListItem.getValue().size() > 0) {
                    showListLayout();
                    showPosts(tListItem.getValue());
                } else {
                    if ((tListItem.getValue() == null || tListItem.getValue().size() == 0) && pageIndex == 1) {
                        showEmptyLayout();
                    } else if (pageIndex > 1) {
                        // An empty later page ends load-more with true, the same flag showPosts
                        // passes when a page holds fewer than 20 rows.
                        bbsListView.completeRefresh(true);
                        bbsListView.completeLoadMore(true);
                    }
                }
                hideLoadingAnim();

            }
        });
        manager.getMyBBSList(YPanApplication.getInstance().getHWUser().getUserToken(), pageIndex);
    }

    /**
     * The list and the empty layout are never visible at the same time; every load result goes
     * through one of these two methods.
     */
    protected void showListLayout() {
        emptyLayout.setVisibility(View.GONE);
        bbsListView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        bbsListView.setVisibility(View.GONE);
    }

    /**
     * Follows the same pattern as loadMyPostList, but uses the currentUser field for the token. On
     * an error it steps no page back and changes nothing past page 1.
     */
    private void loadAtMeList() {
        PersonalCenterManager manager = Requester.createProxyRequester(PersonalCenterManager.class,
                new RequestListener() {
                    @Override
                    public void handlerSuccess(Object o) {
                        TList<BBSComment> comments = (TList<BBSComment>) o;
                        handleList(comments);
                    }

                    @Override
                    public void handlerError(int statusCode) {
                        ToastUtil.showErrorCode(mContext, statusCode);
                        if (pageIndex == 1) {
                            commentList = new ArrayList<>();
                            bbsListView.setAdapter(new CommentAdapter3(mContext, commentList));
                            loadMoreListener.onComplete(true);
                            downRefreshListener.onComplete(true);
                            showEmptyLayout();
                        }
                        hideLoadingAnim();
                    }

                    public void handleList(TList<BBSComment> tListItem) {
                        if (tListItem != null && tListItem.getValue() != null &&
                                tListItem.getErrCode().intValue() == 0 && tListItem.getValue().size() > 0) {
                            showListLayout();
                            showComments(tListItem.getValue());
                        } else {
                            LogUtil.log("aaaa", pageIndex + "===");
                            if ((tListItem.getValue() == null || tListItem.getValue().size() == 0) && pageIndex == 1) {
                                showEmptyLayout();
                            }
                        }
                        hideLoadingAnim();
                    }
                });
        manager.getAtMeList(currentUser.getUserToken(), pageIndex);
    }

    /**
     * type is sent to the server with the page number; loadCurrentTab passes 2 for followers and 1
     * for followed users.
     */
    private void loadFunsList(int type) {
        PersonalCenterManager manager = Requester.createProxyRequester(PersonalCenterManager.class,
                new RequestListener() {
                    @Override
                    public void handlerSuccess(Object o) {
                        TList<BBSFuns> funsTList = (TList<BBSFuns>) o;
                        handleList(funsTList);
                    }

                    @Override
                    public void handlerError(int statusCode) {
                        ToastUtil.showErrorCode(mContext, statusCode);
                        if (pageIndex == 1) {
                            funsList = new ArrayList<>();
                            bbsListView.setAdapter(new FollowerListAdapter(mContext, funsList));
                            loadMoreListener.onComplete(true);
                            downRefreshListener.onComplete(true);
                            showEmptyLayout();
                        }
                        hideLoadingAnim();
                    }

                    public void handleList(TList<BBSFuns> tListItem) {
                        if (tListItem != null && tListItem.getValue() != null &&
                                tListItem.getErrCode().intValue() == 0 && tListItem.getValue().size() > 0) {
                            showListLayout();
                            showFuns(tListItem.getValue());
                        } else {
                            if ((tListItem.getValue() == null || tListItem.getValue().size() == 0) && pageIndex == 1) {
                                showEmptyLayout();
                            }
                        }
                        hideLoadingAnim();
                    }
                });
        manager.getBBSFuns(currentUser.getUserToken(), type, pageIndex);
    }

    /**
     * A null list or adapter means showPosts must rebuild both; clearTabList sets that state.
     */
    private ArrayList<BBSListItem> postList;
    private BbsListAdapter2 postAdapter;
    private HWUser currentUser;

    /**
     * Worked case: page 1 with 20 rows clears the list, adds 20 rows and calls
     * completeLoadMore(false), so more pages may follow. Page 2 with 7 rows appends them for 27 in
     * all and calls completeLoadMore(true). 20 is the page size this check assumes.
     */
    protected void showPosts(ArrayList<BBSListItem> posts) {
        if (postList == null || postAdapter == null) {
            postList = new ArrayList<>();
            postAdapter = new BbsListAdapter2(mContext, postList);
            bbsListView.setAdapter(postAdapter);
        }
        if (pageIndex == 1) {
            postList.clear();
        }
        postList.addAll(posts);
        postAdapter.setItems(postList);
        postAdapter.notifyDataSetChanged();

        // Posts end the pull-down indicator on every page; comments and fans do so only on page 1.
        bbsListView.completeRefresh(true);
        if (posts.size() < 20) {
            bbsListView.completeLoadMore(true);
        } else {
            bbsListView.completeLoadMore(false);
        }
    }

    private ArrayList<BBSComment> commentList;
    private CommentAdapter3 commentAdapter;

    protected void showComments(ArrayList<BBSComment> comments) {
        if (commentList == null || commentAdapter == null) {
            commentList = new ArrayList<>();
            commentAdapter = new CommentAdapter3(mContext, commentList);
            bbsListView.setAdapter(commentAdapter);
        }
        if (pageIndex == 1) {
            commentList.clear();
        }
        commentList.addAll(comments);
        commentAdapter.setComments(commentList);
        commentAdapter.notifyDataSetChanged();

        if (pageIndex == 1)
            bbsListView.completeRefresh(true);
        if (comments.size() < 20) {
            bbsListView.completeLoadMore(true);
        } else {
            bbsListView.completeLoadMore(false);
        }
    }

    private ArrayList<BBSFuns> funsList;
    private FollowerListAdapter funsAdapter;
    /**
     * Set to 1 or 2 by the tab just before loadFunsList is called.
     */
    private int funsType;

    protected void showFuns(ArrayList<BBSFuns> funses) {
        if (funsList == null || funsAdapter == null) {
            funsList = new ArrayList<>();
            funsAdapter = new FollowerListAdapter(mContext, funsList);
            bbsListView.setAdapter(funsAdapter);
        }
        if (pageIndex == 1) {
            funsList.clear();
        }
        funsList.addAll(funses);
        funsAdapter.setData(funsList);
        funsAdapter.notifyDataSetChanged();

        if (pageIndex == 1)
            bbsListView.completeRefresh(true);
        if (funses.size() < 20) {
            bbsListView.completeLoadMore(true);
        } else {
            bbsListView.completeLoadMore(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first, starts a list refresh once the views exist; the null
        // check covers a resume that comes before initViews.
        if (bbsListView != null) {
            bbsListView.beginRefresh();
        }
    }
}
