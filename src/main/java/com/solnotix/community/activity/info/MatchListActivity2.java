/*
 * Lets the user pick matches from grouped lists, filter them by league and return the picks to the
 * caller. The match page comes from the launching intent or, if it is absent, from a network
 * request keyed by token and expert id. Either path fills groupTitles and groupItems, which the
 * adapter shares, and expands every group. The adapter reports the selected count through
 * countHandler, and the league filter posts to dataHandler, which rebuilds a filtered copy of the
 * groups. A floating group header follows scrolling through onScroll and getNextGroupHeaderTop,
 * and confirm either returns one or two picks or hands three to eight to GuoguanDialog.
 */
package com.solnotix.community.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.AskMatchItem;
import com.solnotix.community.network.bean.AskMatchPage;
import com.solnotix.community.network.bean.DataAnalysIndexLeague;
import com.solnotix.community.network.bean.SelectMatchList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.AskSchemeManager;
import com.solnotix.community.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选赛事
 * 
 */
public class MatchListActivity2 extends BaseActivity implements
		OnScrollListener {

	private View titleBar3;// 标题栏

	/** 选赛事列表 */
	private ExpandableListView matchListView;
	/** 选赛事列表数据对象 */
	private SelectMatchList selectMatchList = null;
	/** 选赛事列表适配器 */
	private AskMatchListAdapter adapter = null;
	/** 联赛列表过滤器 */
	private FilterDialog<DataAnalysIndexLeague> leagueFilter;
	/** 底部布局 */
	private LinearLayout wenpanLayout;
	/** 选择的比赛场数 */
	private TextView matchCountView;
	/** 清空按钮 */
	private TextView clearButton;
	/** 确定按钮 */
	private TextView confirmButton;
	/** 赛事列表对象 */
	private AskMatchPage matchPage;
	/** 专家ID */
	private String expertId;

	/** 选赛场数的分组标题列表 */
	private List<String> groupTitles = new ArrayList<String>();
	/** 分组下嵌套的子项 */
	private List<List<AskMatchItem>> groupItems = new ArrayList<List<AskMatchItem>>();
	/**
	 * 选赛场数的消息适配器
	 */
	private Handler countHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, with msg.obj holding the selected count shown in red; an obj
			// of 3 gives 已选择3场.
			switch (msg.what) {
			case 1:
				String str = "已选择<font color='#ff0000'>" + msg.obj.toString()
						+ "</font>场";
				matchCountView.setText(Html.fromHtml(str));
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 比赛选择处理
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The groups are rebuilt from matchPage each time, so every filter pass starts from
			// the full list rather than from an earlier filtered one.
			groupTitles.clear();
			groupItems.clear();
			for (int i = 0; i < matchPage.getList().size(); i++) {
				groupTitles.add(matchPage.getList().get(i).getDes());
				groupItems.add(matchPage.getList().get(i).getItem());
			}
			// Removing items from these copies leaves groupItems and matchPage's own item lists
			// whole.
			List<List<AskMatchItem>> myList = new ArrayList<List<AskMatchItem>>();// 副本
			for (int i = 0; i < groupItems.size(); i++) {
				int size = groupItems.get(i).size();
				List<AskMatchItem> copyList = new ArrayList<AskMatchItem>();
				for (int j = 0; j < size; j++) {
					copyList.add(groupItems.get(i).get(j));
				}
				myList.add(copyList);
			}
			List<String> leagueNames = new ArrayList<String>();// 选中的联赛
			if (leagueFilter != null) {
				// Flags are indexed like matchPage.getLeague(), and a flag of 1 at index i adds
				// that league's key; flags [1,0,1] keep the first and third leagues.
				List<Integer> selects = leagueFilter.getSelectedFlags();
				if (selects != null) {
					for (int i = 0; i < selects.size(); i++) {
						DataAnalysIndexLeague item = matchPage.getLeague().get(
								i);
						if (selects.get(i) == 1)
							leagueNames.add(item.getKey());
					}
				}
			}

			for (int i = 0; i < groupTitles.size(); i++) {
				int size = myList.get(i).size();
				// After a removal, j and size both step back so the item that slid into slot j is
				// checked next. In [A,B,C] with B dropped at j=1, C is tested at j=1 and the loop
				// ends at size 2. Matches whose league key is not among the selected keys are
				// dropped, so with no flag set every group ends up empty.
				for (int j = 0; j < size; j++) {
					AskMatchItem item = myList.get(i).get(j);
					if (!leagueNames.contains(item.getLeagueKey())) {
						myList.get(i).remove(item);
						size--;
						j--;
					}
				}
			}
			// Only the adapter gets the filtered lists; groupTitles still holds every group title.
			adapter.refreshData(myList);
		}
	};

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_match_list);
		initTitleBarRight(true, "选赛事", true, false);
		// The right icon opens the league filter, and its click is handled in onClick below.
		rightIcon.setImageResource(R.drawable.shaixuan);
		rightIcon.setOnClickListener(this);
		// The title bar is the anchor the league filter drops down from.
		titleBar3 = findViewById(R.id.title_bar);// 标题栏
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initListeners() {
		// matchListView and adapter must already be set by initData, because the intent branch
		// uses both at once.
		matchPage = (AskMatchPage) getIntent().getSerializableExtra("mAskMatchPage");//赛事对象
		expertId = getIntent().getStringExtra("expert_id");// 专家ID
		if (matchPage == null) {
			requestMatchList();
		} else {
			for (int i = 0; i < matchPage.getList().size(); i++) {
				groupTitles.add(matchPage.getList().get(i).getDes());
				groupItems.add(matchPage.getList().get(i).getItem());
			}
			// Expanding every group also fills expandingGroups through the expand listener, which
			// lets the floating header appear.
			matchListView.setSelectedChild(0, 0, false); // 选中第一个子项
			for (int i = 0; i < groupTitles.size(); i++) {
				matchListView.expandGroup(i);
			}
			matchListView.setFocusableInTouchMode(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_right_iv:// 右侧刷选
			// The filter is built fresh on each tap from the loaded leagues and posts its result
			// to dataHandler; before the page arrives, the tap does nothing.
			if (matchPage != null) {
				leagueFilter = new FilterDialog<DataAnalysIndexLeague>(
						MatchListActivity2.this, matchPage.getLeague(),
						dataHandler) {

					@Override
					public void bindCheckBox(CheckBox checkBox,
							DataAnalysIndexLeague bean) {
						// Each checkbox shows the league's display name.
						checkBox.setText(bean.getDisplayNmae());
					}
				};
				leagueFilter.showAsDropDown(titleBar3);// 由此控制filter的位置
			}
			break;
		case R.id.tvClear:// 清空
			// Selections are cleared in the adapter, and the counter text is reset here to 0.
			adapter.clearPlaying();
			matchCountView.setText(Html
					.fromHtml("已选择<font color='#ff0000'>0</font>场"));
			break;
		case R.id.tvSelectOKWP:// 确定
			List<AskMatchItem> selectItems = adapter.getPlayingItems();
			// The count decides the path: 0 warns, 1 or 2 return at once, more than 8 warns, and 3
			// to 8 open GuoguanDialog with the picks and the page.
			if (selectItems == null || selectItems.size() <= 0) {
				ToastUtil.showMessage(MatchListActivity2.this, "请至少选择一场比赛");
			} else {
				if (selectItems.size() == 1 || selectItems.size() == 2) {
					returnSelection(selectItems);
					return;
				}
				if (selectItems.size() > 8) {
					ToastUtil.showToast(mContext, "最多只能选择八场比赛");
					return;
				}

				GuoguanDialog dialog = new GuoguanDialog(
						MatchListActivity2.this,
						R.style.DialogStyleUpToDown, selectItems, matchPage);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 返回比赛选择
	 * 
	 * @param selectItems
	 */
	public void returnSelection(List<AskMatchItem> selectItems) {
		// This dialog is never shown; it is only used to compute the deadline, amount, content
		// text and encoded selection for the picks.
		GuoguanDialog dialog = new GuoguanDialog(
				MatchListActivity2.this, R.style.DialogStyleUpToDown,
				selectItems, matchPage);
		String deadline = dialog.getDeadline();
		String dou = dialog.getTotalMoney(selectItems.size());
		// guoguan is the pick count as text, since only one or two picks reach this method.
		String guoguan = "";
		if (selectItems.size() == 1)
			guoguan = "1";
		if (selectItems.size() == 2)
			guoguan = "2";
		String content = dialog.buildContent();
		String base64String =dialog.encodeSelections();
		// Reusing the launching intent sends its original extras back together with the bundle
		// stored under the key bundle.
		Intent intent2 = getIntent();
		Bundle bundle = new Bundle();// 实例化一个bundle
		bundle.putString("deadline", deadline);// 填充bundle信息
		bundle.putString("dou", dou);
		bundle.putString("content", content);
		bundle.putSerializable("mAskMatchPage", matchPage);
		bundle.putInt("matchSelectNum", selectItems.size());
		bundle.putString("guoguan", guoguan);
		bundle.putString("base64String", base64String);
		intent2.putExtra("bundle", bundle);// 将bundle放入intent
		// The caller has to check for result code 100 to read the bundle.
		MatchListActivity2.this.setResult(100, intent2);
		finish();
	}

	@Override
	protected void initData() {
		matchListView = (ExpandableListView) findViewById(R.id.lvMacth);
		matchCountView = (TextView) findViewById(R.id.tvMatchNums);
		matchCountView.setText(Html
				.fromHtml("已选择<font color='#ff0000'>0</font>场"));// 选择的比赛场数
		clearButton = (TextView) findViewById(R.id.tvClear);
		clearButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.tvSelectOKWP);
		confirmButton.setOnClickListener(this);
		wenpanLayout = (LinearLayout) findViewById(R.id.ll_wenpan);
		wenpanLayout.setVisibility(View.VISIBLE);
		// The adapter holds groupTitles and groupItems themselves, so later additions to these
		// lists show after notifyDataSetChanged.
		adapter = new AskMatchListAdapter(MatchListActivity2.this, groupTitles,
				groupItems, 0, countHandler);
		matchListView.setAdapter(adapter);
		matchListView.setGroupIndicator(null);
		// The header wiring needs matchListView, which is looked up above.
		setupFloatingHeader();
	}

	/**
	 * 悬浮组标题
	 */
	private int expandedGroup = -1;
	/**
	 * expandedCount mirrors the size of expandingGroups, the open groups keyed by their own index,
	 * and decides whether the floating header may show.
	 */
	private int expandedCount = 0;
	private Map<Integer, Integer> expandingGroups = new HashMap<Integer, Integer>();
	/**
	 * Height in pixels of a group header row, measured while scrolling; it stays 0 until the first
	 * measurement.
	 */
	private int headerHeight;// 头标签高度

	/**
	 * 重绘标题
	 */
	private void setupFloatingHeader() {
		matchListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				expandedGroup = groupPosition;
				expandingGroups.put(groupPosition, groupPosition);
				expandedCount = expandingGroups.size();
			}
		});
		matchListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				expandingGroups.remove(groupPosition);
				// After a group collapses, the list jumps to that group's header so it stays in
				// view.
				matchListView.setSelectedGroup(groupPosition);
				expandedCount = expandingGroups.size();
			}
		});

		topGroupLayout = (RelativeLayout) findViewById(R.id.topGroup);// 上面的悬浮组
		topGroupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the floating header collapses the group it names and scrolls to that
				// group.
				matchListView.collapseGroup(expandedGroup);
				matchListView.setSelectedGroup(expandedGroup);
			}
		});
		dateView = (TextView) findViewById(R.id.tvDate);// 上面的悬浮组的标题
		matchListView.setOnScrollListener(this);
	}

	private RelativeLayout topGroupLayout = null;
	private TextView dateView = null;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 第一项可见时隐藏组浮动标题栏
		if (firstVisibleItem == 0) {
			topGroupLayout.setVisibility(View.GONE);
		}
		// The item under the list's top-left corner decides which group the floating header names.
		int pos = view.pointToPosition(0, 0);
		if (pos != AbsListView.INVALID_POSITION) {
			long pVal = matchListView.getExpandableListPosition(pos);
			int childPos = ExpandableListView.getPackedPositionChild(pVal);
			int groupPos = ExpandableListView.getPackedPositionGroup(pVal);
			// A child position of -1 means the top item is a group header row, the only kind whose
			// height is measured.
			if (childPos == -1) {
				View v = matchListView.getChildAt(pos
						- matchListView.getFirstVisiblePosition());
				headerHeight = v.getHeight();
			}
			// Until a header has been measured, no offset can be computed.
			if (headerHeight == 0) {
				return;
			}
			// 展开的状态,显示展开的组浮动标题栏
			if (expandedCount > 0) {
				// Once the top group becomes expandedGroup, visibility depends only on whether
				// that group is expanded.
				expandedGroup = groupPos; // 更新当前展开的组索引
				dateView.setText(groupTitles.get(groupPos));
				if (expandedGroup == groupPos
						&& matchListView.isGroupExpanded(groupPos)) { // 当前组处于展开状态
					topGroupLayout.setVisibility(View.VISIBLE);
				} else {
					topGroupLayout.setVisibility(View.GONE);
				}
			}
			if (expandedCount == 0) {
				topGroupLayout.setVisibility(View.GONE);
			}
		}
		if (expandedGroup != -1) {
			int titleBarViewTop = getNextGroupHeaderTop();
			MarginLayoutParams marginLayoutParams = (MarginLayoutParams) topGroupLayout
					.getLayoutParams();
			// The negative margin pushes the floating header up as the next group's row moves
			// under it. With headerHeight 60 and that row's top at 20, topMargin is -40; with no
			// other group in range it is 0.
			marginLayoutParams.topMargin = -(headerHeight - titleBarViewTop);
			topGroupLayout.setLayoutParams(marginLayoutParams);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** 查看未收起的头标签 */
	private int getNextGroupHeaderTop() {
		int titleBarViewTop = headerHeight;
		// The item at y = headerHeight is the one just below the floating header.
		int pos = matchListView.pointToPosition(0, headerHeight);
		if (pos != AbsListView.INVALID_POSITION) {
			long pVal = matchListView.getExpandableListPosition(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pVal);
			// Only an item from another group moves the floating header; items of the same group
			// leave the result at headerHeight.
			if (groupPos != expandedGroup)
				titleBarViewTop = matchListView
						.getChildAt(pos - matchListView.getFirstVisiblePosition())
						.getTop();
		}
		return titleBarViewTop;
	}

	/**
	 * 获取比赛数据
	 */
	private void requestMatchList() {
		// Shows loading before the request. It is hidden when the request ends, whatever the reply.
		setLoadingPending();
		// The listener runs on the reply, and both success and error hide the loading animation.
		AskSchemeManager manager = Requester.createProxyRequester(
				AskSchemeManager.class, new RequestListener() {

					@Override
					public void handlerSuccess(Object retObj) {
						handlePage((AskMatchPage) retObj);
					}
					
					@Override
					public void handlerError(int msqid) {
						hideLoadingAnim();

					}

					public void handlePage(AskMatchPage page) {
						hideLoadingAnim();
						// A non-zero errCode leaves the lists untouched; on success, items are
						// appended to whatever groupTitles and groupItems already hold.
						if (page.getErrCode() == 0) {
							matchPage = page;
							for (int i = 0; i < matchPage.getList().size(); i++) {
								groupTitles.add(matchPage.getList().get(i)
										.getDes());
								groupItems.add(matchPage.getList().get(i)
										.getItem());
							}
							matchListView.setSelectedChild(0, 0, false); // 选中第一个子项
							for (int i = 0; i < groupTitles.size(); i++) {
								matchListView.expandGroup(i);
							}
							matchListView.setFocusableInTouchMode(true);
							adapter.notifyDataSetChanged();
						}
					}
				});

		// The request is sent only when both the token and the expert id are non-empty, and
		// expertId must parse as an integer.
		String token = YPanApplication.getInstance().getHWUser().getUserToken();
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expertId))
			manager.getAskMatchPageV2(token, Integer.parseInt(expertId));
	}

}
