/*
 * Shows one expert's profile header and their today/history recommendation list. initListeners
 * reads the expert id and mode from the launch intent. Each onResume calls onRefresh, which
 * requests data for the current mode. A successful response is stored in expert, refills todayList
 * and hisList (shared with RecommendAdapter), rebinds every header view and ends the pull refresh.
 * The header's children are looked up in initData from headView inflated in initViews, and
 * initTitle attaches listeners to those views, so these three steps depend on running in that
 * order. Tapping either radio switches mode and requests again.
 */
package com.solnotix.community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.RecommendAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.stack.ExpertAttention;
import com.solnotix.community.network.bean.ExpertHisRecommend;
import com.solnotix.community.network.bean.ExpertRecommend;
import com.solnotix.community.network.bean.ExpertTodayRecommend;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.util.BallImageBinder;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.xlistview.XListView;
import com.solnotix.community.view.ColorArcProgressBar;
import com.solnotix.community.view.ImageLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 专家推荐页面
 */
public class ExpertRecommendActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Sent with every request; nothing in this class changes it, so it stays 1 (paging is off and
	 * onLoadMore is empty).
	 */
	private int page = 1;

	/** 头布局View */
	private View headView;

	/**
	 * The adapter holds these two list objects; bindRecommend clears and refills them in place so
	 * the same references keep working.
	 */
	private RecommendAdapter adapter;
	private List<ExpertTodayRecommend> todayList;
	private List<ExpertHisRecommend> hisList;

	/** 无推荐 */
	private ImageView noRecommendView;
	/** 专家简述 */
	private TextView expertDesView;
	/** 解盘 */
	private ImageView solutionImage;

	/** 图标区 */
	private ImageLinearLayout expertIconLayout;
	/**
	 * Handed unchanged, together with the expert's recentlyResult string, to
	 * BallImageBinder.setBallImages to fill the icon strip.
	 */
	private int[] resultIconIds = { R.drawable.right, R.drawable.wrong,
			R.drawable.no_result };

	/** 命中率 */
	private ColorArcProgressBar rateBar;
	/** 专家头像 */
	private ImageView headImage;
	/** 专家用户名 */
	private TextView nameView;
	/** 展开 */
	private ImageView expandImage;

	/** 关注人数 */
	private TextView followNumView;
	/** 取消，增加关注 */
	private ImageView attentionImage;

	/** 连中 */
	private TextView continuousRightView;
	/** 连黑 */
	private TextView continuousWrongView;

	/** 近七天 */
	private TextView near7View;
	/** 近三十天 */
	private TextView near30View;

	/** 模式"1"按钮 */
	private RadioButton todayRadio;
	/** 模式"2"按钮 */
	private RadioButton historyRadio;

	/** 推荐列表 */
	private XListView listView;

	/** true, lineCount 已经算出，默认false */
	private boolean linesMeasured = false;
	/**
	 * Full line count of the description, measured once by the pre-draw listener before it is
	 * collapsed; it bounds the expand animation loop.
	 */
	private int lineCount;
	/** true,展开，默认false */
	private boolean expanded = false;
	/** 动画线程 */
	private Thread animThread;

	/** 专家ID */
	private int expertId = 0;
	/** 专家推荐实体 */
	private ExpertRecommend expert;
	/** 推荐模式："1" 或 "2"，默认"1" */
	private String mode = "1";
	/** true, 已关注，默认为false */
	private boolean hasAttention;

	/**
	 * Without a mode extra the screen keeps its default mode "1".
	 */
	public static void launch(Context mContext, Integer expertId) {
		Intent intent = new Intent(mContext, ExpertRecommendActivity.class);
		intent.putExtra("expertID", expertId);
		mContext.startActivity(intent);
	}

	/**
	 * An empty or missing mode falls back to "1" in initListeners.
	 */
	public static void launchWithMode(Context mContext, Integer expertId,
			String mode) {
		Intent intent = new Intent(mContext, ExpertRecommendActivity.class);
		intent.putExtra("expertID", expertId);
		intent.putExtra("mode", mode);
		mContext.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_expert_recommend);
		// Inflated without a parent and later added as the list header, so its children must be
		// found through findViewIn(headView, ...).
		headView = View.inflate(mContext, R.layout.expert_recommend_head, null);
		initTitleBarRight(true, "TA的推荐", true, false);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initData() {
		todayList = new ArrayList<ExpertTodayRecommend>();
		hisList = new ArrayList<ExpertHisRecommend>();

		noRecommendView = (ImageView) findViewIn(headView,
				R.id.iv_no_recoomment);
		expertDesView = (TextView) findViewIn(headView, R.id.tv_expert_des);
		solutionImage = (ImageView) findViewIn(headView, R.id.iv_jiepan);
		expertDesView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Runs until the description first has text. It reads the full line count
						// before that frame draws, then collapses the view to one line. The
						// listener removes itself so the count is taken only once. expandDescription
						// depends on lineCount.
						if (!linesMeasured && !"".equals(expertDesView.getText())) {
							expertDesView.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							lineCount = expertDesView.getLineCount();
							expertDesView.setMaxLines(1);
							linesMeasured = true;
						}
						return true;
					}
				});
		expertIconLayout = (ImageLinearLayout) findViewIn(headView,
				R.id.ill_expert_icon);
		rateBar = (ColorArcProgressBar) findViewIn(headView,
				R.id.rpb_expert_rate);
		headImage = (ImageView) findViewIn(headView, R.id.iv_expert_head);
		nameView = (TextView) findViewIn(headView, R.id.tv_expert_name);
		followNumView = (TextView) findViewIn(headView, R.id.tv_follow_num);
		attentionImage = (ImageView) findViewIn(headView,
				R.id.iv_add_reduce_attention);
		expandImage = (ImageView) findViewIn(headView, R.id.iv_exp_down);
		continuousRightView = (TextView) findViewIn(headView,
				R.id.tv_continuous_right);
		continuousWrongView = (TextView) findViewIn(headView,
				R.id.tv_continuous_wrong);
		near7View = (TextView) findViewIn(headView, R.id.tv_near7);
		near30View = (TextView) findViewIn(headView, R.id.tv_near30);
		todayRadio = (RadioButton) findViewIn(headView, R.id.btn_tajc);
		historyRadio = (RadioButton) findViewIn(headView, R.id.btn_tayp);

		listView = (XListView) findView(R.id.lv_his_today);
		// No load-more paging; only pull-to-refresh reloads data.
		listView.setPullLoadEnable(false);
		// Added here, before initTitle calls setAdapter. The item-click code assumes this header
		// sits at list position 1, with today rows starting at position 2.
		listView.addHeaderView(headView);
		listView.setRefreshTime(new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss")
				.format(new Date()));
	}

	/**
	 * Only the today list decides the placeholder, so an expert with history but nothing today
	 * still shows it.
	 */
	private void updateNoRecommendView() {
		if (todayList.size() == 0) {
			noRecommendView.setVisibility(View.VISIBLE);
		} else {
			noRecommendView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListeners() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// A missing id becomes 0.
			expertId = intent.getIntExtra("expertID", 0);
			if (!TextUtils.isEmpty(intent.getStringExtra("mode")))
				mode = intent.getStringExtra("mode");
		}

		// Only highlights the chosen tab; the first request is made later by onResume.
		if ("1".equals(mode)) {
			todayRadio.setSelected(true);
			todayRadio.setTextColor(Color.parseColor("#e54044"));
		} else {
			historyRadio.setSelected(true);
			historyRadio.setTextColor(Color.parseColor("#e54044"));
		}
	}

	@Override
	protected void initTitle() {
		attentionImage.setOnClickListener(this);
		expandImage.setOnClickListener(this);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		solutionImage.setOnClickListener(this);
		todayRadio.setOnClickListener(this);
		historyRadio.setOnClickListener(this);

		// Both lists are still empty here and are filled by the first successful response.
		adapter = new RecommendAdapter(mContext, todayList, hisList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_jiepan:
			Intent intent = new Intent(mContext, SolutionOfExpertActivity.class);
			intent.putExtra("expertID", expertId);
			intent.putExtra("expertName", expert.getName());
			intent.putExtra("expertHeadUrl", expert.getImgUrl());
			startActivity(intent);
			break;
		case R.id.iv_add_reduce_attention: // 专家关注
			// An empty token means logged out: the user is sent to log in and the follow state is
			// not changed.
			if ("".equals(getUserToken())) {
				YPanApplication.getInstance().checkLoginForResult(mContext);
			} else {
				// The icon and flag flip at once, without checking the call's result. The next
				// successful refresh resets them from the server's hasAttention value.
				if (hasAttention) {
					attentionImage
							.setImageResource(R.drawable.not_already_attention);
					hasAttention = false;
					ExpertAttention.cancelAttendExpert(mContext,
							getUserToken(), expertId + "");
				} else {
					attentionImage
							.setImageResource(R.drawable.already_attention);
					hasAttention = true;
					ExpertAttention.attendExpert(mContext, getUserToken(),
							expertId + "");
				}
			}
			break;
		/*
		 *
		 * 专家简介展开
		 */
		case R.id.iv_exp_down:
			// Expanding animates up to lineCount + 1 lines; collapsing snaps straight back to one
			// line.
			if (!expanded) {
				expandDescription();
				expanded = true;
			} else {
				// 收起
				expertDesView.setMaxLines(1);
				expanded = false;
			}
			break;

		case R.id.btn_tajc:
			todayRadio.setSelected(true);
			historyRadio.setSelected(false);
			todayRadio.setTextColor(Color.parseColor("#e54044"));
			historyRadio.setTextColor(Color.parseColor("#6d6c76"));
			// mode is stored before the request so that later pull refreshes and resumes ask for
			// the same tab. The notify below redraws the old lists until the response arrives.
			mode = "1";
			requestExpertRecommend(mode);
			adapter.notifyDataSetChanged();
			break;

		case R.id.btn_tayp:
			historyRadio.setSelected(true);
			todayRadio.setSelected(false);
			historyRadio.setTextColor(Color.parseColor("#e54044"));
			todayRadio.setTextColor(Color.parseColor("#6d6c76"));
			mode = "2";
			requestExpertRecommend(mode);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 请求专家推荐
	 */
	private void requestExpertRecommend(String mode) {
		// The response is handled in the callbacks below, which call bindRecommend only when
		// errCode is 0.
		Requester.createProxyRequester(ExpertManager.class,
				new RequestListener() {
					@Override
					public void handlerSuccess(Object result) {
						handleRecommend((ExpertRecommend) result);
					}

					public void handleRecommend(ExpertRecommend expertRecommend) {
						if (expertRecommend != null) {
							if (expertRecommend.getErrCode() == 0) {
								expert = expertRecommend;
								bindRecommend(expertRecommend);
								updateNoRecommendView();
							} else {
								// Prefers the server's own error text and falls back to a generic
								// message.
								if (expertRecommend.getErrString() != null)
									ToastUtil.showError(mContext, expertRecommend.getErrString());
								else
									ToastUtil.showError(mContext, "网络返回数据错误");
							}
						} else {
							ToastUtil.showError(mContext, "网络返回数据错误");
						}
					}

					@Override
					public void handlerError(int error) {
						ToastUtil.showErrorCode(mContext, error);
					}
				}).getExpertRecommendV2(getUserToken(), expertId, page, mode);
	}

	/**
	 * A list is replaced only when the response carries it; a null field leaves the previous items
	 * in place.
	 */
	private void bindRecommend(ExpertRecommend expertRecommend) {
		if (expertRecommend.getiExpertTodayRecommend() != null) {
			todayList.clear();
			todayList.addAll(expertRecommend.getiExpertTodayRecommend());
		}
		if (expertRecommend.getiExpertHisRecommend() != null) {
			hisList.clear();
			hisList.addAll(expertRecommend.getiExpertHisRecommend());
		}

		// 命中率
		float rate = Float.parseFloat(expertRecommend.getWinRate());
		rateBar.setCurrentValues(rate);

		// 专家说
		String desText = expertRecommend.getDes();
		// The first non-empty text triggers the pre-draw listener's one-time line measurement and
		// collapse.
		expertDesView.setText(desText);

		// 最近战绩图标
		String recentlyResult = expertRecommend.getRecentlyResult();
		if (recentlyResult != null) {
			BallImageBinder.setBallImages(expertIconLayout, recentlyResult,
					resultIconIds);
		}

		// 专家头像
		String headImgUrl = expertRecommend.getImgUrl();
		ImageLoader2.loadThumbnail(mContext, headImgUrl,
				R.drawable.default_head, headImage);

		// 专家用户名
		String nickName = expertRecommend.getName();
		nameView.setText(nickName);

		// 关注人数
		String number = expertRecommend.getAttention();
		// The follower count is shown in red through the HTML font tag.
		String formatS = "关注<font color='#e54044'>" + number + "</font>人";
		followNumView.setText(Html.fromHtml(formatS));

		// 近七天
		String recentlyRateOf7 = expertRecommend.getLast7Days();
		Spanned last7 = formatLast7Days(recentlyRateOf7);
		near7View.setText(last7);

		// 近三十天
		String recentlyRateOf30 = expertRecommend.getLast30Days();
		Spanned last30 = formatLast30Days(recentlyRateOf30);
		near30View.setText(last30);

		continuousRightView.setText(expertRecommend.getContinuousRight());
		continuousWrongView.setText(expertRecommend.getContinuousWrong());

		// hasAttention ： "0"：没有关注；"1"：已经关注
		String hasAttentionFalg = expertRecommend.getHasAttention();
		// Values other than "0" and "1" leave both the icon and the flag as they were.
		if ("1".equals(hasAttentionFalg)) {
			attentionImage.setImageResource(R.drawable.already_attention);
			hasAttention = true;
		} else if ("0".equals(hasAttentionFalg)) {
			attentionImage.setImageResource(R.drawable.not_already_attention);
			hasAttention = false;
		}

		// needDisplayWP 是否显示解盘功能 0：不显示 1：显示
		LogUtil.log("ExpertRecommendActivity", expertRecommend.getNeedDisplayWP());
		// Only "1" shows the solution button; anything else, including null, hides it.
		if ("1".equals(expertRecommend.getNeedDisplayWP())) {
			solutionImage.setVisibility(View.VISIBLE);
		} else {
			solutionImage.setVisibility(View.GONE);
		}

		// Refreshes the list, stops the pull animation and stamps the refresh time.
		finishRefresh();
	}

	/**
	 * 格式化 "总单数|命中单数"
	 */
	private Spanned formatLast7Days(String recentlyRateOf7) {
		// Expects "total|hits". For example, "10|6" gives 10 - 6 = 4 misses and renders 中6单，失4单.
		// Input without a pipe throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
		// NumberFormatException.
		String[] strArray = recentlyRateOf7.split("\\|");
		int success = Integer.parseInt(strArray[0]);
		int neutral = Integer.parseInt(strArray[1]);
		int fail = success - neutral;
		String formatS = "中<font color='#e54044' style='font-family:MicrosoftYaHei'>"
				+ strArray[1] + "</font>单，失<font color='#009d04'>" + fail + "</font>单";
		return Html.fromHtml(formatS);
	}

	/**
	 * 格式化 "总单数|命中单数"
	 */
	private Spanned formatLast30Days(String recentlyRateOf30) {
		String[] strArray = recentlyRateOf30.split("\\|");
		int success = Integer.parseInt(strArray[0]);
		int neutral = Integer.parseInt(strArray[1]);
		int fail = success - neutral;
		// Same split as the 7-day version, but the total is prefixed: "10|6" renders 10单(中6单，失4单).
		String formatS = strArray[0]
				+ "单(中<font color='#e54044' style='font-family:MicrosoftYaHei'>"
				+ strArray[1] + "</font>单，失<font color='#009d04'>" + fail + "</font>单)";
		return Html.fromHtml(formatS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 运行展开动画
	 */
	@SuppressLint("HandlerLeak")
	private void expandDescription() {
		// Created on the thread that calls this method (the UI thread, from onClick), so
		// handleMessage changes the view there; msg.what carries the max-lines value.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int lineNumber = msg.what;
				expertDesView.setMaxLines(lineNumber);
				expertDesView.postInvalidate();
			}
		};
		if (animThread != null) {
			handler.removeCallbacks(animThread);
		}
		animThread = new Thread() {
			public void run() {
				// Sends max-lines values 2 through lineCount + 1, one every 20 ms. For example,
				// lineCount 4 sends 2, 3, 4, 5 over about 80 ms. If lineCount is still 0 (not yet
				// measured), nothing is sent and the view stays at one line.
				for (int i = 1; i <= lineCount; i++) {
					Message msg = new Message();
					msg.what = i + 1;
					handler.sendMessage(msg);

					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				super.run();
			};
		};
		animThread.start();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onRefresh() {
		// Called both by pull-to-refresh and by onResume; it reloads whichever tab mode currently
		// holds.
		requestExpertRecommend(mode);
	}

	@SuppressLint("SimpleDateFormat")
	public void finishRefresh() {
		adapter.notifyDataSetChanged();
		listView.stopRefresh();
		listView.setRefreshTime(new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss")
				.format(new Date()));
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
							long id) {
		// Position 1 (the header) does nothing, and logged-out users are sent to log in for any
		// row. Positions 2 to todayList.size() + 1 map to today rows; later positions map to
		// history rows. With 3 today items, position 4 is todayList[2] and position 5 is
		// hisList[0]. Today rows open only when hasBuy is "1"; history rows always open.
		if (position != 1) {
			if ("".equals(getUserToken())) {
				YPanApplication.getInstance().checkLoginForResult(mContext);
			} else if (position > 1
					&& position <= todayList.size() + 1) {
				// 今日推荐
				if ("1".equals(todayList.get(position - 2).getHasBuy()))
					openMatch(todayList.get(position - 2).getMatchFlag());
			} else { // 历史推荐
				openMatch(hisList.get(position - todayList.size() - 2)
						.getMatchFlag());
			}
		}
	}

	private void openMatch(String matchFlag) {
		RecommendMatchActivity.start(mContext, matchFlag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen returns to the front, for example after the login screen
		// or a match page closes.
		onRefresh();
	}

}
