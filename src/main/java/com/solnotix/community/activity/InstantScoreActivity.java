/*
 * Shows a live-score list that reloads every five seconds while the screen is in the foreground.
 * The list is either all matches (mode 1) or the user's favorites (mode 2), and can be filtered by
 * a date key. A Timer thread posts a message to ScoreHandler, which calls requestLiveScores on the
 * main thread. Each response updates selectedTime and timeList and hands its matches to
 * handleItems. handleItems compares them with the current list, plays a sound and shows temporary
 * banners for entries not already present, then replaces the adapter's contents. The banners are
 * removed three seconds later through the same handler, and the inner adapter toggles favorites
 * through LiveMatchRecorder.
 */
package com.solnotix.community.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.info.SingleChoiceDialog;
import com.solnotix.community.adapter.CommonListAdapter;
import com.solnotix.community.adapter.CommonViewHolder;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.DataAnalysIndexTime;
import com.solnotix.community.network.bean.MatchLiveIndexPage;
import com.solnotix.community.network.bean.MatchLiveItem;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MatchManager;
import com.solnotix.community.util.HtmlUtil;
import com.solnotix.community.util.LiveMatchRecorder;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements YPanListView.ScrollListener so that onScrolled can keep the floating position counter
 * in step with scrolling.
 */
public class InstantScoreActivity extends BaseActivity implements YPanListView.ScrollListener {
    /* 列表布局 */
    private YPanListView listView;

    /* 返回顶部按钮的布局 */
    private View goTopButton;

    /* 当前位置悬浮框 */
    private TextView positionText;

    /* 临时tips集合 */
    private LinearLayout tipsLayout;

    /**
     * Puts the tab mode and the time key into the intent under INSTANT_SCORE_KEY_CODE and
     * INSTANT_SCORE_KEY_TIME before starting the screen.
     */
    public static void start(Context context, int mode, String changeTime) {
        Intent intent = new Intent(context, InstantScoreActivity.class);
        intent.putExtra(INSTANT_SCORE_KEY_CODE, mode);
        intent.putExtra(INSTANT_SCORE_KEY_TIME, changeTime);
        context.startActivity(intent);
    }

    /* 列表适配器 */
    private InstantScoreAdapter adapter;

    /* 当前导航标签所在的位置 */
    private int mode = 1;
    /* 当前时间标签所在位置 */
    private String selectedTime = "-1";

    /* 数据集 */
    private List<MatchLiveItem> items = new ArrayList<MatchLiveItem>();
    /* 当前日期集合 */
    private List<DataAnalysIndexTime> timeList = new ArrayList<DataAnalysIndexTime>();

    /* 播放提示音的播放器 */
    private MediaPlayer player;
    /* 系统音频管理器 */
    private AudioManager audioManager;

    /* 提示音开关 */
    private boolean soundOn = true;

    /**
     * Extra keys used by start; they are private, so callers must go through start rather than
     * build the intent themselves.
     */
    private static final String INSTANT_SCORE_KEY_CODE = "key_mode";
    private static final String INSTANT_SCORE_KEY_TIME = "key_time";

    /**
     * The sound icon starts in the "on" state to match soundOn = true, and the calendar filter
     * icon is visible because mode starts at 1; onClick hides it on the favorites tab.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_instant_score);
        showTitleTabs(true, "即时比分", "我的收藏", true);
        backBtn.setImageResource(R.drawable.back_icon);
        rightIcon.setImageResource(R.drawable.ic_sound_on);
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setImageResource(R.drawable.ic_calendar_filter);

    }

    /**
     * Looks up the views used by initTitle and the scroll and tips code, so it must run before
     * initTitle; the empty view is shown whenever the adapter has no rows.
     */
    @Override
    protected void initData() {
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        listView = (YPanListView) findViewById(R.id.lv_instant_score);
        goTopButton = findViewById(R.id.ll_go_top);
        positionText = (TextView) findViewById(R.id.tv_current_position);
        listView.setEmptyView(findViewById(R.id.exp_empty_view));
    }

    /**
     * The adapter wraps the same items list that handleItems and the tab handlers clear and
     * inspect. Clicks on the counter and the go-top button are routed to this activity's onClick,
     * and a pull-down refresh simply fetches again with the current mode and selectedTime.
     */
    @Override
    protected void initTitle() {
        adapter = new InstantScoreAdapter(this, items);

        positionText.setOnClickListener(this);
        goTopButton.setOnClickListener(this);

        listView.setOnMyScrollListener(this);
        listView.setOnDownRefreshListener(new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                requestLiveScores();
            }
        });

        listView.setAdapter(adapter);
    }

    /* 计时器 */
    private Timer timer = new Timer();
    /**
     * Runs on the Timer's own background thread, so it only posts a message; the request and all
     * UI work happen in ScoreHandler on the thread that created the handler, which is the thread
     * that constructed the activity.
     */
    private TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            // While paused, refreshEnabled is false, so ticks are dropped rather than queued and
            // no requests go out in the background.
            if (refreshEnabled) {
                handler.sendEmptyMessage(SCORE_VIEW_HANDLER_TIMER_COUNTING);
            }
        }
    };

    /**
     * Message code for a timer tick; it must differ from SCORE_VIEW_HANDLER_HIDE_VIEW (1) because
     * both travel through the same handler.
     */
    private static final int SCORE_VIEW_HANDLER_TIMER_COUNTING = 0;

    /* 刷新开关 */
    private boolean refreshEnabled = true;
    /* 消息中枢 */
    private ScoreHandler handler = new ScoreHandler(this);

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive;
     * once the activity has been collected, any message is ignored.
     */
    private static class ScoreHandler extends Handler {
        private WeakReference<InstantScoreActivity> activityRef;

        public ScoreHandler(InstantScoreActivity activity) {
            activityRef = new WeakReference<InstantScoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InstantScoreActivity activity = activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case SCORE_VIEW_HANDLER_TIMER_COUNTING:
                        activity.requestLiveScores();
                        break;
                    case SCORE_VIEW_HANDLER_HIDE_VIEW:
                        activity.clearTips();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        // A delay of 0 and a period of 5000 ms give a first request at once and then one every
        // five seconds. A TimerTask can be scheduled only once, so this method must not run twice
        // on the same instance.
        timer.schedule(timerTask, 0, 5 * 1000l);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshEnabled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshEnabled = false;
    }

    @Override
    protected void onDestroy() {
        // After cancelling the timer, handler is set to null, and handleItems checks for that so a
        // response arriving after destruction changes nothing. The sound player is released here
        // because playScoreSound keeps reusing it.
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }

        timer = null;
        timerTask = null;
        handler = null;

        if (null != player) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_top:
                listView.setSelection(0);
                break;
            // Clearing items before the request means the next response finds an empty list, so
            // handleItems treats it as a fresh load and neither plays a sound nor shows banners.
            case R.id.tv_left_title_tab:
                items.clear();
                adapter.notifyDataSetChanged();
                mode = 1;
                updateTabSelection();
                requestLiveScores();
                rightIcon2.setVisibility(View.VISIBLE);
                break;
            // The favorites tab needs a login: an empty token triggers the login check and returns
            // before the tab, the list or super.onClick are touched.
            case R.id.tv_right_title_tab:
                if ("".equals(getUserToken())) {
                    YPanApplication.getInstance().checkLogin(mContext);
                    return;
                }
                items.clear();
                adapter.notifyDataSetChanged();
                mode = 2;
                updateTabSelection();
                requestLiveScores();
                rightIcon2.setVisibility(View.GONE);
                break;
            // Flips soundOn and the icon together; the flag is read only when new entries arrive
            // in handleItems.
            case R.id.title_bar_right_iv:
                if (!soundOn) {
                    soundOn = true;
                    rightIcon.setImageResource(R.drawable.ic_sound_on);
                } else {
                    soundOn = false;
                    rightIcon.setImageResource(R.drawable.ic_sound_off);
                }
                break;
            // Opens a single-choice dropdown over the current timeList under the title bar,
            // marking the entry whose key equals selectedTime. The method then returns so
            // BaseActivity's onClick is not reached.
            case R.id.title_bar_right_iv_2:
                new SingleChoiceDialog(mContext, timeList) {
                    @Override
                    public String getItemText(Object obj) {
                        DataAnalysIndexTime item = (DataAnalysIndexTime) obj;
                        return displayText(item);
                    }

                    @Override
                    public boolean isItemSelected(Object obj) {
                        DataAnalysIndexTime time = (DataAnalysIndexTime) obj;
                        return isTimeSelected(time);
                    }

                    @Override
                    public void onItemChosen(Object object) {
                        DataAnalysIndexTime time = (DataAnalysIndexTime) object;
                        chooseTime(time);

                    }

                    public String displayText(DataAnalysIndexTime time) {
                        return time.getDisplayNmae();

                    }

                    public boolean isTimeSelected(DataAnalysIndexTime time) {
                        return time.getKey().equals(selectedTime);
                    }

                    // Clearing items before requesting makes the next result count as a fresh
                    // load, as on a tab switch, so changing the date plays no sound.
                    public void chooseTime(DataAnalysIndexTime time) {
                        LogUtil.debug("InstantScoreActivity", "Click OK BTN:" + new Gson().toJson(time));
                        items.clear();
                        selectedTime = time.getKey();
                        requestLiveScores();

                    }
                }.showAsDropDown(titleBar);
                return;
            default:
                break;
        }
        // The tab and sound cases fall through to BaseActivity's handler as well, together with
        // any id not handled here.
        super.onClick(v);
    }

    @Override
    public void onStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Shows the last visible index over the data count. For example, with firstVisibleItem 10 and
     * 6 rows visible and 40 items, the text is "15/40". The total comes from items.size() rather
     * than totalItemCount, so rows the list adds beyond the data are not counted.
     */
    @Override
    public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0) {
            setPositionText((firstVisibleItem + visibleItemCount - 1) + "/" + items.size());
        } else {
            setPositionText("0/0");
        }
    }

    private void setPositionText(String text) {
        positionText.setText(text);
    }

    /**
     * mode 1 selects the left tab; any other value selects the right tab.
     */
    private void updateTabSelection() {
        if (1 == mode) {
            selectLeftTab();
        } else {
            selectRightTab();
        }

    }

    /* 请求即时比分数据 */
    private void requestLiveScores() {
        // Sends the token, mode and selectedTime. Both the success path and the error path end by
        // calling onComplete on the pull-down refresh listener, so the refresh indicator stops
        // whatever the outcome.
        Requester.createProxyRequester(MatchManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object obj) {
                MatchLiveIndexPage page = (MatchLiveIndexPage) obj;
                handlePage(page);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showErrorCode(mContext, errorCode);
                listView.getOnDownRefreshListener().onComplete(true);
            }

            public void handlePage(MatchLiveIndexPage page) {
                if (null != page) {
                    if (page.getErrCode() == 0) {
                        // The server's current time key replaces selectedTime, so later timer
                        // ticks keep asking for the same date the server answered with.
                        selectedTime = page.getCurTime();
                        if (null != page.getTime()) {
                            // timeList is replaced only when the page carries one; otherwise the
                            // dropdown keeps showing the previous dates.
                            timeList = page.getTime();
                        }
                        if (null != page.getItem()) {
                            handleItems(page.getItem());
                        }
                    } else {
                        ToastUtil.showError(mContext, page.getErrString());
                    }
                } else {
                    ToastUtil.showError(mContext, "网络返回数据错误");
                }
                listView.getOnDownRefreshListener().onComplete(true);
            }
        }).getLiveDataList(getUserToken(), mode, selectedTime);
    }

    /* 处理返回比赛数据 */
    protected void handleItems(List<MatchLiveItem> _items) {
        // handler is null only after onDestroy, so a late response is dropped here before it can
        // touch views or play sound.
        if (null == handler) {
            return;
        }
        List<MatchLiveItem> newItems = new ArrayList<MatchLiveItem>();
        // An entry counts as new only if items already holds data and contains(), which relies on
        // MatchLiveItem.equals, does not find it. On a first load, or after items was cleared, the
        // list stays empty.
        if (items.size() > 0) {
            for (MatchLiveItem item : _items) {
                if (!items.contains(item)) {
                    LogUtil.info("InstantScoreActivity", item.getString());
                    // Entries whose home and guest scores are both "0" are never announced, even
                    // when they are new to the list.
                    if (item.getHs().equals("0") && item.getGs().equals("0")) {

                    } else
                        newItems.add(item);
                }
            }
        }
        if (newItems.size() > 0) {
            if (soundOn) {
                playScoreSound();
            }
            addItemViews(newItems);
        }
        // The adapter receives the whole response whether or not anything was announced.
        adapter.replaceItems(_items);
    }

    /* 设置声音提示 */
    private void playScoreSound() {
        // The player and the audio manager are created on first use and kept for later alerts.
        if (player == null) {
            player = MediaPlayer.create(mContext, R.raw.sound_score);
        }

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        // Raises the music stream to its maximum before each alert; the flag asks the system not
        // to play its own sound or vibrate for this volume change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        player.start();
    }

    private void addItemViews(List<MatchLiveItem> newItems) {
        // Converts 48 dp to pixels with the screen density; for example, at density 3.0 each
        // banner is 144 px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources()
                .getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        for (int i = 0; i < newItems.size(); i++) {
            MatchLiveItem item = newItems.get(i);

            String scoreStr = null;
            // Each banner reads host, score and guest separated by tabs; the names are white, the
            // score is red and bold, and all three are enlarged, rendered through Html.fromHtml.
            scoreStr = item.getHs() + " : " + item.getGs();
            scoreStr = HtmlUtil.colorText(scoreStr, "#e94444");

            StringBuilder htmlBuilder = new StringBuilder();

            String host = item.getH();
            host = HtmlUtil.colorText(host, "#ffffff");
            host = HtmlUtil.bigText(host, 2);
            htmlBuilder.append(host).append("\t\t\t");
            scoreStr = HtmlUtil.boldText(scoreStr);
            scoreStr = HtmlUtil.bigText(scoreStr, 2);
            htmlBuilder.append(scoreStr).append("\t\t\t");
            String guest = item.getG();
            guest = HtmlUtil.colorText(guest, "#ffffff");
            guest = HtmlUtil.bigText(guest, 2);
            htmlBuilder.append(guest);
            String formatText = htmlBuilder.toString();

            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);

            textView.setAlpha(0.7f);

            textView.setBackgroundResource(R.drawable.border_instant_score);
            textView.setText(Html.fromHtml(formatText));
            tipsLayout.addView(textView, layoutParams);
        }

        // One hide message is sent per batch, and clearTips removes every banner. So the first
        // message to fire also clears banners that a later batch added within those three seconds.
        handler.sendEmptyMessageDelayed(SCORE_VIEW_HANDLER_HIDE_VIEW, 3 * 1000l);
    }

    private static final int SCORE_VIEW_HANDLER_HIDE_VIEW = 1;

    /**
     * 隐藏临时信息View
     */
    private void clearTips() {
        tipsLayout.removeAllViews();
    }

    /**
     * 即时比分列表适配器
     */
    private class InstantScoreAdapter extends CommonListAdapter<MatchLiveItem> implements LiveMatchRecorder.LiveMatchListener {
        /* 比赛管理器 */
        private LiveMatchRecorder favoriteManager = new LiveMatchRecorder();
        /**
         * Position of the last star tap. It is a single shared field, so onSuccess flips whichever
         * row was tapped most recently.
         */
        private int selectedPosition = -1;

        public InstantScoreAdapter(Context context, List<MatchLiveItem> items, int layoutId) {
            super(context, items, layoutId);
        }

        /**
         * Only this constructor registers the adapter as the LiveMatchRecorder listener; an
         * adapter built with the three-argument constructor would receive no onSuccess or
         * onFailure calls.
         */
        public InstantScoreAdapter(Context context, List<MatchLiveItem> items) {
            this(context, items, R.layout.item_instant_score);
            favoriteManager.setListener(this);
        }

        @Override
        public void convert(CommonViewHolder holder, MatchLiveItem item, final int position) {
            final MatchLiveItem _item = item;
            // A row tap opens LiveScoreActivity with the match key getK(), passing 6 when getM()
            // is "0" and 2 for any other value.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtil.debug("InstantScoreActivity", _item.toString());
                    if (_item.getM().equals("0")) {
                        LiveScoreActivity.start(context, _item.getK(), 6);
                    } else {
                        LiveScoreActivity.start(context, _item.getK(), 2);
                    }
                }
            });
            // The star shows red when getS() is "1" and gray otherwise, the same test
            // toggleFavorite uses to choose between cancelling and storing.
            if ("1".equals(item.getS())) {
                holder.setImageResource2(R.id.iv_star, R.drawable.ic_red_star);
            } else {
                holder.setImageResource2(R.id.iv_star, R.drawable.ic_gray_star);
            }
            holder.getView(R.id.iv_star).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    toggleFavorite();
                }
            });
            String nameLine = item.getN() + "<br/>";
            String nolineline = item.getL();
            String lineLine = item.getL() + "<br/>";
            // Builds three lines: getN(), getL(), and getT() in small, muted text.
            String infoText = item.getN() + "<br/>" + item.getL() + "<br/>"
                    + HtmlUtil.smallText(HtmlUtil.colorText(item.getT(), "#9393ba"));
            holder.setText3(R.id.tv_nlt, HtmlUtil.fromHtml(infoText));

            holder.setText2(R.id.tv_matchHost, item.getH());

            String scoreStr = null;
            String timeStr = null;
            scoreStr = item.getHs() + " : " + item.getGs();
            timeStr = HtmlUtil.colorText(item.getD(), "#a09db5");

            // getM() chooses the score style: "0" shows a gray "VS", "1" a red bold score, and "2"
            // a blue bold score with the time in red. Any other value keeps the plain "hs : gs"
            // text with the gray time.
            switch (item.getM()) {
                case "0":
                    scoreStr = "VS";
                    scoreStr = HtmlUtil.colorText(scoreStr, "#a09db5");
                    scoreStr = HtmlUtil.bigText(scoreStr, 2);
                    timeStr = HtmlUtil.colorText(item.getD(), "#a09db5");
                    break;
                case "1":
                    scoreStr = HtmlUtil.colorText(scoreStr, "#e94444");
                    scoreStr = HtmlUtil.boldText(scoreStr);
                    scoreStr = HtmlUtil.bigText(scoreStr, 2);
                    timeStr = HtmlUtil.colorText(item.getD(), "#a09db5");
                    break;
                case "2":
                    scoreStr = HtmlUtil.colorText(scoreStr, "#4859dc");
                    scoreStr = HtmlUtil.boldText(scoreStr);
                    scoreStr = HtmlUtil.bigText(scoreStr, 2);
                    timeStr = HtmlUtil.colorText(item.getD(), "#e94444");
                    break;
            }
            String temp = scoreStr + "<br/>" + timeStr;
            holder.setText3(R.id.tv_score, HtmlUtil.fromHtml(temp));

            holder.setText2(R.id.tv_matchGuest, item.getG());
        }

        /**
         * The result comes back asynchronously through onSuccess or onFailure; the row's getS()
         * value is not changed here.
         */
        private void toggleFavorite() {
            MatchLiveItem selectedItem = (MatchLiveItem) getItem(selectedPosition);
            if ("1".equals(selectedItem.getS())) {
                favoriteManager.cancelStoreLiveMatch2(context, getUserToken(), selectedItem.getK(), 0);
            } else {
                favoriteManager.storeLiveMatch2(context, getUserToken(), selectedItem.getK(), 0);
            }
        }

        @Override
        public void onSuccess(TResultSet data) {
            MatchLiveItem selectedItem = (MatchLiveItem) getItem(selectedPosition);
            if ("1".equals(selectedItem.getS())) {
                ToastUtil.showToast(context, "取消收藏成功");
                ((MatchLiveItem) getItem(selectedPosition)).setS("0");
            } else {
                ToastUtil.showToast(context, "收藏成功");
                ((MatchLiveItem) getItem(selectedPosition)).setS("1");
            }
            notifyDataSetChanged();
        }

        @Override
        public void onFailure(TResultSet data) {
            ToastUtil.showToast(context, data.getErrString());
        }

    }
}
