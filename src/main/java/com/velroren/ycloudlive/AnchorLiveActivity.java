/*
 * Runs the broadcasting side of a live room over the media and signal SDKs. onCreate registers
 * mSignalHandler and mMediaHandler, sets the latency config and calls signalLogin. On a worker
 * thread that fetches a token, schedules its renewal and sends the signal login. A login result of
 * 200 in mSignalHandler calls startLive, which logs into media and opens the camera. Camera
 * callbacks post to mMediaHandler, which shows the preview, publishes once, and handles chat and
 * the viewer count until leave() shuts everything down.
 */
package com.velroren.ycloudlive;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotix.community.R;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.LogUtil;
import com.velroren.ycloudlive.util.ApTokenUtils;
import com.ycloud.live.YCMedia;
import com.ycloud.live.YCMediaRequest;
import com.ycloud.live.YCMessage;
import com.ycloud.live.video.YCCameraStatusListener;
import com.ycloud.live.video.YCVideoPreview;
import com.ycloud.live.yyproto.ProtoEvent;
import com.ycloud.live.yyproto.ProtoReq;
import com.ycsignal.base.YYHandler;
import com.ycsignal.outlet.IProtoMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播端: broadcasts the camera to channel sid as uid and chats with the room. After the signal
 * and media logins it starts the camera, publishes the video once the preview is ready, and tells
 * the room (again for each viewer who enters) that its stream is the anchor's, so viewers play it.
 * Extras: uid, uname, sid, loginModel (true: low-latency mode).
 */
public class AnchorLiveActivity extends FragmentActivity implements YCCameraStatusListener {
    private String TAG = "AnchorLiveActivity";

    /**
     * 聊天标记，与观众端一致
     */
    private static final String MARK_IN = "i_am_in_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f";
    /**
     * Chat lines beginning with a marker are control lines, split on ':' in onChatText; the enter
     * and gift lines need at least three fields.
     */
    private static final String MARK_LEAVE = "i_am_leave_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f";
    private static final String MARK_GIFT = "did-send-flower-09e8a47f-f00e-4b30-a984-f74dfb6c7c6f";
    private static final String MARK_LIVIER = "THE_CURRENT_LIVIER_IS_09e8a47f-f00e-4b30-a984-f74dfb6c7c6f";

    private LiveApplication mApp;
    /**
     * uid and sid come from the intent and stay 0 when an extra is missing.
     */
    private int mUid = 0;
    private int mSid = 0;
    private String nickname = "";
    /**
     * Set only from the first token; startLive logs into media with it.
     */
    private byte[] httpToken = null;
    private User user;
    /**
     * Shown in tv_onlineNum. Each token response resets it, and each enter line adds one.
     */
    private int onlineNum = 0;
    /**
     * 前置摄像头
     */
    private int mCameraType = 1;
    /**
     * Set in onPreviewCreated just before the message that makes handleCameraPreviewReady add it
     * to mCameraPreview; cleared in onPreviewStopped.
     */
    private YCVideoPreview mVideoPreview = null;
    /**
     * 视频图像推流
     */
    private boolean mIsVideoPublished = false;

    private FrameLayout mCameraPreview;
    private View pre_load_layout;
    private TextView load_tv;
    private TextView tv_onlineNum;
    private ListView mListViewChat;
    private EditText mEditText;
    private List<ChatEntity> mChatList = new ArrayList<ChatEntity>();
    private ChatAdpter mChatAdpter = new ChatAdpter(this, mChatList);

    /**
     * Each run starts a worker thread for updateToken, which schedules the next run a minute later
     * whether or not it succeeds.
     */
    Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();
    /**
     * Set once by leave(); a timer run that fires afterwards returns without starting updateToken,
     * so no further run is scheduled.
     */
    private volatile boolean mLeft = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live);
        mApp = (LiveApplication) getApplication();
        mUid = getIntent().getIntExtra("uid", 0);
        mSid = getIntent().getIntExtra("sid", 0);
        nickname = getIntent().getStringExtra("uname");
        // true selects the low-latency value in the config below.
        boolean isLowLatencyLive = getIntent().getBooleanExtra("loginModel", false);
        initView();

        // Registered before signalLogin starts, so the login result has a handler waiting when it
        // arrives.
        IProtoMgr.instance().addHandlerWatcher(mSignalHandler);
        YCMedia.getInstance().setCameraStatusListener(this);
        YCMedia.getInstance().addMsgHandler(mMediaHandler);
        // 0: 直播模式，1: 低延时模式（同观众端）
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
        configs.put(0, isLowLatencyLive ? 1 : 0);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(mApp.getAppKey(), configs));

        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLeft) {
                    return;
                }
                new Thread() {
                    public void run() {
                        // 更新TOKEN
                        updateToken();
                    }
                }.start();
            }
        };
        signalLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // leave() stops the token timer, unregisters both handlers and ends the SDK sessions and
        // camera.
        leave();
    }

    /**
     * The viewer's layout: the camera preview takes the video area; the remote view, emoji,
     * gift and full-screen buttons are not used here.
     */
    private void initView() {
        mCameraPreview = (FrameLayout) findViewById(R.id.camera_preview);
        findViewById(R.id.remote_view).setVisibility(View.GONE);
        findViewById(R.id.wx).setVisibility(View.GONE);
        findViewById(R.id.lw).setVisibility(View.GONE);
        findViewById(R.id.qp).setVisibility(View.GONE);
        pre_load_layout = findViewById(R.id.pre_load_layout);
        load_tv = (TextView) findViewById(R.id.load_tv);
        tv_onlineNum = (TextView) findViewById(R.id.tv_onlineNum);
        mListViewChat = (ListView) findViewById(R.id.listview_chat);
        mListViewChat.setAdapter(mChatAdpter);
        mEditText = (EditText) findViewById(R.id.edittext_msg);
        // 防止熄屏直播中断
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sends "<nickname> 说:<text>", the form onChatText splits on, and adds the line locally
        // marked as self. Empty input is ignored.
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                if (!content.equals("")) {
                    sendChatText(nickname + " 说:" + content);
                    ChatEntity entity = new ChatEntity();
                    entity.mIsSelf = true;
                    entity.mNickName = nickname + "(自己) 说:";
                    entity.mText = content;
                    entity.mColor = R.color.black;
                    entity.nColor = R.color.red;
                    entity.flag = 0;
                    addChat(entity);
                    mEditText.setText("");
                }
            }
        });
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy and so to leave().
                finish();
            }
        });
    }

    private void signalLogin() {
        new Thread() {
            public void run() {
                // Runs off the main thread. On failure it only reports the error, so neither login
                // nor renewal ever starts.
                user = ApTokenUtils.GenToken(String.valueOf(mApp.getAppKey()), "LIVE", 3, mUid, mSid, 98765412, "");
                if (user == null) {
                    mMediaHandler.sendEmptyMessage(LiveActivity.Operation.MSG_GET_TOKEN_FAILED);
                    return;
                }
                // The User goes to the main thread, where the viewer count is set.
                mMediaHandler.sendMessage(mMediaHandler.obtainMessage(LiveActivity.Operation.MSG_SEND_ONLINE_NUM, user));
                httpToken = user.getToken();
                // Renewal starts one minute after the first token.
                mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60);
                String key = "";
                // The key is each byte as two lowercase hex digits followed by a space, e.g. bytes
                // 0x0a and 0xff give "0a ff " with a trailing space.
                for (int i = 0; i < httpToken.length; i++) {
                    key = String.format("%s%02x ", key, httpToken[i]);
                }
                ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(mUid, key);
                // A non-zero return is reported as a send failure; a sent request is answered
                // through mSignalHandler.
                if (IProtoMgr.instance().sendRequest(req.getBytes()) != 0) {
                    mMediaHandler.sendEmptyMessage(LiveActivity.Operation.MSG_SEND_SINGAL_FAILED);
                }
            }
        }.start();
    }

    private void updateToken() {
        // Runs on a worker thread; on failure the next try is still scheduled a minute later, so
        // renewal keeps retrying.
        User newUser = ApTokenUtils.GenToken(String.valueOf(mApp.getAppKey()), "LIVE", 3, mUid, mSid, 98765412, "");
        if (newUser == null) {
            mMediaHandler.sendEmptyMessage(LiveActivity.Operation.MSG_GET_TOKEN_FAILED);
            mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60);
            return;
        }
        user = newUser;
        // Only the media session gets the new token; httpToken keeps the first one.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(user.getToken()));
        mMediaHandler.sendMessage(mMediaHandler.obtainMessage(LiveActivity.Operation.MSG_SEND_ONLINE_NUM, user));
        mTimerHandler.postDelayed(mTimerRunnable, 1000 * 60);
    }

    /**
     * 信令登录成功：登录媒体，打开摄像头
     */
    private void startLive() {
        // Media login and camera start are requested together; the preview callbacks carry the
        // flow on.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(mApp.getAppKey(), mSid, mUid, httpToken));
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(mCameraType));
    }

    /**
     * 预览就绪：显示预览并推流，告知房间当前主播
     */
    private void handleCameraPreviewReady() {
        // Emptying the container first keeps a single preview view if the callback comes again.
        mCameraPreview.removeAllViews();
        mCameraPreview.addView(mVideoPreview);
        pre_load_layout.setVisibility(View.GONE);
        // Publishing, server recording and the anchor announcement happen once per preview;
        // handlePreviewStopped clears the flag, so a later preview publishes again.
        if (!mIsVideoPublished) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
            // The record name joins sid, app key, uid and the current millisecond time with
            // underscores, e.g. sid 5, key 100 and uid 7 give "5_100_7_" followed by the time.
            String record = String.format("%d_%d_%d_%d", mSid, mApp.getAppKey(), mUid, System.currentTimeMillis());
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartServerRecord(record));
            mIsVideoPublished = true;
            sendChatText(MARK_LIVIER + ":" + mUid);
        }
    }

    private void handlePreviewStopped() {
        mCameraPreview.removeAllViews();
        mIsVideoPublished = false;
        pre_load_layout.setVisibility(View.VISIBLE);
        load_tv.setText("直播已经停止了");
    }

    private void sendChatText(String text) {
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSendChatText(text, 0, 0));
    }

    private void addChat(ChatEntity entity) {
        mChatAdpter.add(entity);
        // Scrolls so the newest entry is visible.
        mListViewChat.setSelection(mChatList.size() - 1);
    }

    /**
     * Chat from the room: enter, gift and plain lines are shown; leave and anchor markers are not.
     */
    private void onChatText(YCMessage.ChatText chat) {
        ChatEntity entity = new ChatEntity();
        // For enter and gift lines arr[1] is the nickname, and for gift lines arr[2] is the gift
        // name.
        String[] arr = chat.text.split(":");
        if (chat.text.startsWith(MARK_LEAVE) || chat.text.startsWith(MARK_LIVIER)) {
            return;
        } else if (chat.text.startsWith(MARK_IN)) {
            if (arr.length < 3) {
                return;
            }
            entity.flag = 1;
            entity.mColor = R.color.black;
            entity.nColor = R.color.red;
            entity.mNickName = arr[1];
            entity.mText = "进入房间";
            entity.uid = chat.uid;
            // Each enter line adds one; a leave line does not lower the count, and only a token
            // response resets it.
            onlineNum = onlineNum + 1;
            tv_onlineNum.setText(Html.fromHtml(onlineNum + HtmlUtil.colorText("人在看", "#ffffff")));
            // 新观众据此选择主播的视频流
            sendChatText(MARK_LIVIER + ":" + mUid);
        } else if (chat.text.startsWith(MARK_GIFT)) {
            if (arr.length < 3) {
                return;
            }
            entity.flag = 2;
            entity.mColor = R.color.black;
            entity.nColor = R.color.blue;
            entity.mNickName = arr[1];
            entity.mText = "送出一个" + arr[2];
        } else {
            // Plain lines are split on " 说:" as the send button builds them. A line without it is
            // dropped, and only the text between the first and second separator is shown.
            String[] said = chat.text.split(" 说:");
            if (said.length < 2) {
                return;
            }
            entity.flag = 0;
            entity.mColor = R.color.blackgray;
            entity.nColor = R.color.blue;
            entity.mNickName = said[0] + " 说:";
            entity.mText = said[1];
            entity.uid = chat.uid;
        }
        addChat(entity);
    }

    /**
     * Created with the activity, so it handles messages on the main thread; worker threads and SDK
     * callbacks post here so all view changes happen there.
     */
    Handler mMediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LiveActivity.Operation.MSG_CAMERA_PREVIEW_CREATED:
                    handleCameraPreviewReady();
                    break;
                case LiveActivity.Operation.MSG_CAMERA_PREVIEW_STOP:
                    handlePreviewStopped();
                    break;
                case LiveActivity.Operation.MSG_GET_TOKEN_FAILED:
                    Toast.makeText(getApplicationContext(), "http get token failed", Toast.LENGTH_SHORT).show();
                    break;
                case LiveActivity.Operation.MSG_SEND_SINGAL_FAILED:
                    Toast.makeText(getApplicationContext(), "send login ap failed:", Toast.LENGTH_SHORT).show();
                    break;
                case LiveActivity.Operation.MSG_SEND_ONLINE_NUM:
                    // Replaces the count with the number from the token response.
                    onlineNum = ((User) msg.obj).getOnlineNum();
                    tv_onlineNum.setText(Html.fromHtml(onlineNum + HtmlUtil.colorText("人在看", "#ffffff")));
                    break;
                case 300: {//系统自动关闭采集摄像机
                    YCMessage.MediaInnerCommandInfo val = (YCMessage.MediaInnerCommandInfo) msg.obj;
                    // Only command 1 stops the camera; other commands are ignored.
                    if (val.command == 1) {
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
                    }
                    break;
                }
                case 301:
                    // The message object is taken as chat text and parsed by onChatText.
                    onChatText((YCMessage.ChatText) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives signal protocol events. Only event type 1 is unmarshalled as a login result; all
     * other events are ignored.
     */
    private YYHandler mSignalHandler = new YYHandler() {
        @YYHandler.MessageHandler(message = 1)
        public void onEvent(byte[] pduData) {
            ProtoEvent.ProtoEventBase evtBase = new ProtoEvent.ProtoEventBase();
            evtBase.unmarshal(pduData);
            if (evtBase.eventType != 1) {
                return;
            }
            ProtoEvent.ProtoEvtLoginRes evtLoginRes = new ProtoEvent.ProtoEvtLoginRes();
            evtLoginRes.unmarshal(pduData);
            if (evtLoginRes.res == 200) {
                // Only a successful signal login moves on to the media login and the camera.
                startLive();
            } else {
                LogUtil.info(TAG, "[applogin] login failed Res:" + evtLoginRes.res);
                Toast.makeText(getApplicationContext(), String.format("Signal Login failed %d", evtLoginRes.res),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onPreviewCreated(YCVideoPreview videoPreview) {
        mVideoPreview = videoPreview;
        // The preview is handed over by message, so handleCameraPreviewReady does the view work on
        // the main thread.
        mMediaHandler.sendEmptyMessage(LiveActivity.Operation.MSG_CAMERA_PREVIEW_CREATED);
    }

    @Override
    public void onPreviewStartSuccess() {
        LogUtil.debug(TAG, "onPreviewStartSuccess");
    }

    @Override
    public void onPreviewStartFailed() {
        LogUtil.debug(TAG, "onPreviewStartFailed");
    }

    @Override
    public void onPreviewStopped() {
        mVideoPreview = null;
        // The view change happens in handlePreviewStopped on the main thread.
        mMediaHandler.sendEmptyMessage(LiveActivity.Operation.MSG_CAMERA_PREVIEW_STOP);
    }

    @Override
    public void onOpenCameraFailed() {
        LogUtil.debug(TAG, "onOpenCameraFailed");
    }

    @Override
    public void onVideoRecordStarted() {
        LogUtil.debug(TAG, "onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {
        LogUtil.debug(TAG, "onVideoRecordStopped");
    }

    /**
     * 结束直播：停止推流（观众收到停止），退出信令和媒体
     */
    private void leave() {
        // Order matters here. The timer is stopped first. The signal handler is removed before the
        // logout request, so no further events reach this activity. The media side then stops
        // publishing, the camera and the mic before logging out.
        mLeft = true;
        mTimerHandler.removeCallbacks(mTimerRunnable);
        IProtoMgr.instance().removeHandlerWatcher(mSignalHandler);
        IProtoMgr.instance().sendRequest(new ProtoReq.LoginoutReq().getBytes());
        YCMedia.getInstance().removeMsgHandler(mMediaHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
        mCameraPreview.removeAllViews();
    }
}
