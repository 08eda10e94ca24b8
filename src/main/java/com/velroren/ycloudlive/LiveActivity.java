/*
 * Runs a live-room screen that signs the user in to a signalling service and then a media channel,
 * shows the anchor's video, and carries chat, entry and leave notices, and paid gifts. onResume
 * calls signalLogin, which gets a token on a worker thread and sends a login request;
 * mSignalHandler passes the login result to onLoginRes, which calls loginMedia. Media SDK events
 * and local status codes share mMediaHandler on the main thread, which updates the UI, the chat
 * list and the stream list of mChannelVideoController. A one-minute timer refreshes the token
 * until leave() sets mLeft. Gift purchases move between worker threads and the handler field in
 * two HTTP steps.
 */
package com.velroren.ycloudlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UserLiveShowInfo;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.LiveShowManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.RequestParams;
import com.solnotix.community.util.ScreenUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.face.FaceItem;
import com.solnotix.community.util.face.FaceManager;
import com.velroren.ycloudlive.gift.Gift;
import com.velroren.ycloudlive.gift.GiftFaceFragment;
import com.velroren.ycloudlive.gift.GiftUtil;
import com.velroren.ycloudlive.http.HttpClietHelper;
import com.velroren.ycloudlive.util.ApTokenUtils;
import com.ycloud.live.YCMedia;
import com.ycloud.live.YCMediaRequest;
import com.ycloud.live.YCMessage;
import com.ycloud.live.video.YCCameraStatusListener;
import com.ycloud.live.video.YCVideoPreview;
import com.ycloud.live.video.YCVideoView;
import com.ycloud.live.yyproto.ProtoEvent;
import com.ycloud.live.yyproto.ProtoReq;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for the emoji panel, the gift panel and the SDK camera status callbacks; each
 * sets state that mMediaHandler later reads on the main thread.
 */
public class LiveActivity extends FragmentActivity implements FaceFragment.OnEmojiClickListener,
        GiftFaceFragment.OnGiftClickListener, YCCameraStatusListener {
    private String TAG = "LiveActivity";

    /**
     * 操作
     */
    public interface Operation {
        /**
         * Local message codes posted to mMediaHandler; they range from 1 to 5, so they fall
         * outside the 101 to 301 event codes that the same switch handles.
         */
        int MSG_CAMERA_PREVIEW_CREATED = 1;
        int MSG_CAMERA_PREVIEW_STOP = 2;
        int MSG_GET_TOKEN_FAILED = 3;
        int MSG_SEND_SINGAL_FAILED = 4;
        int MSG_SEND_ONLINE_NUM = 5;
    }

    /**
     * 音频连接成功
     */
    private boolean mAudioLinkConnected = false;
    /**
     * 视频连接成功
     */
    private boolean mVideoLinkConnected = false;
    /**
     * Set by onPreviewCreated and cleared by onPreviewStopped; the main thread adds it into
     * mCameraPreview only after MSG_CAMERA_PREVIEW_CREATED arrives.
     */
    private YCVideoPreview mVideoPreview = null;

    /**
     * mUid, mSid and zbid come from the "uid", "sid" and "zbid" intent extras and default to 0
     * when those extras are absent.
     */
    private int mUid = 0;
    private int mSid = 0;
    /**
     * 主播ID
     */
    private int zbid = 0;
    /**
     * 用户名称
     */
    private String nickname = "";
    /**
     * Raw token from the last successful GenToken in signalLogin; loginMedia passes it to YCLogin,
     * so it must be set before the signal login result arrives.
     */
    private byte[] httpToken = null;

    private FrameLayout mCameraPreview;
    /**
     * 底部菜单布局
     */
    private RelativeLayout listlayout;
    /**
     * 视频布局
     */
    private RelativeLayout videolayout;
    /**
     * 图片布局
     */
    private FrameLayout fragment_container;
    /**
     * 礼物布局
     */
    private FrameLayout fragment_container_gift;
    /**
     * 观众头像布局
     */
    private LinearLayout audience_layout_img;
    /**
     * 观众管理器
     */
    private AudienceManager audienceManager;
    /**
     * 返回
     */
    private ImageView backbtn;

    /**
     * 全屏/恢复
     */
    private ImageView qp;
    /**
     * True while the video area fills the whole screen; the qp button flips it and restores half
     * the content height when turned off.
     */
    private boolean isQp = false;
    /**
     * 表情
     */
    private ImageView wx;
    /**
     * 礼物
     */
    private ImageView lw;
    /**
     * 送出礼物图片
     */
    private ImageView iv_gift;
    /**
     * 在线人数
     */
    private TextView tv_onlineNum;
    /**
     * 礼物动画
     */
    private ImageView iv_lw_anim;
    /**
     * 在线人数统计
     */
    private int onlineNum = 0;
    /**
     * 键盘管理器
     */
    public InputMethodManager imm;
    /**
     * APP基类
     */
    private LiveApplication mApp = null;
    /**
     * 加载布局
     */
    private View pre_load_layout;
    /**
     * Status text inside pre_load_layout; stream state events from the media handler switch it
     * between the preparing and stopped messages.
     */
    private TextView load_tv;
    /**
     * 当前用户信息
     */
    private User user;
    /**
     * 聊天输入内容
     */
    private String contentStr = "";
    /**
     * 表情更多布局是否显示
     */
    boolean isOpen = false;
    /**
     * 礼物布局是否显示
     */
    boolean islwOpen = false;
    /**
     * 屏幕高度和内容高度
     */
    private int screenHeight, contentHeight;

    // controls
    private ImageButton mBtnMicSwitch;
    /**
     * The camera, video, loudspeaker and mute buttons have no findViewById in initView;
     * handleMediaInnerCmd writes to the video and mic buttons.
     */
    private ImageButton mBtnCameraSwitch;
    private ImageButton mBtnVideoSwitch;
    private ImageButton mBtnLoudspeakerSwitch;
    private ImageButton mBtnAudioMute;
    /**
     * 视频播放器
     */
    private YCVideoView mRemoteVideoView;
    private int mCameraType = 1;
    /**
     * 麦克风开启
     */
    private boolean mIsOpenMic = false;
    /**
     * 视频图像推流
     */
    private boolean mIsVideoPublished = false;
    /**
     * 摄像头开启
     */
    private boolean mIsCameraStarted = false;
    /**
     * 是否静音
     */
    private boolean mIsAudioMute = false;
    /**
     * mIsExternMic is passed to setLoudspeakerStatus in onCreate before any view or media setup.
     */
    private boolean mIsLoudspeaker = true;
    private boolean mIsExternMic = true;
    /**
     * 是否已发送进入房间消息
     */
    boolean isEnter = false;
    /**
     * 聊天消息控件
     */
    private ListView mListViewChat;
    /**
     * 聊天消息输入框
     */
    private EditText mEditText;
    /**
     * 发送按钮
     */
    private ImageView mBtnSend;
    /**
     * 聊天消息集合
     **/
    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
    /**
     * 聊天消息适配器
     **/
    private ChatAdpter mChatAdpter = new ChatAdpter(this, mChatList);

    /**
     * 视频播放管理器
     */
    private ChannelVideoController mChannelVideoController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature request must come before setContentView, or Android throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live);
        LogUtil.debug(TAG, "onCreate");
        // screenHeight and contentHeight are read by initView, so they must be computed before
        // initView runs.
        this.screenHeight = ScreenUtil.getScreenHeight(this);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Content height is display height minus status bar; for a 1920 px display and a 72 px bar
        // it is 1848, so video and chat each get 924 px in initView.
        this.contentHeight = size.y - getStatusBarHeight(this);

        // 设置扬声器状态
        YCMedia.getInstance().setLoudspeakerStatus(mIsExternMic);
        initView();
        // mApp is read only after this point, by the media config methods and by later callbacks.
        mApp = (LiveApplication) getApplication();
        Intent intent = getIntent();
        mUid = intent.getIntExtra("uid", 0);
        mSid = intent.getIntExtra("sid", 0);
        zbid = intent.getIntExtra("zbid", 0);
        nickname = intent.getStringExtra("uname");
        // The "loginModel" extra picks between the two SDK config sets; it defaults to false,
        // giving the live model config.
        boolean isLowLatencyLive = intent.getBooleanExtra("loginModel", false);
        // Listeners are registered before any login starts so that no signal or media event is
        // missed; leave() removes all of them.
        IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
        YCMedia.getInstance().setCameraStatusListener(this);
        YCMedia.getInstance().addMsgHandler(mMediaHandler);
        if (isLowLatencyLive) {
            // 低延时属性配置
            lowLatencyModelMediaConfig();
        } else {
            // 直播模式属性配置
            liveModelMediaConfig();
        }
        // The timer runnable is built here but first posted by signalLogin after a token is
        // obtained; each run then starts one worker thread, since updateToken makes a blocking
        // token call that must not run on the main thread.
        mTimerRunnable = new Runnable() {

            @Override
            public void run() {
                // Stops the refresh chain once leave() has set mLeft, even if a run was already
                // queued on mTimerHandler.
                if (mLeft) {
                    return;
                }
                try {
                    new Thread() {
                        public void run() {
                            // 更新TOKEN
                            updateToken();
                        }
                    }.start();

                } catch (Exception e) {
                    LogUtil.debug(TAG, "update token exception " + e.getMessage());
                }
            }
        };
    }

    /**
     * Sends a fixed key/value map to the media SDK with the app key; the keys and values are
     * passed through as given.
     */
    private void liveModelMediaConfig() {
        LogUtil.debug(TAG, "liveModelMediaConfig");
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 0);
        configs.put(101, 1);
        configs.put(106, 100);
        configs.put(201, 2);
        configs.put(11, 350);
        configs.put(12, 800);
        configs.put(14, 700);
        configs.put(13, 1200);
        configs.put(15, 1);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));
    }

    /**
     * Same as liveModelMediaConfig except key 0 is set to 1 instead of 0 and key 202 is added with
     * value 100.
     */
    private void lowLatencyModelMediaConfig() {
        LogUtil.debug(TAG, "lowLatencyModelMediaConfig");
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, 1);
        configs.put(11, 350);
        configs.put(12, 800);
        configs.put(14, 700);
        configs.put(13, 1200);
        configs.put(15, 1);
        configs.put(101, 1);
        configs.put(106, 100);
        configs.put(201, 2);
        configs.put(202, 100);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume");
        // The controller is created once, on the first resume; later resumes skip both it and the
        // login. leave() sets it back to null in onDestroy.
        if (this.mChannelVideoController == null) {
            this.mChannelVideoController = new ChannelVideoController(this.mRemoteVideoView, null);
            // signalLogin starts the login chain: token, signal login, then media login from
            // onLoginRes.
            signalLogin(mUid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy");
        // Every teardown step, including media logout and leave messages, runs from leave() when
        // the activity is destroyed, not on pause or stop.
        leave();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "onStop");
    }

    /**
     * 初始化数据控件
     */
    private void initView() {
        // camera preview.
        mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
        videolayout = (RelativeLayout) findViewById(R.id.videolayout);
        listlayout = (RelativeLayout) findViewById(R.id.listlayout);
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        fragment_container_gift = (FrameLayout) findViewById(R.id.fragment_container_gift);
        // remote view.
        mRemoteVideoView = (YCVideoView) findViewById(R.id.remote_view);
        // 聊天消息控件
        mListViewChat = (ListView) findViewById(R.id.listview_chat);
        // 聊天输入框
        mEditText = (EditText) findViewById(R.id.edittext_msg);
        // 聊天发送按钮
        mBtnSend = (ImageView) findViewById(R.id.btn_send);

        // 返回按钮
        backbtn = (ImageView) findViewById(R.id.backbtn);
        // 全屏/恢复按钮
        qp = (ImageView) findViewById(R.id.qp);
        // 表情
        wx = (ImageView) findViewById(R.id.wx);
        // 礼物
        lw = (ImageView) findViewById(R.id.lw);
        // 在线人数
        tv_onlineNum = (TextView) findViewById(R.id.tv_onlineNum);
        // 送出礼物图片
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        // 礼物动画
        iv_lw_anim = (ImageView) findViewById(R.id.iv_lw_anim);
        // The gift animation view spans the width and half of the full screen height, not the
        // content height used for the video and chat areas.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight / 2);
        iv_lw_anim.setLayoutParams(params);

        // Button listeners reference views found above, so initButtonEvent must run after those
        // lookups.
        initButtonEvent();
        // 设置消息适配器
        mListViewChat.setAdapter(mChatAdpter);

        // 防止熄屏直播中断
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // pre_load_layout stays visible until the media handler sees stream state 1 or 2.
        pre_load_layout = findViewById(R.id.pre_load_layout);
        load_tv = (TextView) findViewById(R.id.load_tv);
        // 计算视频布局和聊天布局显示比例
        videolayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight / 2));
        listlayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight / 2));
        audience_layout_img = (LinearLayout) findViewById(R.id.audience_layout_img);

    }

    /**
     * 初始化按钮事件
     */
    private void initButtonEvent() {
        // imm is set here because each panel and full-screen toggle hides the keyboard before
        // changing layout.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user whose getJy() returns "1" can't send; user is null until the first token
                // fetch, so early sends are allowed.
                if (user != null && "1".equals(user.getJy())) {
                    // 被禁言
                    ToastUtil.showToast(mApp, "你已被禁言！");
                } else {

                    String content = new SpannableStringBuilder(mEditText.getText()).toString();
                    // Empty input sends nothing and leaves the box as is.
                    if (content != null && !content.equals("")) {
                        // 发送文本对话消息
                        String text = nickname + " 说:" + content;
                        YCMediaRequest.YCSendChatText sendChatText = new YCMediaRequest.YCSendChatText(text, 0, 0);
                        YCMedia.getInstance().requestMethod(sendChatText);

                        // 添加聊天数据
                        ChatEntity entity = new ChatEntity();
                        // The local copy is added straight to the list, marked as self and
                        // labelled with "(自己)".
                        entity.mIsSelf = true;
                        entity.mNickName = nickname + "(自己) 说:";
                        entity.mText = content;
                        entity.mColor = R.color.blackgray;
                        entity.nColor = R.color.blue;
                        entity.flag = 0;
                        mChatAdpter.add(entity);
                        // Scrolls the list to the newly added last row.
                        mListViewChat.setSelection(mChatList.size() - 1);
                        // 清空数据
                        mEditText.setText("");
                    }
                }
            }
        });
        // 返回
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // finish() leads to onDestroy, which runs leave().
                finish();
            }
        });
        // 全屏/恢复
        qp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                // Toggling back restores the half-content height that initView set.
                if (isQp) {
                    isQp = false;
                    videolayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight / 2));
                } else {
                    isQp = true;
                    videolayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
        // 表情
        wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                // isOpen mirrors the emoji container's visibility; opening it hides the gift panel
                // and clears islwOpen so only one panel shows at a time.
                if (!isOpen) {
                    fragment_container_gift.setVisibility(View.GONE);
                    islwOpen = false;
                    fragment_container.setVisibility(View.VISIBLE);
                    // A new FaceFragment replaces any earlier one in the container on each open.
                    FaceFragment faceFragment = FaceFragment.Instance();
                    faceFragment.setListener(LiveActivity.this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, faceFragment).commit();
                    isOpen = true;
                } else {
                    fragment_container.setVisibility(View.GONE);
                    isOpen = false;
                }
            }
        });

        // 礼物按键的点击事件
        lw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                // Opening the gift panel closes the emoji panel; GiftFaceFragment receives the
                // handler field and the channel id.
                if (!islwOpen) {
                    fragment_container.setVisibility(View.GONE);
                    isOpen = false;
                    fragment_container_gift.setVisibility(View.VISIBLE);
                    GiftFaceFragment faceFragment = GiftFaceFragment.Instance(handler, mSid);
                    faceFragment.setListener(LiveActivity.this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_gift, faceFragment).commit();
                    islwOpen = true;
                } else {
                    fragment_container_gift.setVisibility(View.GONE);
                    islwOpen = false;
                }

            }
        });

        // Tapping the input closes both panels and clears both flags, leaving room for the
        // keyboard.
        mEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment_container.setVisibility(View.GONE);
                isOpen = false;
                fragment_container_gift.setVisibility(View.GONE);
                islwOpen = false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the gift panel first, then the emoji panel, and only with both closed does
        // it finish the activity.
        if (islwOpen) {
            fragment_container_gift.setVisibility(View.GONE);
            islwOpen = false;
        } else if (isOpen) {
            fragment_container.setVisibility(View.GONE);
            isOpen = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread after onPreviewCreated; the preview replaces whatever view the
     * container held.
     */
    private void handleCameraPreviewReady() {
        LogUtil.debug(TAG, "preview update");
        LogUtil.debug(TAG, "startLiveBroadcast 1");
        mCameraPreview.removeAllViews();
        mCameraPreview.addView(mVideoPreview);
        // Publishing and server recording start only once; handleMediaInnerCmd clears
        // mIsVideoPublished so a later preview can start them again.
        if (!mIsVideoPublished) {
            YCMediaRequest.YCStartPublishVideo startPublishVideo = new YCMediaRequest.YCStartPublishVideo();
            YCMedia.getInstance().requestMethod(startPublishVideo);
            // The record name is channel, app key, user and current millis joined by underscores;
            // sid 7, app key 3, uid 42 and 1000 ms give "7_3_42_1000".
            String stringFormat = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid, System
                    .currentTimeMillis());
            LogUtil.debug(TAG, "start server record:" + stringFormat);
            YCMediaRequest.YCStartServerRecord startServerRecord = new YCMediaRequest.YCStartServerRecord(stringFormat);
            YCMedia.getInstance().requestMethod(startServerRecord);
            mIsVideoPublished = true;
        }
    }

    private void handlePreviewStoped() {
        LogUtil.debug(TAG, "handlePreviewStoped");
    }

    /**
     * A speaker state of 1 sends YCMuteAudio(false) unless the user has muted audio; other states
     * do nothing.
     */
    private void handleAudioSpeaker(int speakerState) {
        if (1 == speakerState) {
            if (!mIsAudioMute) {
                YCMediaRequest.YCMuteAudio muteAudio = new YCMediaRequest.YCMuteAudio(false);
                YCMedia.getInstance().requestMethod(muteAudio);
            }
        }
    }

    @Override
    public void onPreviewCreated(YCVideoPreview videoPreview) {
        LogUtil.debug(TAG, "callback onPreviewCreated");
        mVideoPreview = videoPreview;
        Message msg = mMediaHandler.obtainMessage();
        msg.what = Operation.MSG_CAMERA_PREVIEW_CREATED;
        mMediaHandler.sendMessage(msg);
        LogUtil.debug(TAG, "callback onPreviewCreated done");
        if (mVideoPreview == null) {
            LogUtil.debug(TAG, "CameraActivity callback onPreviewCreated, null");
        }
    }

    @Override
    public void onPreviewStartSuccess() {
        LogUtil.debug(TAG, "CameraActivity callback onPreviewStartSuccess");
    }

    @Override
    public void onPreviewStartFailed() {
        LogUtil.debug(TAG, "CameraActivity callback onPreviewStartFailed");
    }

    /**
     * Clears the stored preview before posting, so a later MSG_CAMERA_PREVIEW_CREATED must bring a
     * new one.
     */
    @Override
    public void onPreviewStopped() {
        LogUtil.debug(TAG, "CameraActivity callback onPreviewStopped");
        mVideoPreview = null;
        Message msg = mMediaHandler.obtainMessage();
        msg.what = Operation.MSG_CAMERA_PREVIEW_STOP;
        mMediaHandler.sendMessage(msg);
    }

    @Override
    public void onOpenCameraFailed() {
        LogUtil.debug(TAG, "CameraActivity callback onOpenCameraFailed");
    }

    @Override
    public void onVideoRecordStarted() {
        LogUtil.debug(TAG, "CameraActivity callback onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {
        LogUtil.debug(TAG, "CameraActivity callback onVideoRecordStopped");
    }

    /**
     * Created during activity construction, so it runs on the main thread; SDK events arrive here
     * through addMsgHandler, local codes through obtainMessage.
     */
    Handler mMediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Operation.MSG_CAMERA_PREVIEW_CREATED:
                    handleCameraPreviewReady();
                    break;
                case Operation.MSG_CAMERA_PREVIEW_STOP:
                    handlePreviewStoped();
                    break;
                case Operation.MSG_SEND_SINGAL_FAILED:
                    Toast.makeText(getApplicationContext(), "send login ap failed:", Toast.LENGTH_SHORT).show();
                    break;
                // Stores the User from the token fetch and shows its online count; the join branch
                // of the chat case adds 1 to this count.
                case Operation.MSG_SEND_ONLINE_NUM:
                    user = (User) msg.obj;
                    onlineNum = user.getOnlineNum();
                    tv_onlineNum.setText(Html.fromHtml(onlineNum + HtmlUtil.colorText("人在看", "#ffffff")));
                    break;
                case Operation.MSG_GET_TOKEN_FAILED:
                    Toast.makeText(getApplicationContext(), "http get token failed", Toast.LENGTH_SHORT).show();
                    break;
                // Event 101 carries a VideoLinkInfo; only state 1 counts as connected.
                case 101: {
                    YCMessage.VideoLinkInfo val = (YCMessage.VideoLinkInfo) msg.obj;
                    LogUtil.debug(TAG, "onVideoLinkInfoNotity, state " + val.state);
                    mVideoLinkConnected = val.state == 1 ? true : false;
                    break;
                }
                // Event 102 carries a VideoStreamInfo. A stream with state 1 is only added to the
                // controller's list, once per stream id, and starts playing only when a
                // current-anchor notice matches it; other states go to the controller.
                case 102: {
                    YCMessage.VideoStreamInfo val = (YCMessage.VideoStreamInfo) msg.obj;
                    LogUtil.debug(TAG, "onVideoStreamInfoNotify, state " + val.state);
                    if (val.state == 1) {
                        if (!mChannelVideoController.isStreamExist(val.streamId)) {
                            mChannelVideoController.getList().add(val);
                        }
                    } else {
                        mChannelVideoController.onVideoStreamInfoNotify(val);
                    }
                    // State 1 or 2 hides the loading layer; state 2 also shows the audience row
                    // and loads audience images with type 0 for the own uid; state 3 shows the
                    // stopped text.
                    switch (val.state) {
                        case 1: {
                            load_tv.setText("正在准备直播，请稍后...");
                            pre_load_layout.setVisibility(View.GONE);
                            break;
                        }
                        case 2: {
                            load_tv.setText("正在准备直播，请稍后...");
                            pre_load_layout.setVisibility(View.GONE);
                            audience_layout_img.setVisibility(View.VISIBLE);
                            // The AudienceManager is made on the first state 2 event and reused
                            // after that; getAudienceImg drops results until it exists.
                            if (audienceManager == null) {
                                audienceManager = new AudienceManager(LiveActivity.this, audience_layout_img);
                            }
                            getAudienceImg(0, mUid, mSid, zbid);
                            break;
                        }
                        case 3: {
                            pre_load_layout.setVisibility(View.VISIBLE);
                            load_tv.setText("直播已经停止了");
                            break;
                        }
                    }
                    break;
                }
                // Event 201 carries an AudioLinkInfo; state 1 counts as connected.
                case 201: {
                    YCMessage.AudioLinkInfo val = (YCMessage.AudioLinkInfo) msg.obj;
                    LogUtil.debug(TAG, "onAudioLinkInfoNotity, state: " + val.state);
                    mAudioLinkConnected = val.state == 1 ? true : false;
                    break;
                }
                case 202: {
                    YCMessage.AudioSpeakerInfo val = (YCMessage.AudioSpeakerInfo) msg.obj;
                    LogUtil.debug(TAG, "onAudioSpeakerInfoNotity, state: " + val.state);
                    handleAudioSpeaker(val.state);
                    break;
                }
                case 203: {
                    YCMessage.MicStateInfo val = (YCMessage.MicStateInfo) msg.obj;
                    LogUtil.debug(TAG, "onMicStateInfoNotify, state: " + val.state);
                    break;
                }
                // Event 300 carries a MediaInnerCommandInfo; its command is passed to
                // handleMediaInnerCmd.
                case 300: {//系统自动关闭采集摄像机
                    YCMessage.MediaInnerCommandInfo val = (YCMessage.MediaInnerCommandInfo) msg.obj;
                    handleMediaInnerCmd(val.command);
                    break;
                }
                // Event 301 carries chat text. Texts starting with a marker prefix become control
                // notices: leave (flag -1), join (1), gift (2) and current anchor (3); anything
                // else is ordinary chat (0).
                case 301: {//消息监听
                    YCMessage.ChatText sessionText = (YCMessage.ChatText) msg.obj;
                    LogUtil.debug(TAG, "onChatTextNotify msg:" + sessionText.text);
                    // 添加聊天数据
                    ChatEntity entity = new ChatEntity();
                    // The sender writes prefix plus ".", then ":nickname:uid", so split(":") gives
                    // the nickname at index 1 and the uid at index 2; a nickname containing ":"
                    // shifts the uid so parseId fails and the notice is dropped.
                    if (sessionText.text.startsWith("i_am_leave_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f")) {
                        entity.flag = -1;
                        String[] arr = sessionText.text.split(":");
                        if (arr.length < 3) {
                            break;
                        }
                        Integer leaveUid = parseId(arr[2]);
                        if (leaveUid == null) {
                            break;
                        }
                        entity.mColor = R.color.black;
                        entity.nColor = R.color.red;
                        entity.mNickName = arr[1];
                        entity.mText = "离开房间";
                        entity.uid = leaveUid;
                        // 离开消息不加入聊天列表
                        break;
                    } else if (sessionText.text.startsWith("i_am_in_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f")) {
                        entity.flag = 1;
                        String[] arr = sessionText.text.split(":");
                        if (arr.length < 3) {
                            break;
                        }
                        Integer inUid = parseId(arr[2]);
                        if (inUid == null) {
                            break;
                        }
                        entity.mColor = R.color.black;
                        entity.nColor = R.color.red;
                        entity.mNickName = arr[1];
                        entity.mText = "进入房间";
                        entity.uid = inUid;
                        // Each join raises the local count by 1 and fetches images for the new
                        // viewer with type 1.
                        onlineNum = onlineNum + 1;
                        tv_onlineNum.setText(Html.fromHtml(onlineNum + HtmlUtil.colorText("人在看", "#ffffff")));
                        getAudienceImg(1, entity.uid, mSid, zbid);
                    } else if (sessionText.text.startsWith("did-send-flower-09e8a47f-f00e-4b30-a984-f74dfb6c7c6f")) {//礼物动画
                        entity.flag = 2;
                        String[] arr = sessionText.text.split(":");
                        if (arr.length < 3) {
                            break;
                        }
                        entity.mColor = R.color.black;
                        entity.nColor = R.color.blue;
                        entity.mNickName = arr[1];
                        entity.mText = "送出一个" + arr[2];
                        int index = getIndex(arr[2]);
                        loadAnimation(index, iv_lw_anim, iv_gift);
                    } else if (sessionText.text.startsWith("THE_CURRENT_LIVIER_IS_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f")) {
                        entity.flag = 3;
                        LogUtil.debug(TAG, sessionText.text + ":sessionText.text");
                        String[] arr = sessionText.text.split(":");
                        if (arr.length < 2) {
                            break;
                        }
                        // The notice is accepted only from the sender whose uid equals the current
                        // zbid; a bad id or another sender drops it.
                        Integer liverId = parseId(arr[1]);
                        // Only the current anchor may say who is live now.
                        if (liverId == null || sessionText.uid != zbid) {
                            break;
                        }
                        zbid = liverId;
                        // 播放主播画面：流ID的高32位为主播ID
                        List<YCMessage.VideoStreamInfo> list = mChannelVideoController.getList();
                        for (int i = 0; i < list.size(); i++) {
                            YCMessage.VideoStreamInfo vs = list.get(i);
                            long s = vs.streamId;
                            byte b[] = new byte[64];
                            for (int j = 63; j >= 0; j--) {
                                b[j] = (byte) (s & 1);
                                s = s >> 1;
                            }
                            long a = 0;
                            for (int j = 0; j < 32; j++) {
                                a |= b[j] << (31 - j);
                            }
                            if (zbid == a) {
                                mChannelVideoController.onVideoStreamArrive(vs);
                                break;
                            }
                        }
                    } else {
                        entity.flag = 0;
                        // Messages from the current anchor get red names; the rest get blue.
                        if (sessionText.uid == zbid) {
                            entity.mColor = R.color.black;
                            entity.nColor = R.color.red;
                        } else {
                            entity.mColor = R.color.blackgray;
                            entity.nColor = R.color.blue;
                        }
                        // Splits on " 说:" and falls back to " 说 :"; text that matches neither is
                        // dropped. Only the first two pieces are used, so a message holding a
                        // second " 说:" loses everything after it.
                        String[] arr = sessionText.text.split(" 说:");
                        if (arr.length >= 2) {
                            entity.mNickName = arr[0] + " 说:";
                            entity.mText = arr[1];
                            entity.uid = sessionText.uid;
                        } else {
                            arr = sessionText.text.split(" 说 :");
                            if (arr.length >= 2) {
                                entity.mNickName = arr[0] + " 说:";
                                entity.mText = arr[1];
                                entity.uid = sessionText.uid;
                            } else {
                                break;
                            }
                        }
                    }
                    // Current-anchor notices change playback only and never reach the chat list.
                    if (entity.flag != 3) {
                        mChatAdpter.add(entity);
                        mListViewChat.setSelection(mChatList.size() - 1);
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Returns null instead of throwing for text that is not a valid int, so the chat branches can
     * drop bad notices.
     */
    private static Integer parseId(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Command 1 stops the camera, clears the preview and resets both camera flags so a later
     * preview can publish again; command 2 only updates the mic icon and flag. Each acts only if
     * its flag is set.
     */
    private void handleMediaInnerCmd(int innerCmd) {
        if (1 == innerCmd) {
            // stop camera
            if (mIsCameraStarted) {
                LogUtil.debug(TAG, "stop camera by command");
                YCMediaRequest.YCStopCamera stopCamera = new YCMediaRequest.YCStopCamera();
                YCMedia.getInstance().requestMethod(stopCamera);
                mBtnVideoSwitch.setImageDrawable(getResources().getDrawable(R.drawable.btn_video_off));
                mCameraPreview.removeAllViews();
                mCameraPreview.setVisibility(View.INVISIBLE);
                mIsCameraStarted = false;
                mIsVideoPublished = false;
            }
        } else if (2 == innerCmd) {
            // stop mic
            if (mIsOpenMic) {
                LogUtil.debug(TAG, "close mic by inner command.");
                mBtnMicSwitch.setImageDrawable(getResources().getDrawable(R.drawable.mic_disabled));
                mIsOpenMic = false;
            }
        }
    }

    /**
     * Runs on a new thread because GenToken blocks. The user is posted to the main thread for the
     * online count before the token is checked, and the refresh timer starts only when a token
     * exists.
     */
    private void signalLogin(final int uid) {
        new Thread() {
            public void run() {
                user = ApTokenUtils.GenToken(String.valueOf(mApp.getAppKey()), "LIVE", 3, mUid, mSid, 98765412, "");
                sendUserMsg();
                httpToken = user != null ? user.getToken() : null;
                if (httpToken != null) {
                    mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60);
                    String key = "";
                    // The token is hex-encoded with a space after each byte; bytes 0x0a and 0xff
                    // give "0a ff ". Negative bytes format as two hex digits.
                    for (int i = 0; i < httpToken.length; i++) {
                        key = String.format("%s%02x ", key, httpToken[i]);
                    }
                    ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, key);
                    int ret = IProtoMgr.instance().sendRequest(req.getBytes());
                    // A non-zero return from sendRequest is shown as a toast through
                    // mMediaHandler, since this thread can't touch views.
                    if (ret != 0) {
                        Message msg = mMediaHandler.obtainMessage();
                        msg.what = Operation.MSG_SEND_SINGAL_FAILED;
                        mMediaHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = mMediaHandler.obtainMessage();
                    msg.what = Operation.MSG_GET_TOKEN_FAILED;
                    mMediaHandler.sendMessage(msg);
                }

            }
        }.start();

    }

    /**
     * Does nothing on a null user; otherwise hands it to the main thread, where the online count
     * is shown.
     */
    private void sendUserMsg() {
        if (user != null) {
            Message msg = new Message();
            msg.obj = user;
            msg.what = Operation.MSG_SEND_ONLINE_NUM;
            mMediaHandler.sendMessage(msg);
        }
    }

    private void signalLogout() {
        ProtoReq.LoginoutReq req = new ProtoReq.LoginoutReq();
        IProtoMgr.instance().sendRequest(req.getBytes());
    }

    /**
     * Called after a successful signal login; after 2 s on a worker thread it sends the join
     * notice once, guarded by isEnter, with the same prefix-then-fields layout the join branch
     * parses.
     */
    private void loginMedia() {
        YCMediaRequest.YCLogin login = new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid, httpToken);
        YCMedia.getInstance().requestMethod(login);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isEnter) {
                    // 发送文本对话消息
                    String text = "i_am_in_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f." + ":" + nickname + ":" + mUid;
                    YCMediaRequest.YCSendChatText sendChatText = new YCMediaRequest.YCSendChatText(text, 0, 0);
                    YCMedia.getInstance().requestMethod(sendChatText);
                    isEnter = true;
                }
            }
        }.start();

    }

    /**
     * Runs on a worker thread started by the timer runnable. Both success and failure re-post the
     * runnable 60 s later, so the refresh repeats until mLeft stops it or leave() removes it.
     */
    private boolean updateToken() {
        user = ApTokenUtils.GenToken(String.valueOf(mApp.getAppKey()), "LIVE", 3, mUid, mSid, 98765412, "");
        if (user == null) {
            LogUtil.debug(TAG, "update token get failed!");
            mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60);
            // The toast is sent to the UI thread because this method runs off it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "get token failed", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }

        YCMediaRequest.YCUpdateToken updateToken = new YCMediaRequest.YCUpdateToken(user.getToken());
        YCMedia.getInstance().requestMethod(updateToken);
        sendUserMsg();
        updateToken = new YCMediaRequest.YCUpdateToken(user.getToken());
        YCMedia.getInstance().requestMethod(updateToken);
        mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60);
        return true;
    }

    /**
     * 离开房间
     */
    private void leave() {
        // mLeft is set first so that a queued timer run returns at once.
        mLeft = true;
        exitLiveRoom();
        // 发送文本对话消息
        String text = "i_am_leave_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f." + ":" + nickname + ":" + mUid;
        YCMediaRequest.YCSendChatText sendChatText = new YCMediaRequest.YCSendChatText(text, 0, 0);
        YCMedia.getInstance().requestMethod(sendChatText);

        // Stops the token timer, then unregisters both handlers so no event reaches this activity
        // after it is destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
        signalLogout();
        YCMedia.getInstance().removeMsgHandler(mMediaHandler);
        YCMedia.getInstance().setCameraStatusListener(null);

        // close controller.
        YCMediaRequest.YCCloseMic closeMic = new YCMediaRequest.YCCloseMic();
        YCMedia.getInstance().requestMethod(closeMic);
        YCMediaRequest.YCMuteAudio muteAudio = new YCMediaRequest.YCMuteAudio(false);
        YCMedia.getInstance().requestMethod(muteAudio);
        YCMediaRequest.YCStopCamera stopCamera = new YCMediaRequest.YCStopCamera();
        YCMedia.getInstance().requestMethod(stopCamera);
        YCMediaRequest.YCStopPublishVideo stopPublishVideo = new YCMediaRequest.YCStopPublishVideo();
        YCMedia.getInstance().requestMethod(stopPublishVideo);

        // clear channel media.
        if (mChannelVideoController != null) {
            mChannelVideoController.destroy();
            mChannelVideoController = null;
        }

        // logout.
        YCMediaRequest.YCLogout logout = new YCMediaRequest.YCLogout();
        YCMedia.getInstance().requestMethod(logout);
        mCameraPreview.removeAllViews();
    }

    Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();
    /**
     * Volatile so that a write in leave() is seen by any thread reading it.
     */
    private volatile boolean mLeft = false;

    /**
     * Drives the gift purchase: what 0 is the gift-check result, what 1 the payment result, what 2
     * a low-balance dialog. Network calls run on worker threads, and their results come back here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // 发送礼物请求
        @Override
        public void handleMessage(Message msg) {
            // The gift check returns errCode; 0 starts the payment call with EncryptedStr, -1
            // shows a low-balance toast, and other codes are ignored.
            if (msg.what == 0) {
                try {
                    JSONObject jsonobject = new JSONObject(msg.obj.toString());
                    int errCode = jsonobject.getInt("errCode");
                    if (errCode == 0) {
                        final String EncryptedStr = jsonobject.getString("EncryptedStr");
                        new Thread() {
                            public void run() {
                                try {
                                    // 用户信息
                                    HWUser user = YPanApplication.getInstance().getHWUser();

                                    // 公共参数
                                    String encode = RequestParams.encodeCommonParams();
                                    String data = URLEncoder.encode(encode, "utf-8");
                                    // 用户token
                                    String userToken = user.getUserToken();
                                    String utoken = URLEncoder.encode(userToken, "utf-8");
                                    // cookie
                                    String cookie = user.getCookie();
                                    cookie = URLEncoder.encode(cookie, "utf-8");

                                    // 请求
                                    String param = "data=" + data + "&usertoken=" + utoken + "&cookie=" + cookie + "&money=" + jsonobject.getDouble("money")
                                            + "&giftid=" + jsonobject.getString("giftid") + "&EncryptedStr=" + EncryptedStr + "&anchoruid=" + zbid + "&channelid="
                                            + mSid;
                                    // Payment goes to the hwpay page with the gift, amount, anchor
                                    // and channel; the response is extended with the request
                                    // fields and posted as what 1.
                                    String result = HttpClietHelper.getServer(AppConfig.siteUrl + "/webView/videoLive/hwpay.jsp?" + param);
                                    JSONObject jsonObject = new JSONObject(result);
                                    jsonObject.put("money", jsonobject.getDouble("money"));
                                    jsonObject.put("giftid", jsonobject.getString("giftid"));
                                    jsonObject.put("content", jsonobject.getString("content"));
                                    jsonObject.put("imageuri", jsonobject.getInt("imageuri"));
                                    jsonObject.put("EncryptedStr", EncryptedStr);
                                    jsonObject.put("anchoruid", zbid);
                                    jsonObject.put("channelid", mSid);
                                    jsonObject.put("usertoken", user.getUserToken());
                                    jsonObject.put("cookie", user.getCookie());
                                    handler.sendMessage(handler.obtainMessage(1, jsonObject));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } else if (errCode == -1) {
                        Toast.makeText(getApplicationContext(), "余额不足,请先充值!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 1) {
                // 礼物支付结果
                try {
                    // The gift panel closes on any payment result, before errCode is read.
                    fragment_container_gift.setVisibility(View.GONE);
                    islwOpen = false;
                    JSONObject jsonobject = new JSONObject(msg.obj.toString());
                    int errCode = jsonobject.getInt("errCode");
                    // On success the gift notice goes out to the room, a local self entry is
                    // added, and the animation plays; non-zero codes leave only the panel closed.
                    if (errCode == 0) {
                        String text = "did-send-flower-09e8a47f-f00e-4b30-a984-f74dfb6c7c6f" + ":" + nickname + ":"
                                + jsonobject.getString("content");
                        YCMediaRequest.YCSendChatText sendChatText = new YCMediaRequest.YCSendChatText(text, 0, 0);
                        YCMedia.getInstance().requestMethod(sendChatText);
                        // 添加聊天数据
                        ChatEntity entity = new ChatEntity();
                        entity.mIsSelf = true;
                        entity.mNickName = nickname;
                        entity.mText = "送出一个" + jsonobject.getString("content");
                        String result = jsonobject.getString("content");
                        int index = getIndex(result);
                        loadAnimation(index, iv_lw_anim, iv_gift);
                        entity.mColor = R.color.black;
                        entity.nColor = R.color.blue;
                        entity.flag = 2;
                        mChatAdpter.add(entity);
                        mListViewChat.setSelection(mChatList.size() - 1);
                        // 隐藏礼物布局
                        fragment_container_gift.setVisibility(View.GONE);
                        islwOpen = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 2) {
                // 礼物请求，并且余额不足
                DialogUtil.showDialog(LiveActivity.this, "", "你的彩豆不够支付该礼物，请先进行充值", false, "", "去充值", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        // 去充值
                        Intent intent = new Intent(LiveActivity.this, SelectRechargeWayActivity.class);
                        startActivity(intent);
                    }
                });
            }

        }
    };

    /**
     * A result code of 200 means success and starts the media login; any other code logs out of
     * the signal service and shows the code in a toast.
     */
    private void onLoginRes(byte[] pduData) {
        ProtoEvent.ProtoEvtLoginRes evtLoginRes = new ProtoEvent.ProtoEvtLoginRes();
        evtLoginRes.unmarshal(pduData);
        if (evtLoginRes.res != 200) {
            LogUtil.info(TAG, "[applogin] login failed Res:" + evtLoginRes.res);
            signalLogout();
            String ErrorInfo = String.format("Signal Login failed %d", evtLoginRes.res);
            Toast.makeText(getApplicationContext(), ErrorInfo, Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.info(TAG, "[applogin] login successed, innerUid:" + evtLoginRes.uid);
            loginMedia();
        }
    }

    /**
     * Receives signal events tagged message 1; only event type 1, the login result, is handled,
     * and other types are logged.
     */
    private YYHandler mSignalHandler = new YYHandler() {
        @YYHandler.MessageHandler(message = 1)
        public void onEvent(byte[] pduData) {

            ProtoEvent.ProtoEventBase evtBase = new ProtoEvent.ProtoEventBase();
            evtBase.unmarshal(pduData);
            switch (evtBase.eventType) {
                case 1:
                    onLoginRes(pduData);
                    break;
                default:
                    LogUtil.info("YCSdk", "LiveActivity::Signal_Handler: Not care eventType:" + evtBase.eventType);
                    break;
            }
        }
    };

    /**
     * 表情删除: the last face such as "[微笑]" goes whole, else the last character.
     */
    @Override
    public void onEmojiDelete() {
        // Scans every face; a later match in the list overrides an earlier one. Empty text gives
        // start -1, so nothing changes.
        String content = mEditText.getText().toString();
        int start = content.length() - 1;
        for (FaceItem face : FaceManager.getInstance(this).getFaces()) {
            if (content.endsWith(face.getName())) {
                start = content.length() - face.getName().length();
            }
        }
        if (start >= 0) {
            mEditText.setText(content.substring(0, start));
        }
    }

    /**
     * 表情选择
     */
    @Override
    public void onEmojiClick(Emoji emoji) {
        String content = mEditText.getText().toString();
        // Appends the face text at the end of the input, whatever the cursor position.
        mEditText.setText(content + emoji.getContent());

    }

    /**
     * 礼物选择
     */
    @Override
    public void onGiftClick(final Gift gift) {
        // The gift check runs on a worker thread; its response, extended with the gift fields,
        // reaches the handler as what 0. A failure anywhere, including a null user, is only
        // logged.
        new Thread() {
            public void run() {
                // 用户信息
                HWUser user = YPanApplication.getInstance().getHWUser();
                try {
                    // 公共参数
                    String encode = RequestParams.encodeCommonParams();
                    String data = URLEncoder.encode(encode, "utf-8");
                    // 用户token
                    String userToken = user.getUserToken();
                    String utoken = URLEncoder.encode(userToken, "utf-8");
                    // cookie
                    String cookie = user.getCookie();
                    cookie = URLEncoder.encode(cookie, "utf-8");

                    // 请求
                    String param = "data=" + data + "&usertoken=" + utoken + "&cookie=" + cookie + "&money=" + gift.getMoney() + "&giftid=" + gift.getId()
                            + "&channelid=" + mSid;
                    // The hwgift page receives the URL-encoded common params, user token and
                    // cookie plus the gift id, amount and channel.
                    String result = HttpClietHelper.getServer(AppConfig.siteUrl + "/webView/videoLive/hwgift.jsp?" + param);

                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.put("money", gift.getMoney());
                    jsonObject.put("giftid", gift.getId());
                    jsonObject.put("content", gift.getContent());
                    jsonObject.put("imageuri", gift.getImageUri());
                    jsonObject.put("channelid", mSid);
                    jsonObject.put("usertoken", user.getUserToken());
                    jsonObject.put("cookie", user.getCookie());
                    handler.sendMessage(handler.obtainMessage(0, jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 图标帧索引
     */
    private int getIndex(String result) {
        // Returns the last index whose text equals result, or -1 when none does.
        int index = -1;
        for (int i = 0; i < GiftUtil.EmojiTextArray.length; i++) {
            if (result.equals(GiftUtil.EmojiTextArray[i])) {
                index = i;
            }
        }
        return index;
    }

    /**
     * 加载动画
     */
    private void loadAnimation(int index, ImageView anim, ImageView img) {
        // Software layering and the frame background are set before the range check, so an invalid
        // index still leaves the background set but nothing shown.
        anim.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        anim.setBackgroundResource(R.drawable.lw_anim);
        final AnimationDrawable ad = (AnimationDrawable) anim.getBackground();
        if (index < 0 || index >= GiftUtil.GiftMoneyArray.length || index >= GiftUtil.EmojiResArray.length) {
            return;
        }
        double money = GiftUtil.GiftMoneyArray[index];

        // Gifts under 30 get no animation. Amounts of exactly 300 and 500 get their own slide
        // animations, and any other amount of 30 or more uses the default one.
        if (money >= 30) {
            anim.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            ad.start();
            int src = GiftUtil.EmojiResArray[index];
            img.setImageResource(src);
            if (money == 300) {
                startAnimation(img, R.anim.gift_car_anim, ad, anim);
            } else if (money == 500) {
                startAnimation(img, R.anim.gift_ship_anim, ad, anim);
            } else {
                startAnimation(img, R.anim.gift_anim, ad, anim);
            }
        }
    }

    /**
     * Plays the slide on the gift image; when it ends, the frame animation stops and both views
     * are hidden.
     */
    protected void startAnimation(final ImageView iv, int animInt, final AnimationDrawable ad, final ImageView anim) {
        Animation gift_anim = AnimationUtils.loadAnimation(mApp, animInt);
        iv.startAnimation(gift_anim);
        gift_anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ad.stop();
                anim.isHardwareAccelerated();
                anim.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the internal status_bar_height dimension by reflection; any failure is logged and
     * gives 0, so contentHeight becomes the full display height.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 离开房间 服务器请求
     */
    private void exitLiveRoom() {
        // 用户信息
        String userToken = "";
        // A missing user or a null token becomes an empty token; the exit request is still sent
        // with channel and anchor ids.
        HWUser user = YPanApplication.getInstance().getHWUser();
        if (user != null) {
            userToken = user.getUserToken();
            if (userToken == null) {
                userToken = "";
            }
        }

        String token = userToken;
        RequestListener<TResultSet> listener = new RequestListener<TResultSet>() {

            @Override
            public void handlerError(int errorCode) {
                LogUtil.debug(TAG, "LiveShowManager.exitLive,errorCode:" + errorCode);
            }

            @Override
            public void handlerSuccess(TResultSet bean) {
                LogUtil.debug(TAG, "LiveShowManager.exitLive Success");
            }
        };

        // Only logs the result; leave() does not wait for it.
        Requester.createProxyRequester(LiveShowManager.class, listener).exitLive(token, mSid, zbid);
    }

    /**
     * 获取观众头像
     */
    private void getAudienceImg(Integer type, Integer user_id, Integer channelid, Integer anchorid) {
        // On success each returned image is added with its list position; results are ignored when
        // errCode is not 0 or the audience manager is not yet created, and errors show a toast.
        RequestListener<UserLiveShowInfo> listener = new RequestListener<UserLiveShowInfo>() {
            @Override
            public void handlerSuccess(UserLiveShowInfo info) {
                if (info != null && info.getErrCode() == 0 && audienceManager != null) {
                    for (int i = 0; i < info.getImgs().size(); i++) {
                        audienceManager.addAudience(info.getImgs().get(i), i);
                    }

                }
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showErrorCode(LiveActivity.this, errorCode);
            }
        };

        // 用户信息
        HWUser user = YPanApplication.getInstance().getHWUser();
        // A missing user sends an empty token rather than skipping the request.
        String userToken = user != null ? user.getUserToken() : "";
        Requester.createProxyRequester(LiveShowManager.class, listener).getUserListShowInfo(userToken, type, user_id, channelid, anchorid);
    }
}
