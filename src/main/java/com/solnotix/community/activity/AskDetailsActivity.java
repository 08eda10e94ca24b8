/*
 * Shows one ask-and-answer item, fetched by the id passed in the "solutionID" extra, as a list
 * whose header holds the question and answer HTML and whose rows are peep entries. loadDetails
 * asks AskSchemeManager for the item, stores it in details and calls showDetails, which refills
 * peepList and shows or hides header views and the bottom buttons from the server's state strings.
 * onClick dispatches every tappable view, and most branches read details, so they need a
 * successful load first. Voice playback is split: a worker thread downloads the audio to a cache
 * file, and the main-thread handler plays it, with voiceIdle and mediaPlayer shared between them.
 */
package com.solnotix.community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.activity.bbs.BBSTaDeActivity2;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.activity.webview.HtmlWebViewLoader;
import com.solnotix.community.adapter.AskPeepAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.dialog.ComplainDialog;
import com.solnotix.community.network.bean.AskPeep;
import com.solnotix.community.network.bean.AskSchemeDetails;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.AskSchemeManager;
import com.solnotix.community.share.ShareInfo;
import com.solnotix.community.share.SharePopupWindow;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.xlistview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 问题详情
 */
public class AskDetailsActivity extends BaseActivity implements XListView.IXListViewListener {
    private ImageView askHeadImage, askStateImage, answerHeadImage, answerImage, answerVoiceImage, attentionImage,
            voiceAnimImage, peopleTitleImage, seeImage, complainImage;
    private RelativeLayout askHeadLayout, answerHeadLayout, seeLayout, complainLayout;
    private TextView askNameText, askTimeText, answerNameText, answerTimeText, caidouText, watchNumText, askButton,
            askTaText, cancelAskText, buyText;
    private WebView askWebView, answerWebView;
    private String solutionId;
    private XListView listView;
    private View headView;
    private List<AskPeep> peepList;
    private LinearLayout askButtonLayout, webLayout, peopleTitleLayout;
    /**
     * Mirrors the server follow state while the item waits for an answer, and decides whether a
     * tap on the attention icon follows or cancels.
     */
    private boolean followed;
    private AskPeepAdapter adapter;
    private AnimationDrawable voiceAnimation;
    private MediaPlayer mediaPlayer;
    private ShareInfo shareInfo;
    /**
     * True when no voice is playing; a tap on the voice icon starts a download when true and stops
     * playback when false.
     */
    private boolean voiceIdle = true;
    /**
     * Set in onDestroy so that a voice download finishing after the screen closes does not create
     * a new MediaPlayer.
     */
    private boolean destroyed;

    /**
     * Built on the thread that constructs the activity, so background threads post here to touch
     * the player, views and shareInfo. Message codes: 1 means the voice file is written, -1 means
     * the voice download threw, and 2 carries a decoded share bitmap in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // A worker thread can post after onDestroy; without this check a player would
                    // be created that nothing ever releases.
                    if (destroyed) {
                        break;
                    }
                    // Each playback uses a fresh player, so the previous one is released here
                    // rather than reused.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    File cacheDir = mContext.getCacheDir();
                    // This name must match the file written in downloadVoice. Every playback
                    // overwrites the same single cache file.
                    File file = new File(cacheDir, "voice.aac");
                    // On completion the player is reset and the animation returns to its first
                    // frame. voiceIdle goes back to true, so the next tap downloads and plays
                    // again instead of trying to stop.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.reset();
                            voiceAnimation.stop();
                            voiceAnimation.selectDrawable(0);
                            voiceIdle = true;
                        }
                    });
                    // prepare runs synchronously on the main thread. If it throws, voiceIdle stays
                    // true and only a stack trace is printed; no toast appears, because -1 is
                    // posted only by downloadVoice.
                    try {
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        voiceAnimation.start();
                        voiceIdle = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case -1:
                    ToastUtil.showMessage(mContext, "播放失败");
                    break;
                // This message is handled only after the onClick call that started the download
                // has returned, so shareInfo has already been assigned. BitmapFactory.decodeStream
                // returns null on undecodable data, so the image set here can be null.
                case 2:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    shareInfo.setImage(bitmap);
                    break;
            }
        }
    };

    /**
     * The header is inflated with no parent so that initData can attach it to the list through
     * addHeaderView.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ask_details);
        headView = View.inflate(mContext, R.layout.activity_ask_details_head, null);
        initTitleBarRight(true, "详情", true, false);
        rightIcon.setImageResource(R.drawable.share);
        setLoadingPending();
    }

    /**
     * Read from the "from" extra in onResume. The value "GeneralWebView" makes back navigation
     * also open TabMainActivity; a missing extra gives null, which TextUtils.isEmpty accepts.
     */
    private String fromPage = "";

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("from");
    }

    /**
     * Same routing rule as the title-bar back button in onClick: arriving from GeneralWebView also
     * opens the main tab screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("GeneralWebView")) {
            openActivity(mContext, TabMainActivity.class);
        } else {
            finish();
        }
    }

    /**
     * Looks up the list, the bottom buttons outside the list and every header view, and attaches
     * the header to the list.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initData() {
        peepList = new ArrayList<AskPeep>();
        listView = (XListView) findView(R.id.lv_ask_details);
        // The header must be added before setAdapter is called in initTitle, because
        // older ListView versions throw if a header is added after the adapter.
        listView.addHeaderView(headView);
        listView.setPullLoadEnable(false); // 上拉加载更多
        // Uses the same date pattern as finishRefresh, so the "last refreshed" text has one format
        // before and after the first load.
        listView.setRefreshTime(new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date()));
        askButtonLayout = (LinearLayout) findView(R.id.ll_xq_btn);
        askTaText = (TextView) findView(R.id.tv_ask_ta);
        buyText = (TextView) findView(R.id.tv_buy);
        askButton = (TextView) findView(R.id.tv_btn_ask);
        askHeadLayout = (RelativeLayout) findViewIn(headView, R.id.rl_ask_head);
        askHeadImage = (ImageView) findViewIn(headView, R.id.iv_ask_head);
        askNameText = (TextView) findViewIn(headView, R.id.tv_ask_name);
        askTimeText = (TextView) findViewIn(headView, R.id.tv_ask_time);
        askStateImage = (ImageView) findViewIn(headView, R.id.iv_ask_state);
        askWebView = (WebView) findViewIn(headView, R.id.wb_ask);
        answerHeadLayout = (RelativeLayout) findViewIn(headView, R.id.rl_ans_head);
        answerHeadImage = (ImageView) findViewIn(headView, R.id.iv_ans_head);
        answerNameText = (TextView) findViewIn(headView, R.id.tv_ans_name);
        answerTimeText = (TextView) findViewIn(headView, R.id.tv_ans_time);
        answerImage = (ImageView) findViewIn(headView, R.id.iv_ans);
        answerVoiceImage = (ImageView) findViewIn(headView, R.id.iv_xq_ans);
        voiceAnimImage = (ImageView) findViewIn(headView, R.id.iv_voice_anim);
        // The background of the voice animation view must be an AnimationDrawable in the header
        // layout, or this cast throws.
        voiceAnimation = (AnimationDrawable) voiceAnimImage.getBackground();
        attentionImage = (ImageView) findViewIn(headView, R.id.iv_xq_attention);
        peopleTitleImage = (ImageView) findViewIn(headView, R.id.iv_people_title);
        peopleTitleLayout = (LinearLayout) findViewIn(headView, R.id.ll_people_title);
        answerWebView = (WebView) findViewIn(headView, R.id.wb_ans);
        webLayout = (LinearLayout) findViewIn(headView, R.id.ll_web);
        seeLayout = (RelativeLayout) findViewIn(headView, R.id.rl_xq_see);
        seeImage = (ImageView) findViewIn(headView, R.id.iv_xq_see);
        complainLayout = (RelativeLayout) findViewIn(headView, R.id.rl_complain);
        complainImage = (ImageView) findViewIn(headView, R.id.iv_complain);
        cancelAskText = (TextView) findViewIn(headView, R.id.tv_cancel_askscheme);
        caidouText = (TextView) findViewIn(headView, R.id.xq_watch_caidou);
        watchNumText = (TextView) findViewIn(headView, R.id.xq_num_watch);
    }

    /**
     * Reads the id under the same extra key that launch writes, then starts the first load;
     * solutionId is also sent with every follow, complain and cancel request.
     */
    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        if (intent != null) {
            solutionId = intent.getStringExtra("solutionID");
        }
        loadDetails();
    }

    /**
     * Entry point for other screens; only the id is passed, so fromPage stays empty and back
     * simply finishes.
     */
    public static void launch(Context context, String askSchemeId) {
        Intent intent = new Intent(context, AskDetailsActivity.class);
        intent.putExtra("solutionID", askSchemeId);
        context.startActivity(intent);
    }

    /**
     * Every listener is this activity, so all taps arrive in onClick and are told apart by view
     * id.
     */
    @Override
    public void initTitle() {
        attentionImage.setOnClickListener(this);
        answerVoiceImage.setOnClickListener(this);
        complainImage.setOnClickListener(this);
        askTaText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        askButton.setOnClickListener(this);
        cancelAskText.setOnClickListener(this);
        askHeadLayout.setOnClickListener(this);
        answerHeadLayout.setOnClickListener(this);
        seeImage.setOnClickListener(this);
        listView.setXListViewListener(this);
        // The adapter wraps peepList itself. showDetails clears and refills this same list
        // and then calls notifyDataSetChanged, so the field must never be replaced by a new list.
        adapter = new AskPeepAdapter(mContext, peepList, R.layout.activity_ask_details_item);
        listView.setAdapter(adapter);
    }

    /**
     * The player is reset rather than released, so it stays usable; the handler creates a new one
     * for the next playback anyway.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 在onPause()方法中停止播放
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            voiceIdle = true;
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
    }

    /**
     * The flag is set before the player is released, so a late message 1 from a download thread
     * sees it and exits.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Branches other than back, the user head and share read details without a null check, so they
     * assume a load has already succeeded.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_title_back:
            case R.id.title_bar_back_btn:
                if (!TextUtils.isEmpty(fromPage) && fromPage.equals("GeneralWebView")) {
                    openActivity(mContext, TabMainActivity.class);
                } else {
                    finish();
                }
                break;
            case R.id.tv_btn_ask:// 扒答案或追问
                // The button label acts as the state flag here. The text "我要偷看" is set only in the
                // peek state of showDetails, so any change to that label must be mirrored in
                // this comparison.
                if (askButton.getText().equals("我要偷看")) {
                    peekAnswer();
                } else {
                    WenPanActivity.start(mContext, details.getExpertID() + "", details.getAnswerNick(),
                            details.getAnswerImg());
                }
                break;
            case R.id.tv_ask_ta:// 追问
                WenPanActivity.start(mContext, details.getExpertID() + "", details.getAnswerNick(),
                        details.getAnswerImg());
                break;
            case R.id.tv_buy:// 投注
                // hasEnd "0" means betting is still open; the browser page gets the solution id
                // under the key "askSchemeId".
                if ("0".equals(details.getHasEnd())) {
                    IntentRouter.openUrlInBrowserWithKey(mContext, "askSchemeId", details.getSolutionID(), "proxyAskScheme.jsp");
                } else {
                    ToastUtil.showToast(mContext, "投注已截止");
                }
                break;
            case R.id.rl_ask_head:// 用户名
                if (details == null) {
                    break;
                }
                // The asker token is compared with the current user id. If no user is logged in,
                // or the ids differ, the asker's public page opens instead of the user's own list.
                if (getCurrentUser() != null && details.getAskUserToken().equals(getCurrentUser().getUserID())) {// "我"发起的问盘
                    Intent intent = new Intent(mContext, MySolutionActivity.class);
                    mContext.startActivity(intent);
                } else {
                    BBSTaDeActivity2.start(mContext, details.getAskUserToken(), 2);
                }
                break;
            // An empty voice URL only shows a toast. Otherwise the tap toggles: when idle, a
            // worker thread downloads the file and playback begins only when handler message 1
            // arrives; when playing, the player is reset and the animation stopped at its first
            // frame.
            case R.id.iv_xq_ans:
                if (!TextUtils.isEmpty(details.getYuyinResult())) {
                    // 播放声音
                    if (voiceIdle) {
                        new Thread() {
                            public void run() {
                                downloadVoice();
                            }
                        }.start();
                    } else {
                        mediaPlayer.reset();
                        voiceAnimation.stop();
                        voiceAnimation.selectDrawable(0);
                        voiceIdle = true;
                    }
                } else {
                    ToastUtil.showMessage(mContext, "录音内容为空");
                }
                break;
            case R.id.iv_xq_attention:// 关注
                // An empty token is treated as logged out. return instead of break has the same
                // effect here, since nothing follows the switch.
                if ("".equals(getUserToken())) {
                    YPanApplication.getInstance().checkLoginForResult(mContext);
                    return;
                }
                // The icon and the followed flag switch at once, without waiting for the server
                // reply. Only a later reload through showDetails sets them from the server's
                // follow state again.
                if (followed) {
                    cancelFollow();
                    attentionImage.setImageResource(R.drawable.xq_attention);
                    followed = false;
                } else {// 关注
                    follow();
                    attentionImage.setImageResource(R.drawable.xq_has_attention);
                    followed = true;
                }

                break;
            case R.id.iv_xq_see:// 我要偷看
                peekAnswer();
                break;
            case R.id.rl_ans_head:// 专家头像
                // Expert type "0" opens the native expert page by expertID and "1" opens the
                // expert description URL in a web view; any other value makes the tap do nothing.
                if ("0".equals(details.getExpertType())) {
                    Intent intent = new Intent(mContext, ExpertRecommendActivity.class);
                    intent.putExtra("expertID", details.getExpertID());
                    startActivity(intent);
                } else if ("1".equals(details.getExpertType())) {
                    GeneralWebView.startWebView(mContext, details.getExpertDesUrl(), "详情");
                } else {
                    return;
                }

                break;
            case R.id.iv_complain:// 投诉
                // The listener is attached after show; a contact that is null or empty sends no
                // complaint.
                ComplainDialog dialog = new ComplainDialog();
                dialog.show(getFragmentManager(), "complaindialog");
                dialog.setListener(new ComplainDialog.OnComplainListener() {

                    @Override
                    public void onSubmit(String contact) {
                        if (!TextUtils.isEmpty(contact))
                            complain(contact);
                    }
                });
                break;
            case R.id.tv_cancel_askscheme:
                // On confirm, the cancel request is sent and the screen finishes at once, without
                // waiting for the server reply; the result toast comes from cancelAskScheme2's
                // callback.
                DialogUtil.showDialog(mContext, "提示", "确定撤销问盘？", false, "", "确定", "取消",
                        new DialogUtil.DialogClickListener() {

                    @Override
                    public void onClick() {
                        cancelAskScheme2(); // 撤销功能
                        AskDetailsActivity.this.finish();
                    }
                });
                break;
            case R.id.title_bar_right_iv://分享
                if (details != null) {
                    SharePopupWindow sharePopup = new SharePopupWindow(AskDetailsActivity.this);
                    // When the share image field equals "4", the answer image is fetched in the
                    // background. The popup is shown now, and the bitmap is attached later through
                    // handler message 2.
                    if ("4".equals(details.getShareWxImage())) {
                        downloadAnswerImage();
                    }
                    // A new ShareInfo is built on each tap, so a bitmap from message 2 lands on
                    // the one from the latest tap.
                    shareInfo = new ShareInfo();
                    shareInfo.setTitle(details.getShareWxTitle());
                    shareInfo.setText(details.getShareWxContent());
                    shareInfo.setUrl(details.getShareWxUrl());
                    shareInfo.setImageUrl(details.getShareWxImage());

                    sharePopup.setShareInfo(shareInfo);
                    sharePopup.initView();
                    sharePopup.showAtLocation((View) AskDetailsActivity.this.findViewById(R.id.main_ask_details),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }

    }

    /**
     * checkLogin returning null stops the peek; otherwise the peek page opens with the price from
     * seeMoney and the solution id under "askSchemeId".
     */
    private void peekAnswer() {// 偷看答案
        if (YPanApplication.getInstance().checkLogin(mContext) != null)
            IntentRouter.openUrlWithParams(mContext, details.getSeeMoney(), "askSchemeId", details.getSolutionID(),
                    "peekAskScheme.jsp");
    }

    /**
     * Sends the unfollow request for this solution and user token. The reply only produces a
     * toast: errCode 0 gives success, otherwise the server's error string, or a generic network
     * message when there is none. The icon and followed flag were already switched in onClick.
     */
    private void cancelFollow() {//取消关注
        Requester.createProxyRequester(AskSchemeManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object object) {
                TResultSet ts = (TResultSet) object;
                handleResult(ts);
            }

            private void handleResult(TResultSet result) {
                if (result != null) {
                    if (result.getErrCode() == 0 && result != null) {
                        ToastUtil.showToast(mContext, "取消关注成功");
                    } else if (result.getErrString() != null) {
                        ToastUtil.showMessage(mContext, result.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络返回数据错误");
                }

            }

            @Override
            public void handlerError(int msgID) {
                ToastUtil.showError(mContext, msgID);
            }
        }).cancelFollowAskScheme(solutionId, getUserToken());
    }

    /**
     * Same request and reply handling as cancelFollow, for following; success shows "关注成功".
     */
    private void follow() {// 关注
        Requester.createProxyRequester(AskSchemeManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object object) {
                TResultSet ts = (TResultSet) object;
                handleResult(ts);
            }

            private void handleResult(TResultSet result) {
                if (result != null) {
                    if (result.getErrCode() == 0 && result != null) {// 成功
                        ToastUtil.showToast(mContext, "关注成功");
                    } else if (result.getErrString() != null) {
                        ToastUtil.showMessage(mContext, result.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络返回数据错误");
                }
            }

            @Override
            public void handlerError(int msgID) {
                ToastUtil.showError(mContext, msgID);
            }
        }).followAskScheme(solutionId, getUserToken());
    }

    /**
     * Sends the complaint with the contact text from ComplainDialog, and toasts the reply using
     * the same errCode and error-string rules as the follow requests.
     */
    private void complain(String contact) {// 投诉
        Requester.createProxyRequester(AskSchemeManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object object) {
                TResultSet ts = (TResultSet) object;
                handleResult(ts);
            }

            private void handleResult(TResultSet result) {
                if (result != null) {
                    if (result.getErrCode() == 0 && result != null) {
                        ToastUtil.showMessage(mContext, "您的投诉已提交，工作人员核实情况进行处理。");
                    } else if (result.getErrString() != null) {
                        ToastUtil.showMessage(mContext, result.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络返回数据错误");
                }
            }

            @Override
            public void handlerError(int msgID) {
                ToastUtil.showError(mContext, msgID);
            }
        }).complaintAskScheme(solutionId, getUserToken(), contact);
    }

    /**
     * Sends the cancel request and toasts the reply. The activity has usually finished by the time
     * the reply arrives, because the dialog callback calls finish right after this.
     */
    private void cancelAskScheme2() {// 撤销
        Requester.createProxyRequester(AskSchemeManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object object) {
                TResultSet ts = (TResultSet) object;

                handleResult(ts);
            }

            private void handleResult(TResultSet result) {
                if (result != null) {
                    if (result.getErrCode() == 0 && result != null) {
                        ToastUtil.showToast(mContext, "撤销成功");
                    } else if (result.getErrString() != null) {
                        ToastUtil.showMessage(mContext, result.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络返回数据错误");
                }

            }

            @Override
            public void handlerError(int msgID) {
                ToastUtil.showError(mContext, msgID);
            }
        }).cancelAskScheme(solutionId, getUserToken());

    }

    /**
     * Null until the first successful load and replaced on each successful reload. onClick and
     * showDetails read it on the main thread, and the download threads read its URLs.
     */
    private AskSchemeDetails details;

    /**
     * Called from initListeners for the first load and from onRefresh. On a server error code,
     * details keeps its previous value and the views are left as they were.
     */
    private void loadDetails() {
        Requester.createProxyRequester(AskSchemeManager.class, new RequestListener() {

            @Override
            public void handlerSuccess(Object object) {
                AskSchemeDetails details = (AskSchemeDetails) object;
                handleDetails(details);
            }

            private void handleDetails(AskSchemeDetails details) {
                if (details != null) {
                    if (details.getErrCode() == 0 && details != null) {
                        // The field must be set before showDetails, which reads this.details.
                        // The parameter shadows the field, hence the qualified name.
                        AskDetailsActivity.this.details = details;
                        showDetails();
                    } else if (details.getErrString() != null) {
                        ToastUtil.showMessage(mContext, details.getErrString());
                    } else {
                        ToastUtil.showMessage(mContext, "网络返回数据错误");
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络返回数据错误");
                }
                // Runs after success and after a server error code, so the loading animation and
                // pull-to-refresh indicator end whatever the result.
                hideLoadingAnim(); // 隐藏加载动画
                listView.stopRefresh();
            }

            // Transport failures end the loading state the same way as the success path, but they
            // leave details and the views unchanged.
            @Override
            public void handlerError(int msgID) {
                ToastUtil.showError(mContext, msgID);
                hideLoadingAnim();
                listView.stopRefresh();
            }
        }).getAskSchemeDetails(solutionId, getUserToken());

    }

    /**
     * Example: solutionState "2" with askPeopleState "3" shows the peek area and a "我要偷看" button,
     * hides the answer web area and leaves the peep list empty. Example: "2" with askPeopleState
     * "1" and hasEnd "0" shows the two-button row with "继续问盘" and keeps the single button hidden.
     */
    protected void showDetails() {
        String askPeopleState = details.getAskPeopleState();
        // "1"未关注
        // "2"已关注
        String askFollowState = details.getAskFollowState();
        // 1."1":问盘未回答
        // "2":问盘已回答
        // "3":问盘等待回答
        String solutionState = details.getSolutionState();
        String hasEnd = details.getHasEnd();
        // 1."0":未截至
        // "1":已截至
        String status = details.getSolutionState();
        // The list is cleared and refilled in place, never replaced, so the adapter keeps seeing
        // it. Rows come back only for asker state "1" on an answered item; every other case shows
        // the header alone.
        peepList.clear();
        if ("1".equals(askPeopleState) && "2".equals(solutionState)) {
            List<AskPeep> list = details.getList();
            peepList.addAll(list);
        }

        // 更新UI
        // 发起方头像
        ImageLoader2.loadThumbnail(mContext, details.getAskUserImg(), R.drawable.default_head, askHeadImage);
        askNameText.setText(details.getAskUserNick());
        askTimeText.setText(details.getAskTime());

        ImageLoader2.loadThumbnail(mContext, details.getAnswerImg(), R.drawable.default_head, answerHeadImage);
        answerNameText.setText(details.getAnswerNick());
        answerTimeText.setText(details.getAnswerTime());

        // Every view that a branch may turn on is hidden first, so a reload with a different state
        // does not leave buttons from the previous state visible.
        attentionImage.setVisibility(View.GONE);
        answerVoiceImage.setVisibility(View.GONE);
        seeLayout.setVisibility(View.GONE);
        seeImage.setVisibility(View.GONE);
        peopleTitleImage.setVisibility(View.GONE);
        peopleTitleLayout.setVisibility(View.GONE);
        askButtonLayout.setVisibility(View.GONE);
        askButton.setVisibility(View.GONE);
        complainLayout.setVisibility(View.GONE);
        cancelAskText.setVisibility(View.GONE);
        answerImage.setVisibility(View.GONE);

        // 1."1":问盘未回答
        // "2":问盘已回答
        // "3":问盘等待回答
        if ("1".equals(solutionState)) {
            // solutionState "1": the single button is shown, its label depending on whether the
            // viewer is the asker ("1").
            askStateImage.setImageResource(R.drawable.not_answer);
            askButton.setVisibility(View.VISIBLE);
            if ("1".equals(askPeopleState)) {
                askButton.setText("继续问盘");
            } else {
                askButton.setText("我也要问盘");
            }
        } else if ("2".equals(solutionState)) {
            answerImage.setVisibility(View.VISIBLE);
            askStateImage.setImageResource(R.drawable.has_answer);

            // Asker state "1" sees the answer. hasEnd chooses between the two-button row ("0") and
            // the single button ("1"); any other hasEnd value shows neither.
            if ("1".equals(askPeopleState)) {
                webLayout.setVisibility(View.VISIBLE);
                if ("0".equals(hasEnd)) {
                    askButtonLayout.setVisibility(View.VISIBLE);
                    askTaText.setText("继续问盘");
                } else if ("1".equals(hasEnd)) {
                    askButton.setVisibility(View.VISIBLE);
                    askButton.setText("继续问盘");
                }

                if (!TextUtils.isEmpty(details.getYuyinResult())) {
                    answerVoiceImage.setVisibility(View.VISIBLE);
                    answerVoiceImage.setImageResource(R.drawable.xq_ans_voice);
                }
                if (peepList.size() > 0) {
                    peopleTitleImage.setVisibility(View.VISIBLE);
                    peopleTitleLayout.setVisibility(View.VISIBLE);
                }
                complainLayout.setVisibility(View.VISIBLE);
            } else if ("3".equals(askPeopleState)) {// 允许偷看
                seeLayout.setVisibility(View.VISIBLE);
                seeImage.setVisibility(View.VISIBLE);
                webLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(details.getSeeMoney())) {
                    caidouText.setText(details.getSeeMoney() + "元");
                }
                if (!TextUtils.isEmpty(details.getSeePeople())) {
                    watchNumText.setText(details.getSeePeople());
                }
                askButton.setVisibility(View.VISIBLE);
                askButton.setText("我要偷看");
            } else if ("2".equals(askPeopleState)) {
                webLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(details.getYuyinResult())) {
                    answerVoiceImage.setVisibility(View.VISIBLE);
                    answerVoiceImage.setImageResource(R.drawable.xq_ans_voice);
                }
                if ("0".equals(hasEnd)) {
                    askButtonLayout.setVisibility(View.VISIBLE);
                    askTaText.setText("我也要问盘");
                } else if ("1".equals(hasEnd)) {
                    askButton.setVisibility(View.VISIBLE);
                    askButton.setText("我也要问盘");
                }

            }
            // "3":问盘等待回答
        } else if ("3".equals(solutionState)) {
            askStateImage.setImageResource(R.drawable.wait_answer);
            if (!"0".equals(askFollowState)) {
                attentionImage.setVisibility(View.VISIBLE);
            }
            if ("1".equals(askFollowState)) {
                attentionImage.setImageResource(R.drawable.xq_attention);
                followed = false;
            } else if ("2".equals(askFollowState)) {
                attentionImage.setImageResource(R.drawable.xq_has_attention);
                followed = true;
            }
            // Html.fromHtml applies the font tag, so only the answerTime value shows in the red
            // color after the label.
            String endTime = "距解盘结束：<font color= '#e64044'>" + details.getAnswerTime() + "</font>";
            answerTimeText.setText(Html.fromHtml(endTime));

            askButton.setVisibility(View.VISIBLE);
            if ("1".equals(askPeopleState)) {// 等待回答的「继续问盘」
                askButton.setText("继续问盘");

            } else {// 等待回答的「我也要问盘」
                askButton.setVisibility(View.VISIBLE);
                askButton.setText("我也要问盘");
            }

            if ("1".equals(details.getHasCancelAskScheme())) {
                cancelAskText.setVisibility(View.VISIBLE);
            }
        }

        // Empty HTML skips loading, so the web view keeps whatever it showed before.
        if (!details.getHtmlAsk().equals("")) {
            HtmlWebViewLoader.loadHtml(details.getHtmlAsk(), askWebView, this.mContext);
        }
        if (!details.getHtmlAnswer().equals("")) {
            HtmlWebViewLoader.loadHtml(details.getHtmlAnswer(), answerWebView, this.mContext);
        }
        // Runs only after details was applied, so the adapter is refreshed with the rebuilt
        // peepList.
        this.finishRefresh();
    }

    /**
     * Also called only from showDetails, which is reached only on a successful load.
     */
    @SuppressLint("SimpleDateFormat")
    public void finishRefresh() {
        // The adapter is refreshed here because showDetails changed peepList in place.
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.setRefreshTime(new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date()));
    }

    /**
     * Runs on its own thread with 5-second connect and read timeouts. Only an HTTP 200 reply is
     * decoded and posted as message 2; any other code or exception leaves the share without a
     * bitmap, and an exception only prints a stack trace.
     */
    private void downloadAnswerImage() {
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    URL url = new URL(details.getAnswerImg());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Left empty because pull-to-load-more is disabled in initData.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Any playing voice is stopped and the player reset before reloading, since the reload may
     * change or remove the voice URL.
     */
    @Override
    public void onRefresh() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            voiceIdle = true;
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
        // The refresh indicator is stopped by loadDetails' callbacks, on success or failure.
        loadDetails();
    }

    // 播放问盘声音
    protected void downloadVoice() {

        // Runs on the worker thread started in onClick, and writes to the same cache file that
        // handler message 1 plays.
        InputStream is = null;
        FileOutputStream fos = null;
        File cacheDir = mContext.getCacheDir();
        File file = new File(cacheDir, "voice.aac");
        try {
            URL url;
            // 联网播放
            url = new URL(details.getYuyinResult());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // A non-200 reply posts nothing, so no playback starts and no failure toast appears.
            if (code == 200) {
                is = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = -1;
                // The response is copied in 1024-byte chunks until read returns -1, which
                // overwrites any earlier voice file.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();

                // Posted only after the whole body is written, so the file is complete when the
                // handler opens it.
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            // Any exception here, including a malformed URL or a timeout, becomes the "播放失败" toast
            // on the main thread.
            handler.sendEmptyMessage(-1);
            e.printStackTrace();
        } finally {
            try {
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
