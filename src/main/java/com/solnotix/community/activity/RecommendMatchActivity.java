/*
 * Shows one expert's match recommendation and lets the user follow the expert, vote win, draw or
 * lose, open a bet dialog, and read, post, reply to or report comments. Data comes in through
 * loadDetail, which asks ExpertManager for the detail of matchFlag at a given page and hands a
 * good reply to bindDetail, which fills the header, the odds or handicap grids, the vote buttons
 * and the comment list. A successful vote, comment or report calls reloadDetail, which fetches
 * page 1 again, so the server's copy replaces any locally added entry. The shared state is the
 * page counter, the comments list, the replyState flags read by the input bar and the comment
 * adapter, and currentUser, which checkLoggedIn refreshes before any call that sends a user token.
 */
package com.solnotix.community.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.FlagHolder;
import com.solnotix.community.activity.info.RecommendBetDialog;
import com.solnotix.community.adapter.CommentAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.c.BBSImageAdapter;
import com.solnotix.community.c.BaseRecyclerAdapter;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.BBSImage;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.RecommendMatchDetail;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.stack.ExpertAttention;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.ImageShowLauncher;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.NumberUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.VoteRequester;
import com.solnotix.community.view.FaceRelativeLayout;
import com.solnotix.community.view.ResizeLayout;
import com.solnotix.community.view.pullableview.PullToRefreshLayout;
import com.solnotix.community.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐比赛
 */
public class RecommendMatchActivity extends BaseActivity implements View.OnTouchListener, VoteRequester.VoteCallback {
    /**
     * Pull-down reloads page 1 and pull-up loads the next page; onScroll turns pull-down on only
     * while the list is scrolled to its very top.
     */
    private PullToRefreshLayout refreshLayout;

    private RelativeLayout rootLayout;
    private PullableListView commentListView;
    /**
     * Shared with the comment adapter and the list through bindDetail. sendComment reads isFlagA
     * alone as a floor reply, isFlagB alone as a report, and anything else as a plain comment.
     */
    FlagHolder replyState;
    public InputMethodManager inputMethodManager;

    private LinearLayout floatingTitle;
    private FaceRelativeLayout facePanel;

    private ImageView expertHead;
    private TextView expertName;
    private TextView followNum;
    private TextView recommendReason;
    private TextView commentTotalText;
    private TextView bbsCountText;

    private TextView leagueMatches;
    private TextView recommendSession;
    private TextView recommendTime;

    private ImageView hostLogo;
    private ImageView guestLogo;
    private TextView matchHost;
    private TextView matchGuest;

    private LinearLayout fspfLayout;
    private TextView fspfWin;
    private TextView fspfFlat;
    private TextView fspfLose;

    private LinearLayout spfLayout;
    private TextView spfWin;
    private TextView spfFlat;
    private TextView spfLose;

    private Button depositButton;
    private Button bettingButton;

    private TextView supportWinText;
    private TextView supportFlatText;
    private TextView supportLoseText;
    private TextView winPlusOne;
    private TextView flatPlusOne;
    private TextView losePlusOne;
    /**
     * Set to matchFlag just before each send and passed to the request methods.
     */
    String currentMatchFlag;
    /**
     * The vote counts are kept as strings from the last bound detail so updateSupportState can
     * redraw the labels without a new request.
     */
    private String supportWinCount;
    private String supportFlatCount;
    private String supportLoseCount;
    /**
     * Set before the login check in sendVote, so it stays set even when no request goes out; only
     * bindDetail sets it again, from getHasVoteAuth.
     */
    private boolean hasVoted = false;
    private VoteRequester supportHelper = new VoteRequester();
    /**
     * 1 means win, 2 draw and 3 lose; 0 means no vote has been made on this screen. It is sent as
     * a string, for example "2".
     */
    private int selectedVote = 0;
    /**
     * This is null until the first successful bindDetail, and the bet buttons do nothing while it
     * is null.
     */
    private RecommendMatchDetail matchDetail = null;
    /**
     * Built in bindDetail as the full-time and match-result recommend strings joined by "|"; it is
     * null before the first bind.
     */
    private String recommendText;
    private TextView rqText;
    private TextView scoreText;
    private ImageView winIcon;
    private LinearLayout todayLayout;
    private View divider;

    // 跟踪信息
    private TextView currentHandicapText;
    private LinearLayout ypLayout;
    private LinearLayout curYpLayout;
    private TextView ypLeft;
    private TextView ypDes;
    private TextView ypRight;
    private TextView curYpLeft;
    private TextView curYpDes;
    private TextView curYpRight;
    private TextView warningText;
    private View supportLayout;

    //评论
    private CommentAdapter commentAdapter;
    /**
     * Backs the comment adapter. bindDetail clears it on page 1 and appends on later pages, and
     * appendComment replaces it with a new list whose first entry is the new comment.
     */
    private ArrayList<BBSComment> comments;
    /**
     * Set only by onCommentSelected; submitFloorComment copies its nick and second text into the
     * local echo of a reply.
     */
    private BBSComment replyComment;
    private CommentInputBar inputBar;
    private ResizeLayout resizeLayout;
    private HWUser currentUser;
    /**
     * The floor of the selected comment, sent with a reply or a report to say which comment is
     * targeted.
     */
    private String replyFloor;

    /**
     * Taken from the detail at the end of bindDetail and sent as a string when following or
     * unfollowing.
     */
    private Integer expertId;
    /**
     * bindDetail reads this field, not loadDetail's parameter of the same name, to decide whether
     * to clear the comments; onRefresh resets it to 1 and onLoadMore increments it before the
     * request.
     */
    private int page = 1;
    /**
     * Stays "1" unless the starting intent carries a non-empty "matchFlag" extra.
     */
    private String matchFlag = "1";
    private ImageView attentionIcon;
    /**
     * Mirrors the follow icon; bindDetail sets it from getHasAttention and each tap flips it.
     */
    private boolean isAttention;

    // 图片
    private RecyclerView imageList;
    private BBSImageAdapter imageAdapter;


    /**
     * Puts the key under "matchFlag", which is the name initListeners reads back.
     */
    public static void start(Context context, String matchFlag) {
        Intent starter = new Intent(context, RecommendMatchActivity.class);
        starter.putExtra("matchFlag", matchFlag);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recommend_match);
        initTitleBarRight(true, "推荐详情", true, false);
        setLoadingPending();
    }

    @Override
    protected void initData() {
        // Both header views are added before bindDetail first calls setAdapter. The inflated
        // recommend_header sits at list position 0, which is what onScroll's firstVisibleItem
        // check depends on.
        resizeLayout = (ResizeLayout) findViewById(R.id.layout_resize);
        commentListView = (PullableListView) findViewById(R.id.yplv_bbs_pl);
        floatingTitle = (LinearLayout) findViewById(R.id.invis);
        View headerData = View.inflate(this, R.layout.recommend_header, null);
        commentListView.addHeaderView(headerData);
        commentListView.addHeaderView(View.inflate(this, R.layout.recommend_action, null));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptrl_setting);

        rootLayout = (RelativeLayout) findViewById(R.id.llView);

        expertHead = (ImageView) findViewById(R.id.ci_expert_head);
        expertName = (TextView) findViewById(R.id.tv_expert_name);
        followNum = (TextView) findViewById(R.id.tv_follow_num);
        attentionIcon = (ImageView) findViewById(R.id.iv_add_reduce_attention);
        recommendReason = (TextView) findViewById(R.id.tv_recommend_reason);
        imageList = (RecyclerView) findViewById(R.id.rv_bbs_images);
        commentTotalText = (TextView) findViewById(R.id.tv_numbers);

        leagueMatches = (TextView) findViewById(R.id.tv_leagueMatches);
        recommendSession = (TextView) findViewById(R.id.tv_recommendSession);
        recommendTime = (TextView) findViewById(R.id.tv_recommendTime);

        hostLogo = (ImageView) findViewById(R.id.iv_host);
        guestLogo = (ImageView) findViewById(R.id.iv_guest);
        matchHost = (TextView) findViewById(R.id.tv_match_host);
        matchGuest = (TextView) findViewById(R.id.tv_match_guest);

        fspfLayout = (LinearLayout) findViewById(R.id.ll_fspf_layout);
        fspfWin = (TextView) findViewById(R.id.tv_fspfSp_s);
        fspfFlat = (TextView) findViewById(R.id.tv_fspfSp_p);
        fspfLose = (TextView) findViewById(R.id.tv_fspfSp_f);

        spfLayout = (LinearLayout) findViewById(R.id.ll_spf_layout);
        spfWin = (TextView) findViewById(R.id.tv_spfSp_s);
        spfFlat = (TextView) findViewById(R.id.tv_spfSp_p);
        spfLose = (TextView) findViewById(R.id.tv_spfSp_f);

        depositButton = (Button) findViewById(R.id.certificate_of_deposit);
        bettingButton = (Button) findViewById(R.id.go_betting);

        supportWinText = (TextView) findViewById(R.id.tv_supportWin);
        supportFlatText = (TextView) findViewById(R.id.tv_supportFlat);
        supportLoseText = (TextView) findViewById(R.id.tv_supportLose);

        winPlusOne = (TextView) findViewById(R.id.tv_win_plus_one);
        flatPlusOne = (TextView) findViewById(R.id.tv_flat_plus_one);
        losePlusOne = (TextView) findViewById(R.id.tv_lose_plus_one);

        bbsCountText = (TextView) findViewById(R.id.tv_bbs_count);
        LinearLayout commentLayout = (LinearLayout) findViewById(R.id.bottom_view);
        commentLayout.setOnTouchListener(this);
        // The input bar only reads facePanel and replyState inside its callbacks, so those fields
        // can be assigned after this line, here and in initTitle.
        inputBar = new CommentInputBar(commentLayout);

        facePanel = (FaceRelativeLayout) findViewById(R.id.ll_facechoose_panel);

        facePanel.setEditText(inputBar.contentEdit);

        // These ids are looked up inside the inflated header view instead of through the activity.
        rqText = (TextView) findViewIn(headerData, R.id.tv_rq);
        scoreText = (TextView) findViewIn(headerData, R.id.tv_score);
        winIcon = (ImageView) findViewIn(headerData, R.id.iv_has_win);
        todayLayout = (LinearLayout) findViewIn(headerData, R.id.ll_istoday);
        divider = findViewIn(headerData, R.id.v_line1);

        // 跟踪信息的布局
        currentHandicapText = (TextView) findViewById(R.id.tv_dang_qian_pan_kou);
        ypLayout = (LinearLayout) findViewById(R.id.ll_yp_sp);
        curYpLayout = (LinearLayout) findViewById(R.id.ll_cur_yp_sp);
        ypLeft = (TextView) findViewById(R.id.tv_yp_sp_left);
        ypDes = (TextView) findViewById(R.id.tv_yp_sp_des);
        ypRight = (TextView) findViewById(R.id.tv_yp_sp_right);
        curYpLeft = (TextView) findViewById(R.id.tv_cur_yp_sp_left);
        curYpDes = (TextView) findViewById(R.id.tv_cur_yp_sp_des);
        curYpRight = (TextView) findViewById(R.id.tv_cur_yp_sp_right);
        warningText = (TextView) findViewIn(headerData, R.id.tv_warning);

        // Tracking views start hidden; only recommend mode "2" in bindDetail shows them.
        warningText.setVisibility(View.GONE);
        currentHandicapText.setVisibility(View.GONE);
        curYpLayout.setVisibility(View.GONE);
        ypLayout.setVisibility(View.GONE);
        supportLayout = (View) findViewById(R.id.ll_support_layout);

    }

    @Override
    protected void initTitle() {
        // The views wired here were found in initData, so that method must have run first.
        attentionIcon.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        bettingButton.setOnClickListener(this);
        supportHelper.setCallback(this);
        supportWinText.setOnClickListener(this);
        supportFlatText.setOnClickListener(this);
        supportLoseText.setOnClickListener(this);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first index of 0 is not enough to allow pull-down, because the header can be
                // partly scrolled off; the top of the first child must also be exactly 0.
                View firstVisiableChildView = commentListView.getChildAt(0);
                //第一项位于最顶部时才允许下拉刷新
                if (firstVisibleItem == 0 && firstVisiableChildView != null
                        && firstVisiableChildView.getTop() == 0) {
                    refreshLayout.setPullEnabled(true, true);
                } else {
                    refreshLayout.setPullEnabled(false, true);
                }
                // Index 1 or more means the whole first header has scrolled out of view, so the
                // floating title stands in for it.
                if (firstVisibleItem >= 1) {
                    floatingTitle.setVisibility(View.VISIBLE);
                } else {
                    floatingTitle.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                // Resetting page to 1 makes bindDetail clear the old comments before adding the
                // fresh ones.
                floatingTitle.setVisibility(View.GONE);
                page = 1;
                loadDetail(page, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                ++page;
                loadDetail(page, false);
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        replyState = new FlagHolder();
    }

    @Override
    protected void initListeners() {
        // A missing or empty "matchFlag" extra keeps the default "1". This call starts the first
        // load of the screen.
        Intent intent = getIntent();
        if (intent != null) {
            String flag = intent.getStringExtra("matchFlag");
            if (flag != null && !("").equals(flag)) {
                matchFlag = flag;
                LogUtil.info("aaa",matchFlag);
            }
        } else {
            finish();
        }
        loadDetail(page, true);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // An animator is loaded here on each click; updateSupportState loads its own one for the
        // +1 effect.
        final AnimatorSet winAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.plus_one_animator);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_add_reduce_attention:
                if (checkLoggedIn()) {
                    // The icon and flag flip immediately, before the attend or cancel call is
                    // made. This needs a logged-in user, because checkLoggedIn sets
                    // currentUser.
                    if (isAttention == true) {
                        attentionIcon.setImageResource(R.drawable.not_already_attention);
                        isAttention = false;
                        ExpertAttention.cancelAttendExpert(mContext, currentUser.getUserToken(), "" + expertId);
                    } else {
                        attentionIcon.setImageResource(R.drawable.already_attention);
                        isAttention = true;
                        ExpertAttention.attendExpert(mContext, currentUser.getUserToken(), "" + expertId);
                    }
                }
                break;
            case R.id.certificate_of_deposit:
            case R.id.go_betting:
                if (matchDetail != null) {
                    // getRecommendText returns the joined recommend flags built in bindDetail, for
                    // example "1|0|0|0|1|0".
                    RecommendBetDialog dialog = new RecommendBetDialog(this, R.style.DialogStyleUpToDown, matchDetail, getRecommendText());
                    dialog.show();
                }
                break;
            case R.id.tv_supportWin:
                // Each vote button acts only once: hasVoted is set before the request, so a second
                // tap is ignored even while the first is still pending.
                if (!hasVoted) {
                    hasVoted = true;
                    selectedVote = 1;
                    sendVote();
                }
                break;
            case R.id.tv_supportFlat:
                if (!hasVoted) {
                    hasVoted = true;
                    selectedVote = 2;
                    sendVote();
                }
                break;
            case R.id.tv_supportLose:
                if (!hasVoted) {
                    hasVoted = true;
                    selectedVote = 3;
                    sendVote();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The vote goes out only for a logged-in user, and checkLoggedIn also refreshes currentUser.
     * The vote value is selectedVote as a string, so a draw sends "2".
     */
    private void sendVote() {
        if (checkLoggedIn()) {
            supportHelper.vote(getUserToken(), matchFlag, String.valueOf(selectedVote), 1);
        }
    }

    // 处理投票回调
    @Override
    public void onSuccess(TResultSet resultSet) {
        addSupportComment(selectedVote);
        ToastUtil.show(mContext, "支持成功");
        updateSupportState(selectedVote);
        reloadDetail();
    }

    @Override
    public void onFailure(TResultSet resultSet) {
        ToastUtil.show(mContext, "支持失败");
    }

    /**
     * Always goes back to page 1, so the comments are rebuilt from the first page.
     */
    private void reloadDetail() {
        page = 1;
        loadDetail(page, true);
    }

    /**
     * 加载详情，网络请求
     */
    private void loadDetail(final int page, final boolean refresh) {
        // Each call builds a new proxy with its own listener that captures refresh. That flag
        // decides whether the pull-down or the pull-up indicator is closed: 1 after a network
        // error, 0 after any parsed reply.
        ExpertManager protocol = Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object object) {
                handleDetail((RecommendMatchDetail) object);
            }

            @Override
            public void handlerError(int code) {
                ToastUtil.showError(mContext, code);
                if (refresh && refreshLayout != null) {
                    refreshLayout.refreshFinish(1);
                } else {
                    refreshLayout.loadMoreFinish(1);
                }
                hideLoadingAnim();
            }

            // The indicator is closed with 0 and the loading animation is hidden even when the
            // server returns a non-zero error code or null; only an error code of 0 reaches
            // bindDetail.
            public void handleDetail(RecommendMatchDetail matchDetail) {
                if (matchDetail != null) {
                    if (matchDetail.getErrCode() == 0) {
                        bindDetail(matchDetail);
                    } else {
                        ToastUtil.showMessage(mContext, matchDetail.getErrString());
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络返回数据错误");
                }
                if (refresh && refreshLayout != null) {
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadMoreFinish(0);
                }
                hideLoadingAnim();
            }
        });
        protocol.getRecommendMatchDetailV2(getUserToken(), matchFlag, page);
    }

    /**
     * All three buttons are first redrawn in grey, #a8a8a8, with the grey circle; then the button
     * at position 1, 2 or 3 gets the red circle, a white title and a yellow count. Any other
     * position, such as -1, leaves all three grey.
     */
    private void updateSupportState(int position) {
        final AnimatorSet winAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.plus_one_animator);
        supportWinText.setBackgroundResource(R.drawable.dadada_circle_bg);
        supportFlatText.setBackgroundResource(R.drawable.dadada_circle_bg);
        supportLoseText.setBackgroundResource(R.drawable.dadada_circle_bg);

        supportWinText.setText(buildSupportText("胜", supportWinCount, "#a8a8a8", "#a8a8a8"));
        supportFlatText.setText(buildSupportText("平", supportFlatCount, "#a8a8a8", "#a8a8a8"));
        supportLoseText.setText(buildSupportText("负", supportLoseCount, "#a8a8a8", "#a8a8a8"));

        switch (position) {
            case 1:
                supportWinText.setText(buildSupportText("胜", supportWinCount, "#ffffff", "#ffff00"));
                supportWinText.setBackgroundResource(R.drawable.red_circle_bg);
                winAnimator.setTarget(winPlusOne);
                break;
            case 2:
                supportFlatText.setText(buildSupportText("平", supportFlatCount, "#ffffff", "#ffff00"));
                supportFlatText.setBackgroundResource(R.drawable.red_circle_bg);
                winAnimator.setTarget(flatPlusOne);
                break;
            case 3:
                supportLoseText.setText(buildSupportText("负", supportLoseCount, "#ffffff", "#ffff00"));
                supportLoseText.setBackgroundResource(R.drawable.red_circle_bg);
                winAnimator.setTarget(losePlusOne);
                break;
            default:
                break;
        }
        // This reads the field selectedVote, not position. Before any vote on this screen it is 0
        // and nothing animates; once the user has voted, every later call starts the +1 animation,
        // including the one from bindDetail after the reload.
        if (selectedVote != 0) {
            winAnimator.start();
        }
    }

    /**
     * The third argument colours the big title and the fourth colours the count line. For example
     * ("胜", "12", "#ffffff", "#ffff00") gives a large white 胜, then a small yellow "12人" followed
     * by "支持" on its own line.
     */
    private Spanned buildSupportText(String title, String count, String numberColor, String textColor) {
        return Html.fromHtml("<big><font color='" + numberColor + "'>" + title + "</font></big><br/><small><font color='" + textColor + "'>" + count + "人<br/>支持</font></small>");
    }

    /**
     * Needs at least three "|"-separated parts, in the order home win, draw, home loss; fewer
     * throws ArrayIndexOutOfBoundsException.
     */
    private void setFspfOdds(String[] fspfRecommend) {
        fspfWin.setText("主胜 " + fspfRecommend[0]);
        fspfFlat.setText("平局 " + fspfRecommend[1]);
        fspfLose.setText("主负 " + fspfRecommend[2]);
    }

    private void setSpfOdds(String[] spfRecommend) {
        spfWin.setText("主胜 " + spfRecommend[0]);
        spfFlat.setText("平局 " + spfRecommend[1]);
        spfLose.setText("主负 " + spfRecommend[2]);
    }

    /**
     * getYPSp and getYPRecommend must each split into at least two parts, left and right. A "1" in
     * the recommend part marks that side with the recommend background.
     */
    public void showYpSp(RecommendMatchDetail matchDetail) {
        String[] ypRecommend = matchDetail.getYPSp().split("\\|");
        ypLeft.setText(ypRecommend[0]);
        ypDes.setText(matchDetail.getYPDes());
        ypRight.setText(ypRecommend[1]);
        String[] ypState = matchDetail.getYPRecommend().split("\\|");
        if ("1".equals(ypState[0])) {
            ypLeft.setBackgroundResource(R.drawable.recommend_bg);
            ypLeft.setTextColor(Color.WHITE);
        }
        if ("1".equals(ypState[1])) {
            ypRight.setBackgroundResource(R.drawable.recommend_bg);
            ypRight.setTextColor(Color.WHITE);
        }
        String[] result = matchDetail.getYPResult().split("\\|");

        // The state is read from the field, not the parameter; this works because bindDetail
        // stores the field before calling this method.
        if ("1".equals(this.matchDetail.getState())) {
            highlightResult(ypState[0], result[0], ypLeft);
            highlightResult(ypState[1], result[1], ypRight);
        }
    }

    /**
     * Shows the current handicap with a white background and grey text. Each side then gets a
     * trend icon by comparing the current value with the initial one from getYPSp.
     */
    public void showCurYpSp(RecommendMatchDetail matchDetail) {
        String[] ypRecommend = matchDetail.getYPSp().split("\\|");
        String[] currentRecommend = matchDetail.getCurYPSp().split("\\|");
        curYpLeft.setText(currentRecommend[0]);
        curYpDes.setText(matchDetail.getCurYPDes());
        curYpRight.setText(currentRecommend[1]);

        curYpLeft.setBackgroundColor(Color.WHITE);
        curYpLeft.setTextColor(Color.parseColor("#73727a"));
        curYpDes.setBackgroundColor(Color.WHITE);
        curYpDes.setTextColor(Color.parseColor("#73727a"));
        curYpRight.setBackgroundColor(Color.WHITE);
        curYpRight.setTextColor(Color.parseColor("#73727a"));

        setTrendIcon(curYpDes, matchDetail.getCurlift());

        // A comparison is made only when both values are numeric. For example, a current "0.95"
        // against an initial "0.90" is higher, so the side gets the up icon ("1"); equal values
        // give "0" and lower ones "2". A non-numeric side keeps whatever icon it had.
        if (NumberUtil.isNumeric(currentRecommend[0]) && NumberUtil.isNumeric(ypRecommend[0])) {
            if (Double.parseDouble(currentRecommend[0]) == Double.parseDouble(ypRecommend[0])) {
                setTrendIcon(curYpLeft, "0");
            } else if (Double.parseDouble(currentRecommend[0]) > Double.parseDouble(ypRecommend[0])) {
                setTrendIcon(curYpLeft, "1");
            } else {
                setTrendIcon(curYpLeft, "2");
            }
        }
        if (NumberUtil.isNumeric(currentRecommend[1]) && NumberUtil.isNumeric(ypRecommend[1])) {
            if (Double.parseDouble(currentRecommend[1]) == Double.parseDouble(ypRecommend[1])) {
                setTrendIcon(curYpRight, "0");
            } else if (Double.parseDouble(currentRecommend[1]) > Double.parseDouble(ypRecommend[1])) {
                setTrendIcon(curYpRight, "1");
            } else {
                setTrendIcon(curYpRight, "2");
            }
        }
    }


    /**
     * "0" means same, "1" up and "2" down, and the icon goes to the right of the text at its
     * minimum size. Any other status leaves the view's drawables as they were.
     */
    private void setTrendIcon(TextView textView, String status) {
        switch (status) {
            case "0":
                Drawable sameIcon = mContext.getResources().getDrawable(R.drawable.sp_same);
                sameIcon.setBounds(0, 0, sameIcon.getMinimumWidth(), sameIcon.getMinimumHeight());
                textView.setCompoundDrawables(null, null, sameIcon, null);
                break;
            case "1":
                Drawable upIcon = mContext.getResources().getDrawable(R.drawable.sp_up);
                upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon.getMinimumHeight());
                textView.setCompoundDrawables(null, null, upIcon, null);
                break;
            case "2":
                Drawable downIcon = mContext.getResources().getDrawable(R.drawable.sp_down);
                downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
                textView.setCompoundDrawables(null, null, downIcon, null);
                break;
        }
    }

    /**
     * All three cells are reset to white and black first, because the same views are reused on
     * every reload and older highlights would otherwise remain. The state and the result must both
     * split into at least three parts.
     */
    private void colorFspf(String[] fspfState, RecommendMatchDetail matchDetail) {
        String[] result = matchDetail.getFspfResult().split("\\|");
        fspfWin.setBackgroundColor(Color.WHITE);
        fspfWin.setTextColor(Color.BLACK);
        fspfFlat.setBackgroundColor(Color.WHITE);
        fspfFlat.setTextColor(Color.BLACK);
        fspfLose.setBackgroundColor(Color.WHITE);
        fspfLose.setTextColor(Color.BLACK);

        if ("1".equals(fspfState[0])) {
            fspfWin.setBackgroundResource(R.drawable.recommend_bg);
            fspfWin.setTextColor(Color.WHITE);
        }

        if ("1".equals(fspfState[1])) {
            fspfFlat.setBackgroundResource(R.drawable.recommend_bg);
            fspfFlat.setTextColor(Color.WHITE);
        }

        if ("1".equals(fspfState[2])) {
            fspfLose.setBackgroundResource(R.drawable.recommend_bg);
            fspfLose.setTextColor(Color.WHITE);
        }
        // Results are applied only when the state is "1", the same condition under which the score
        // is shown instead of "VS". For example, a state of "1|0|0" and a result of "0|1|0" give a
        // win cell with the recommend background and a draw cell with the white result background
        // and red text.
        if ("1".equals(matchDetail.getState())) {
            highlightResult(fspfState[0], result[0], fspfWin);
            highlightResult(fspfState[1], result[1], fspfFlat);
            highlightResult(fspfState[2], result[2], fspfLose);
        }
    }

    /**
     * Same steps as colorFspf for the match-result row, reading getSpfResult. Both strings must
     * split into at least three parts.
     */
    private void colorSpf(String[] spfState, RecommendMatchDetail matchDetail) {
        String[] result = matchDetail.getSpfResult().split("\\|");

        spfWin.setBackgroundColor(Color.WHITE);
        spfWin.setTextColor(Color.BLACK);
        spfFlat.setBackgroundColor(Color.WHITE);
        spfFlat.setTextColor(Color.BLACK);
        spfLose.setBackgroundColor(Color.WHITE);
        spfLose.setTextColor(Color.BLACK);

        if ("1".equals(spfState[0])) {
            spfWin.setBackgroundResource(R.drawable.recommend_bg);
            spfWin.setTextColor(Color.WHITE);
        }
        if ("1".equals(spfState[1])) {
            spfFlat.setBackgroundResource(R.drawable.recommend_bg);
            spfFlat.setTextColor(Color.WHITE);
        }
        if ("1".equals(spfState[2])) {
            spfLose.setBackgroundResource(R.drawable.recommend_bg);
            spfLose.setTextColor(Color.WHITE);
        }

        if ("1".equals(matchDetail.getState())) {
            highlightResult(spfState[0], result[0], spfWin);
            highlightResult(spfState[1], result[1], spfFlat);
            highlightResult(spfState[2], result[2], spfLose);
        }
    }

    /**
     * Changes the view only when result is "1": a recommended hit gets the red result background,
     * and a hit that was not recommended gets the white result background with red text. Anything
     * else keeps the colours set earlier.
     */
    private void highlightResult(String state, String result, TextView textView) {
        if ("1".equals(result)) {
            if ("1".equals(state)) {
                textView.setBackgroundResource(R.drawable.red_result);
            } else {
                textView.setBackgroundResource(R.drawable.white_result);
                textView.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Null until the first bindDetail; the bet dialog is only opened after matchDetail is set by
     * that same call.
     */
    public String getRecommendText() {
        return recommendText;
    }

    /**
     * Fills every header view from the detail, sets the vote state, then merges the comment page
     * into the list. The field matchDetail is assigned early because the helpers called later read
     * this.matchDetail.
     */
    private void bindDetail(final RecommendMatchDetail matchDetail) {
        LogUtil.debug("TAG", String.valueOf(matchDetail.getiBBSImage()));
        showImages(matchDetail.getiBBSImage());
        this.matchDetail = matchDetail;

        ImageLoader2.loadThumbnail(mContext, matchDetail.getExpertImgUrl(), R.drawable.default_head, expertHead);
        expertName.setText(matchDetail.getExpertName());
        followNum.setText(Html.fromHtml("关注<font color='#e94343'>" + matchDetail.getAttentionPeople() + "</font>人"));

        if ("1".equals(matchDetail.getHasAttention())) {
            attentionIcon.setImageResource(R.drawable.already_attention);
            isAttention = true;
        } else {
            attentionIcon.setImageResource(R.drawable.not_already_attention);
            isAttention = false;
        }
        recommendReason.setText(matchDetail.getReason());

        leagueMatches.setText(matchDetail.getLeagueMatches());
        recommendSession.setText(matchDetail.getRecommendSession());
        recommendTime.setText(matchDetail.getRecommendTime());

        // An empty count shows as zero, so "" gives "全部评论(0)"; the same text goes to both the
        // header count and the floating title's count.
        String commentSun = matchDetail.getCommentSun();
        String newBBSCount = "全部评论(" + (commentSun.equals("") ? "0" : commentSun) + ")";
        commentTotalText.setText(newBBSCount);
        bbsCountText.setText(newBBSCount);

        ImageLoader2.loadImage(mContext, matchDetail.getImgUrlHost(), R.drawable.ic_launcher, hostLogo);
        ImageLoader2.loadImage(mContext, matchDetail.getImgUrlGuest(), R.drawable.ic_launcher, guestLogo);

        matchHost.setText(matchDetail.getMatchHost());
        matchGuest.setText(matchDetail.getMatchGuest());

        // Mode "1" shows the full-time and match-result odds grids, and mode "2" shows the
        // handicap tracking rows instead. Any other mode changes neither.
        if ("1".equals(matchDetail.getRecommendMode())) {
            // getRq must parse as an int. For example "-1" is shown as "-1" on the red background
            // and "1" as "+1" on the green one; "0" leaves the label's earlier text and background
            // unchanged.
            int redGreen = Integer.parseInt(this.matchDetail.getRq());
            if (redGreen < 0) {
                rqText.setText(this.matchDetail.getRq());
                rqText.setBackgroundResource(R.drawable.spf_red_bg);
            } else if (redGreen > 0) {
                rqText.setText("+" + this.matchDetail.getRq());
                rqText.setBackgroundResource(R.drawable.spf_green_bg);
            }

            if ("1".equals(matchDetail.getHasFSPF())) {
                fspfLayout.setVisibility(View.VISIBLE);
                String[] fspfRecommend = matchDetail.getFspfSp().split("\\|");
                if (fspfRecommend != null) {
                    setFspfOdds(fspfRecommend);
                }

                String[] fspfState = matchDetail.getFspfRecommend().split("\\|");
                if (fspfState != null) {
                    colorFspf(fspfState, this.matchDetail);
                }
            } else {
                fspfLayout.setVisibility(View.INVISIBLE);
            }

            if ("1".equals(matchDetail.getHasSPF())) {
                spfLayout.setVisibility(View.VISIBLE);
                String[] spfRecommend = matchDetail.getSpfSp().split("\\|");
                if (spfRecommend != null) {
                    setSpfOdds(spfRecommend);
                }
                String[] spfState = matchDetail.getSpfRecommend().split("\\|");
                if (spfState != null) {
                    colorSpf(spfState, this.matchDetail);
                }
            } else {
                spfLayout.setVisibility(View.INVISIBLE);
            }
        } else if ("2".equals(matchDetail.getRecommendMode())) {
            currentHandicapText.setVisibility(View.VISIBLE);
            ypLayout.setVisibility(View.VISIBLE);
            curYpLayout.setVisibility(View.VISIBLE);

            fspfLayout.setVisibility(View.GONE);
            spfLayout.setVisibility(View.GONE);
            supportLayout.setVisibility(View.GONE);

            showYpSp(matchDetail);
            showCurYpSp(matchDetail);
        }

        supportWinCount = matchDetail.getSupportWin();
        supportFlatCount = matchDetail.getSupportFlat();
        supportLoseCount = matchDetail.getSupportLose();

        // With getHasVoteAuth "1" the buttons stay locked and the user's own vote, parsed from
        // getMyVoteAuth, is highlighted; otherwise voting is unlocked and all three buttons are
        // drawn grey.
        if ("1".equals(matchDetail.getHasVoteAuth())) {
            hasVoted = true;
            updateSupportState(Integer.parseInt(matchDetail.getMyVoteAuth()));
        } else {
            hasVoted = false;
            updateSupportState(-1);
        }

        // This is read by getRecommendText for the bet dialog.
        recommendText = matchDetail.getFspfRecommend() + "|" + matchDetail.getSpfRecommend();

        // set score
        if ("1".equals(this.matchDetail.getState())) {
            scoreText.setText(this.matchDetail.getScore());
            divider.setVisibility(View.GONE);
        } else {
            scoreText.setText("VS");
        }

        // show today hint
        if (!"1".equals(this.matchDetail.getHasEnd()) && !"2".equals(matchDetail.getRecommendMode())) {
            todayLayout.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(matchDetail.getShowPrompt());

        } else {
            todayLayout.setVisibility(View.GONE);
        }

        // 显示赢的状态
        String hasWinStatus = this.matchDetail.getHasWin();
        // "1" shows the win icon, "0" the no-win icon, and "7" the no-win icon plus an orange
        // result style on the handicap description; any other value hides the icon.
        if ("1".equals(hasWinStatus)) {
            winIcon.setImageResource(R.drawable.has_win);
        } else if ("0".equals(hasWinStatus)) {
            winIcon.setImageResource(R.drawable.no_win);
        } else if ("7".equals(hasWinStatus)) {
            winIcon.setImageResource(R.drawable.no_win);

            ypDes.setBackgroundResource(R.drawable.go_result);
            ypDes.setTextColor(Color.parseColor("#fe6500"));
        } else {
            winIcon.setVisibility(View.GONE);
        }

        if (comments == null) {
            comments = new ArrayList<BBSComment>();
        }
        // Reads the field page, so a pull-up load with page 2 appends to the existing list, while
        // page 1 replaces it.
        if (this.page == 1) {
            comments.clear();
        }
        comments.addAll(matchDetail.getiBBSComment());

        // The adapter is created only once; later binds only notify it, since the list it holds is
        // changed in place.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mContext, comments);
            commentListView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        // A new handler is made and installed on every bind, together with the shared replyState
        // object.
        CommentActionHandler handler = new CommentActionHandler();
        commentAdapter.setReplyCallback(handler, replyState);
        commentListView.setInputViews(inputMethodManager, replyState, facePanel);

        expertId = this.matchDetail.getExpertId();
    }

    /**
     * A null or empty list leaves the grid and its old adapter as they are. A count divisible by
     * 3, or exactly 5, gets three columns; any other count gets two, so 4 images give 2 columns
     * and 6 give 3.
     */
    private void showImages(final List<BBSImage> images) {
        if (images != null && images.size() != 0) {
            int columns;
            if (images.size() % 3 == 0 || images.size() == 5) {
                columns = 3;
            } else {
                columns = 2;
            }
            imageList.setLayoutManager(new GridLayoutManager(mContext, columns));
            imageAdapter = new BBSImageAdapter(this, images);
            imageList.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BBSImage>() {
                @Override
                public void onItemClick(View view, BBSImage data, int position) {
                    // The viewer gets the whole image list and the index that was tapped.
                    ImageShowLauncher.openImageViewer(mContext, position, (ArrayList) images);
                }
            });
        }
    }

    /**
     * Called for its side effect as well: it reloads currentUser, which every request method here
     * reads for the user token.
     */
    public boolean checkLoggedIn() {
        currentUser = YPanApplication.getInstance().checkLogin(mContext);
        if (currentUser != null) {
            return true;
        }
        return false;
    }


    /**
     * Hides the adapter's popup only when there is an adapter and its popup rectangle is set.
     */
    private void hideCommentPopup() {
        if (commentAdapter != null && commentAdapter.getPopRect() != null) {
            commentAdapter.hidePopup();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the bottom bar's own touch handling still runs after the popup is
        // closed.
        hideCommentPopup();
        return false;
    }

    /**
     * Passed to the comment adapter, which calls these methods when a comment is picked or when
     * the reply or report mode changes.
     */
    public interface OnCommentActionListener {
        void onCommentSelected(BBSComment comment);

        void onTargetChanged(FlagHolder target);
    }

    class CommentActionHandler implements OnCommentActionListener {
        @Override
        public void onCommentSelected(BBSComment comment) {
            // Stores the target and its floor for sendComment, puts the commenter's nick in the
            // hint, and brings up the keyboard.
            replyComment = comment;
            replyFloor = comment.getCurFloor();
            inputBar.contentEdit.setHint("评论“" + replyComment.getNick() + "”……");
            inputBar.contentEdit.requestFocus();
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @Override
        public void onTargetChanged(FlagHolder target) {
            // The fields are copied instead of replacing replyState, so the object already held by
            // the adapter and the list is the one that changes.
            replyState.isFlagA = target.isFlagA;
            replyState.isFlagB = target.isFlagB;
        }
    }

    /**
     * Bottom input bar. Its send button routes text to a plain comment, a floor reply or a report
     * depending on replyState, and a keyboard close resets reply or report mode.
     */
    class CommentInputBar implements TextWatcher, View.OnClickListener {

        public LinearLayout barLayout;

        public ImageView faceButton;

        public ImageView commentButton;

        public EditText contentEdit;

        /**
         * Set from the first resize callback and then used as the height that means the bar is
         * back at rest.
         */
        int initialHeight = -1;

        /**
         * Set when the edit box is touched in reply or report mode, so that the next return to
         * initialHeight does not wipe the reply.
         */
        boolean skipNextReset = false;

        public CommentInputBar(LinearLayout barLayout) {
            super();
            this.barLayout = barLayout;
            faceButton = (ImageView) barLayout.findViewById(R.id.bt_face);
            commentButton = (ImageView) barLayout.findViewById(R.id.bt_comment);
            commentButton = (ImageView) barLayout.findViewById(R.id.bt_comment);
            ViewTreeObserver observer = commentButton.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Keeps the button height at half its measured width, so a width of 120 gives
                    // 60. The listener is never removed, so it runs before every draw; the height
                    // is set only when it changes (setting it asks for another layout), and
                    // returning true lets the draw proceed.
                    int commentBtnHeight = commentButton.getMeasuredWidth() / 2;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentButton.getLayoutParams();
                    if (params.height != commentBtnHeight) {
                        params.height = commentBtnHeight;
                        commentButton.setLayoutParams(params);
                    }
                    return true;
                }
            });
            contentEdit = (EditText) barLayout.findViewById(R.id.et_content);
            faceButton.setOnClickListener(this);
            // For example, with initialHeight 1800, a resize to 1100 changes nothing. A later
            // resize back to 1800, with the face panel closed and isFlagA set, clears the text,
            // restores the default hint and ends reply mode, unless skipNextReset was set, which
            // is then consumed instead.
            resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
                @Override
                public void onResize(int w, int h, int oldw, int oldh) {
                    if (initialHeight == -1) {
                        initialHeight = h;
                    }
                    if (replyState.isFlagA && initialHeight == h && !facePanel.isPanelShowing()) {
                        if (skipNextReset) {
                            skipNextReset = false;
                            // The early return means the isFlagB check below is skipped in the
                            // same callback.
                            return;
                        }
                        contentEdit.setHint(R.string.imm_hint_show);
                        contentEdit.setText("");
                        replyState.isFlagA = false;
                    }

                    if (replyState.isFlagB && initialHeight == h && !facePanel.isPanelShowing()) {
                        if (skipNextReset) {
                            skipNextReset = false;
                        } else {
                            contentEdit.setHint(R.string.imm_hint_show);
                            contentEdit.setText("");
                            replyState.isFlagB = false;
                        }
                    }
                }
            });
            commentButton.setOnClickListener(this);
            contentEdit.addTextChangedListener(this);
            contentEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideCommentPopup();
                    // Marking the skip before the keyboard opens keeps an open reply or report
                    // when the layout settles back to its first height.
                    if (replyState.isFlagA || replyState.isFlagB) {
                        skipNextReset = true;
                    }
                    if (facePanel.isPanelShowing()) {
                        facePanel.hidePanel();
                    }
                    if (replyState.isFlagA || replyState.isFlagB) {
                        inputMethodManager.showSoftInputFromInputMethod(view.getWindowToken(), 0);
                    }
                    // Returns false so the EditText still gets the touch for focus and cursor
                    // handling.
                    return false;
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onClick(View v) {
            hideCommentPopup();
            switch (v.getId()) {
                case R.id.bt_face:
                    // Closing the panel while replying or reporting also leaves that mode. Opening
                    // the panel hides the keyboard so the two do not cover each other.
                    if (facePanel.isPanelShowing()) {
                        facePanel.hidePanel();
                        if (replyState.isFlagA || replyState.isFlagB) {
                            resetInputBar();
                        }
                    } else {
                        facePanel.showPanel();
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    break;
                case R.id.bt_comment:
                    // The keyboard is hidden before the login check, and the send goes ahead only
                    // for a logged-in user, which also sets currentUser.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (checkLoggedIn()) {
                        sendComment();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 处理评论发送
         */
        private void sendComment() {
            // Empty text is rejected, and so is text over 150 characters; exactly 150 is accepted,
            // 151 is not. In each accepted branch the content is read before resetInputBar clears
            // the box.
            String content = contentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(mContext, "评论内容不能为空！");
            } else if (content.length() > 150) {
                ToastUtil.show(mContext, "最多150个字符");
            } else if (replyState.isFlagA && !replyState.isFlagB) { // 是否是评论楼主
                resetInputBar();
                currentMatchFlag = matchFlag;
                submitFloorComment(currentMatchFlag, content, replyFloor);
            } else if (replyState.isFlagB && !replyState.isFlagA) { // 是否是举报楼主
                resetInputBar();
                currentMatchFlag = matchFlag;
                reportFloorComment(currentMatchFlag, content, replyFloor);
            } else {
                resetInputBar();
                currentMatchFlag = matchFlag;
                submitSchemeComment(currentMatchFlag, content);
            }
        }

        /**
         * 重置EditText状态
         */
        private void resetInputBar() {
            // The flags are cleared before the text, so a resize callback that follows finds no
            // mode left to reset.
            replyState.isFlagA = false;
            replyState.isFlagB = false;
            contentEdit.setHint(R.string.imm_hint_show);
            contentEdit.clearFocus();
            contentEdit.setText("");
        }
    }

    /**
     * 发送方案回复
     */
    private void submitSchemeComment(String matchFlag, String content) {
        // The local comment is built before the request, filled in after the proxy is made, and
        // shown only once the send succeeds.
        final BBSComment comment = new BBSComment();
        ExpertManager protocol = Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object object) {
                handleResult((TResultSet) object);
            }

            @Override
            public void handlerError(int error) {
                ToastUtil.showMessage(mContext, "" + error);
            }

            public void handleResult(TResultSet resultSet) {
                if (resultSet != null && resultSet.getErrCode() == 0) {
                    ToastUtil.showMessage(mContext, "发送成功！");
                    // The local copy appears at the top right away; the page-1 reload that follows
                    // clears the list and refills it from the server.
                    appendComment(comment);
                    reloadDetail();
                } else {
                    if (resultSet != null && resultSet.getErrString() != null) {
                        ToastUtil.showMessage(mContext, resultSet.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                }
            }

        });
        comment.setDes(content);
        comment.setType("1");
        protocol.publishSchemeComment(currentUser.getUserToken(), matchFlag, content);
    }

    /**
     * 我要回复
     */
    private void submitFloorComment(String matchFlag, String content, String floor) {
        // A reply needs replyComment, which only onCommentSelected sets, and currentUser, which
        // checkLoggedIn sets before sendComment.
        final BBSComment comment = new BBSComment();
        ExpertManager protocol = Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object object) {
                handleResult((TResultSet) object);
            }

            @Override
            public void handlerError(int error) {
                ToastUtil.showMessage(mContext, "" + error);
            }

            public void handleResult(TResultSet resultSet) {
                if (resultSet != null && resultSet.getErrCode() == 0) {
                    ToastUtil.showMessage(mContext, "发送成功！");
                    appendComment(comment);
                    reloadDetail();
                } else {
                    if (resultSet != null && resultSet.getErrString() != null) {
                        ToastUtil.showMessage(mContext, resultSet.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                }
            }
        });
        comment.setDes(content);
        // Type "2" marks a reply, which also carries the nick and the second text of the comment
        // being answered.
        comment.setType("2");
        comment.setDes2(replyComment.getDes2());
        comment.setNick2(replyComment.getNick());
        protocol.publishFloorComment(currentUser.getUserToken(), matchFlag, content, floor);
    }

    /**
     * 举报楼主
     */
    private void reportFloorComment(String matchFlag, String content, String floor) {
        // A report adds no local comment; a success only shows a toast and reloads page 1.
        ExpertManager protocol = Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object object) {
                handleResult((TResultSet) object);
            }

            @Override
            public void handlerError(int error) {
                ToastUtil.showMessage(mContext, "" + error);
            }

            public void handleResult(TResultSet resultSet) {
                if (resultSet != null && resultSet.getErrCode() == 0) {
                    ToastUtil.showMessage(mContext, "举报成功！");
                    reloadDetail();
                } else {
                    if (resultSet != null && resultSet.getErrString() != null) {
                        ToastUtil.showMessage(mContext, resultSet.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                }
            }
        });
        protocol.impeachFloorComment(currentUser.getUserToken(), matchFlag, content, floor);
    }

    /**
     * 在LV中添加回复
     */
    protected void appendComment(BBSComment comment) {
        // Needs a non-null currentUser and commentAdapter, because both are read without checks
        // below.
        if (comments == null) {
            comments = new ArrayList<BBSComment>();
        }

        comment.setNick(currentUser.getNickName());
        comment.setCommentUserID(currentUser.getUserID());
        comment.setCommentUserImg(currentUser.getImgUrl());

        // A new list is built so the new comment lands in front of the current ones.
        List<BBSComment> tmpList = new ArrayList<BBSComment>();
        tmpList.add(comment);
        // The new comment takes index 0, followed by all the existing entries.
        for (int i = 0; i < comments.size(); ++i) {
            tmpList.add(comments.get(i));
        }
        comments = null;
        comments = (ArrayList<BBSComment>) tmpList;
        // The field now points to a different list from the one the adapter was built with, so the
        // adapter is handed the new list before being notified.
        commentAdapter.setComments(comments);
        commentAdapter.notifyDataSetChanged();
        commentListView.setSelection(comments.size() - 1);
    }

    /**
     * 投顾跟踪支持成功后，添加tips
     */
    protected void addSupportComment(int count) {
        // Votes 1, 2 and 3 map to fixed notes; any other value leaves the text empty, but the
        // comment is still added.
        String content = "";
        switch (count) {
            case 1:
                content = "TA支持主胜";
                break;
            case 2:
                content = "TA支持主平";
                break;
            case 3:
                content = "TA支持主负";
                break;
            default:
                break;
        }
        BBSComment comment = new BBSComment();
        comment.setDes(content);
        comment.setType("1");
        appendComment(comment);
    }

}
