/*
 * Lets the user pick matches from a grouped, expandable list, filter the list by league, and
 * return the picks to the calling screen. A network request fills the shared groupDescs and
 * groupItems lists that the adapter was built with, then expands every group. The filter dialog
 * posts to dataHandler, which rebuilds per-group copies holding only items from checked leagues
 * and gives them to the adapter. While the list scrolls, a sticky header at the top shows the
 * current group's date and is pushed up as the next group's header arrives. Confirming turns each
 * selected match's six option flags into a result string and finishes with result code 1.
 */
package com.solnotix.community.activity.info;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.usercenter.UserCenterMyTuiJianActivity;
import com.solnotix.community.network.bean.DataAnalysIndexLeague;
import com.solnotix.community.network.bean.MatchItem;
import com.solnotix.community.network.bean.SelectMatchList;
import com.solnotix.community.network.bean.SelectMatchPage;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MatchManager;
import com.solnotix.community.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchListActivity extends BaseActivity implements AbsListView.OnScrollListener {
	private ExpandableListView listView;
	private SelectMatchPage selectMatchPage;
	private SelectMatchList matchList = null;
	private MatchListAdapter adapter = null;
	/**
	 * Passed by reference to the adapter, so changes here show up after a notify on the adapter.
	 */
	private List<String> groupDescs = new ArrayList<String>();//仅作为头部的显示
	private List<List<MatchItem>> groupItems = new ArrayList<List<MatchItem>>();//头部下各个item的显示
	private TextView selectOkView;
	private TextView matchNumsView;
	private FilterDialog<DataAnalysIndexLeague> leagueFilterPopup;
	/**
	 * Read from the launching Intent in initListeners; it decides which class the result Intent
	 * names.
	 */
	String fromName = "";

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_match_list);
        initTitleBarRight(true, "选赛事", true, false);
        // The right icon opens the league filter, handled under title_bar_right_iv in onClick.
        rightIcon.setImageResource(R.drawable.shaixuan);
        rightIcon.setOnClickListener(this);
        // Anchor for the filter dropdown, so it must be set before the icon can be clicked.
        titleBar2 = findViewById(R.id.title_bar);

	}

	/**
	 * Given to the adapter; any message it receives is ignored.
	 */
	private Handler emptyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
		
	};

    /**
     * Sent to by the filter dialog; rebuilds the groups from the stored page and keeps only items
     * whose league key is checked.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            groupDescs.clear();
            groupItems.clear();
            for (int i = 0; i < selectMatchPage.getList().size(); i++) {
                groupDescs.add(selectMatchPage.getList().get(i).getDes());
                groupItems.add(selectMatchPage.getList().get(i).getItem());
            }
            // Copies each group into a new list, so removing filtered items below leaves the
            // page's own item lists whole for the next filter pass.
            List<List<MatchItem>> groupedGroups = new ArrayList<>();
            for (int i = 0; i < groupItems.size(); i++) {
                int size = groupItems.get(i).size();
                List<MatchItem> childItems = new ArrayList<>();
                for (int j = 0; j < size; j++) {
                    childItems.add(groupItems.get(i).get(j));
                }
                groupedGroups.add(childItems);
            }
            // Flag i belongs to league i of the page's league list; if no flag is 1, this stays
            // empty and every item is removed.
            List<String> enableKeys = new ArrayList<>();
            if (leagueFilterPopup != null) {
                List<Integer> flags = leagueFilterPopup.getSelectedFlags();
                if (flags != null) {
                    for (int i = 0; i < flags.size(); i++) {
                        DataAnalysIndexLeague league = selectMatchPage.getLeague().get(i);
                        if (flags.get(i) == 1) {
                            enableKeys.add(league.getKey());
                        }
                    }
                }
            }
            for (int i = 0; i < groupDescs.size(); i++) {
                int size = groupedGroups.get(i).size();
                for (int j = 0; j < size; j++) {
                    MatchItem item = groupedGroups.get(i).get(j);
                    if (!enableKeys.contains(item.getLeagueKey())) {
                        groupedGroups.get(i).remove(item);
                        // After a removal the next item slides into index j, so j and size both
                        // drop by one: with three items and the first removed, j goes to -1, then
                        // 0 again, with size 2.
                        j--;
                        size--;
                    }
                }
            }
            adapter.refreshData(groupedGroups);
        }
    };

	@Override
	protected void initData() {
		listView = (ExpandableListView) findViewById(R.id.lvMacth);
		selectOkView = (TextView) findViewById(R.id.tvSelectOK);
		matchNumsView = (TextView) findViewById(R.id.tvMatchNums);
		selectOkView.setOnClickListener(this);
		selectOkView.setVisibility(View.VISIBLE);
		// Starts with the still empty shared lists; requestMatchPage fills them later.
		adapter = new MatchListAdapter(this, groupDescs, groupItems, 0,emptyHandler);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		initStickyHeader();//页面最上方日期滑动

	}

	@Override
	protected void initListeners() {
		// Shows the loading state before the request; both success and error hide it again.
		setLoadingPending();
		requestMatchPage();//层次数据请求
		// May be null; TextUtils.isEmpty in onClick handles that.
		fromName = getIntent().getStringExtra("fromName");
	}
	@Override
	protected void initTitle() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvSelectOK:
			String leftResult = "";
			String rightResult = "";
			MatchItem item = null;
			// A null list means nothing was selected, and the screen stays open.
			List<MatchItem> selectItem = adapter.getSelectedItems();
			if(selectItem == null){
				ToastUtil.showMessage(mContext, "你还没有选择一场比赛");
				return;
			}
			for (int i = 0; i < selectItem.size(); i++) {
				item = selectItem.get(i);
				String rq = item.getRq();
				if(item != null){
					List<Integer>keys = item.getListKeys();
					// Flags 0 to 2 are the non-handicap win, draw and loss options and 3 to 5 the
					// handicap ones; each prefix is added once however many matches are selected.
					if(keys.get(0)==1 || keys.get(1)==1 || keys.get(2)==1){
						if (!leftResult.contains("非让")) {
							leftResult += "(非让)";
						}
					}
					if(keys.get(3)==1 || keys.get(4)==1 || keys.get(5)==1){
						if (!rightResult.contains("让")) {
							rightResult += "(让"+rq+")";
						}
					}
					// For flags [1,0,1,0,0,0] this gives a left part of "(非让)胜负" and an empty
					// right part, so the result is "(非让)胜负" followed by two spaces.
					if(keys.get(0)==1){
						leftResult += "胜";
					}
					if(keys.get(1)==1){
						leftResult += "平";
					}
					if(keys.get(2)==1){
						leftResult += "负";
					}
					if(keys.get(3)==1){
						rightResult += "胜";
					}
					if(keys.get(4)==1){
						rightResult += "平";
					}
					if(keys.get(5)==1){
						rightResult += "负";
					}
				}
			}
			Intent intent = null;
			// Any fromName other than "kanqiu", including none, names UserCenterMyTuiJianActivity;
			// otherwise BBSEditingActivity2.
			if (TextUtils.isEmpty(fromName)||!fromName.equals("kanqiu")) {
				intent = new Intent(MatchListActivity.this,UserCenterMyTuiJianActivity.class);
			}else{
				intent = new Intent(MatchListActivity.this,BBSEditingActivity2.class);
			}
			intent.putExtra("result", leftResult+"  "+rightResult);
			// Only the last match in the selection is sent as the match item.
			intent.putExtra("matchItem", item);
			setResult(1, intent);
			finish();
			break;
		case R.id.title_bar_right_iv:
            // Does nothing until the page has loaded. Each click builds a new dialog, and
            // dataHandler reads its flags.
            if (selectMatchPage != null) {
            leagueFilterPopup = new FilterDialog<DataAnalysIndexLeague>(this, selectMatchPage.getLeague(), dataHandler) {
                @Override
                public void bindCheckBox(CheckBox checkBox, DataAnalysIndexLeague item) {
                    checkBox.setText(item.getDisplayNmae());
                }
            };
            leagueFilterPopup.showAsDropDown(titleBar2);
            }
			break;
		default:
			break;
		}

	}

	/**
	 * Group shown by the sticky header; -1 means none, which skips its positioning in onScroll.
	 */
	private int expandedGroup = -1;
	private int headerHeight;//分组头部的高度
	private int expandedCount = 0;
	/**
	 * Used as a set of expanded group positions; expandedCount mirrors its size.
	 */
	private Map<Integer,Integer> expandedGroups = new HashMap<Integer, Integer>();
	private RelativeLayout topGroupLayout = null;
	private View titleBar2;
	private TextView dateView = null;
	private void initStickyHeader() {
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				expandedGroup = groupPosition;
				expandedGroups.put(groupPosition,groupPosition);
				expandedCount = expandedGroups.size();
			}
		});
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				expandedGroups.remove(groupPosition);
				// Scrolls the collapsed group's header to the top so the list doesn't jump past
				// it.
				listView.setSelectedGroup(groupPosition);
				expandedCount = expandedGroups.size();
			}
		});
		topGroupLayout = (RelativeLayout) findViewById(R.id.topGroup);
		topGroupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the sticky header collapses the group it shows and scrolls that group's
				// header into view.
				listView.collapseGroup(expandedGroup);
				listView.setSelectedGroup(expandedGroup);

			}
		});
		dateView = (TextView) findViewById(R.id.tvDate);
		listView.setOnScrollListener(this);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			topGroupLayout.setVisibility(View.GONE);
		}
		//groupPosition为所在大项，childPosition为大项下的child，如果是大项返回-1
		int position = view.pointToPosition(0, 0);
		if (position != -1) {
			long pos = listView.getExpandableListPosition(position);
			int childPosition = ExpandableListView.getPackedPositionChild(pos);
			int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
			// A child value of -1 marks a group header, whose height is saved as the sticky
			// header's height.
			if (childPosition == -1) {
                //简单地理解就是，大项开头的位置
				headerHeight = listView.getChildAt(position-listView.getFirstVisiblePosition()).getHeight();
			}
			
			// Until a group header's height has been measured, the sticky header can't be placed.
			if (headerHeight == 0) {
				return;
			}
			
			// The sticky header takes the top row's group and is visible only if that group is
			// expanded.
			if (expandedCount > 0) {//选择比赛的
				expandedGroup = groupPosition;
				dateView.setText(groupDescs.get(groupPosition));
				if (expandedGroup == groupPosition&& listView.isGroupExpanded(groupPosition)) {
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
			int offSet = getHeaderOffset();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topGroupLayout.getLayoutParams();
			// Pulls the sticky header up by how far the next group's header has reached into it:
			// with headerHeight 80 and the next header at top 50, the margin is -30.
			params.topMargin = -(headerHeight - offSet);
			topGroupLayout.setLayoutParams(params);
		
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	private int getHeaderOffset() {
		int offSet = headerHeight;
		// Checks the row just below the sticky header; if it belongs to another group, its top
		// becomes the offset, otherwise the full header height is returned and the margin is 0.
		int position = listView.pointToPosition(0, headerHeight);
		if (position != -1) {
			long pos = listView.getExpandableListPosition(position);
			int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
			if (groupPosition != expandedGroup) {
				offSet = listView.getChildAt(position-listView.getFirstVisiblePosition()).getTop();
			}
		}
		return offSet;
	}


	/**
	 * 负责执行当前接口的数据获取并且自动刷新UI
	 */
	private void requestMatchPage() {
		RequestListener listener = new RequestListener() {
			@Override
			public void handlerSuccess(Object response) {
				SelectMatchPage selectMatchPage = (SelectMatchPage) response;
				handlePage(selectMatchPage);
			}

			@Override
			public void handlerError(int code) {
				hideLoadingAnim();
			}

			public void handlePage(SelectMatchPage selectMatchPage) {
				hideLoadingAnim();
				// Only error code 0 stores the page and fills the lists; other codes just hide the
				// loading state.
				if (selectMatchPage.getErrCode() == 0) {
					MatchListActivity.this.selectMatchPage = selectMatchPage;
					for (int i = 0; i < selectMatchPage.getList().size(); i++) {
						groupDescs.add((selectMatchPage.getList().get(i).getDes()));
						groupItems.add((selectMatchPage.getList().get(i).getItem()));
					}
					listView.setSelectedChild(0, 0, false);
					for (int i = 0; i < groupDescs.size(); i++) {
						// Expanding every group fires onGroupExpand, so expandedCount ends up
						// equal to the number of groups.
						listView.expandGroup(i);
					}
					listView.setFocusableInTouchMode(true);
					adapter.notifyDataSetChanged();
				}
			}
		};
		Requester.createProxyRequester(MatchManager.class, listener).getSelectMatchPage("");
	}
}
