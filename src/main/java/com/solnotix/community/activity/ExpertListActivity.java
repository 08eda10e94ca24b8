/*
 * Lists experts for two modes chosen by the title tabs, and narrows the list with a filter dialog
 * whose choices are merged into one flag value. Each request sends the user token, page,
 * filterFlags and the mode through an ExpertManager proxy. The callback passes rows to
 * appendItems, which rebuilds or extends the items list behind the adapter. Tab switches reset
 * page, set the flags back to 32 and clear the chosen filter ids, whereas the dialog replaces the
 * ids and flags and calls beginRefresh on the list. Tapping a row opens ExpertRecommendActivity
 * with the expert ID and the current mode.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.ExpertListAdapter2;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.FilterDialog;
import com.solnotix.community.view.YPanListView;
import com.solnotix.community.view.YPanListView.DownRefreshListener;
import com.solnotix.community.view.YPanListView.UpLoadDataListener;

import java.util.ArrayList;

/**
 * 专家列表
 */
public class ExpertListActivity extends BaseActivity {

	private ArrayList<ExpertListItem> items;
	private int page = 1;
	private String tabType = "1";
	private ExpertListAdapter2 adapter;
	private YPanListView listView;
	private DownRefreshListener downRefreshListener;
	private UpLoadDataListener upLoadListener;
	/**
	 * Filter bits sent with every request. The value starts at 32 and is set back to 32 on each
	 * tab click.
	 */
	private int filterFlags = 32;
	/**
	 * Ids last reported by the filter dialog, handed to every new FilterDialog. It is null until
	 * the dialog first reports a change.
	 */
	private ArrayList<Integer> filterIds;

	@Override
	protected void initViews() {
		setLoadingPending(); // 设置页面转圈圈
		setContentView(R.layout.expert_list_activity);
		showTitleTabs(true, "竞彩大咖", "亚盘大咖", true);
		rightIcon.setImageResource(R.drawable.icon_filter);
	}

	@Override
	protected void initData() {
		items = new ArrayList<ExpertListItem>();
		listView = (YPanListView) findViewById(R.id.lv_expertlist);
		listView.setEmptyView(findViewById(R.id.empty_exp_view));
	}

	@Override
	protected void initListeners() {
		// The first request uses the defaults, page 1 and tabType "1".
		requestExpertList(tabType);
	}

	@Override
	protected void initTitle() {
		downRefreshListener = new DownRefreshListener() {

			@Override
			public void onDownRefresh() {
				// Resetting page makes appendItems clear the list before the refreshed rows are
				// added.
				page = 1;
				requestExpertList(tabType);
			}
		};
		upLoadListener = new UpLoadDataListener() {

			@Override
			public void loadMore() {
				// Page advances before the request, so the reply is appended to the rows already
				// shown.
				page++;
				requestExpertList(tabType);
			}
		};
		listView.setOnDownRefreshListener(downRefreshListener);
		listView.setOnUpLoadDataListener(upLoadListener);

		if (adapter == null) {
			adapter = new ExpertListAdapter2(mContext, items);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						ExpertRecommendActivity.class);
				// Position minus one indexes items, so position 1 is the first expert. The mode
				// extra is the tabType string in effect when the row is tapped.
				intent.putExtra("expertID",
						items.get(position - 1).getItemID());
				intent.putExtra("mode", tabType);
				startActivity(intent);
			}
		});
	}

	/**
	 * 专家列表
	 */

	private void requestExpertList(String type) {
		ExpertManager expertRequester = Requester.createProxyRequester(
				ExpertManager.class,
				new RequestListener() {
					@Override
					public void handlerSuccess(Object response) {
						handleResult((TList<ExpertListItem>) response);
					}

					@Override
					public void handlerError(int errorCode) {
						// On failure both listeners complete with true, whichever gesture started
						// the request.
						ToastUtil.showErrorToast(mContext, errorCode);
						upLoadListener.onComplete(true);
						downRefreshListener.onComplete(true);
						hideLoadingAnim(); // 取消加载等待页面
					}

					public void handleResult(
							TList<ExpertListItem> expertList) {
						if (expertList != null) {
							// When errCode is 0 but value is null, nothing is appended and no
							// completion call is made here. A non-zero errCode shows errString or
							// a generic message, then completes both listeners with true.
							if (expertList.getErrCode() == 0) {
								if (expertList.getValue() != null) {
									appendItems(expertList.getValue());
								}
							} else {
								if (expertList.getErrString() != null) {
									ToastUtil.showToast(
											mContext,
											expertList.getErrString());
								} else {
									ToastUtil.showToast(mContext, "网络返回数据错误");
								}
								upLoadListener.onComplete(true);
								downRefreshListener.onComplete(true);
							}
						} else {
							ToastUtil.showToast(mContext, "网络返回数据错误");
							upLoadListener.onComplete(true);
							downRefreshListener.onComplete(true);
						}

						hideLoadingAnim(); // 取消加载等待页面
					}
				});
		// filterFlags and type are read when the request is sent, so a filter change or tab switch
		// affects the next request.
		expertRequester.getExpertListV2(getUserToken(), page,
				filterFlags, type);
	}

	protected void appendItems(ArrayList<ExpertListItem> value) {
		if (page == 1) {
			items.clear();
		}
		items.addAll(value);
		adapter.notifyDataSetChanged();
		if (page == 1) {
			listView.completeRefresh(true);

		}
		// Fewer than 20 rows passes true to completeLoadMore, and 20 or more passes false. For
		// example, a reply of 20 rows gives false, while 3 rows gives true.
		if (value.size() < 20) {
			listView.completeLoadMore(true);


		} else {
			listView.completeLoadMore(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_left_title_tab:
			tabType = "1";
			// A tab click drops any filter: the flags return to 32, and the stored id list is
			// cleared in place rather than replaced.
			filterFlags = 32;
			if (filterIds != null) {
				filterIds.clear();
			}
			switchMode(tabType);
			break;
		case R.id.tv_right_title_tab:
			tabType = "2";
			filterFlags = 32;
			if (filterIds != null) {
				filterIds.clear();
			}
			switchMode(tabType);
			break;
		case R.id.title_bar_right_iv:
			FilterDialog filterDialog = new FilterDialog(mContext, filterIds,
					R.style.MySelectPhotoDialogStyleBottom,
					new FilterDialog.FilterDialogListener() {

						@Override
						public void onFilterChanged(ArrayList<Integer> filterIds) {
							ExpertListActivity.this.filterIds = filterIds;
							// 将选中的筛选项按位合并
							int flags = 0;
							// Each id is OR-ed in. For example, ids [4, 8] give 12 and [4, 4]
							// still give 4, while an empty selection gives 0, not the default 32.
							for (int i = 0; i < filterIds.size(); i++) {
								flags |= filterIds.get(i);
							}
							ExpertListActivity.this.filterFlags = flags;
							// The new flags and ids are stored before beginRefresh, so any request
							// it leads to carries them. Page is not reset here.
							listView.beginRefresh();
						}
					});
			filterDialog.show();
			break;
		}
	}

	/**
	 * Highlights the tab and scrolls to the top, then resets page to 1 before requesting, so
	 * appendItems clears the previous mode's rows.
	 */
	private void switchMode(String type) {
		updateTabSelection();
		listView.setSelection(0);
		page = 1;
		requestExpertList(type);
	}

	private void updateTabSelection() {
		if (tabType == "1") {
			selectLeftTab();
		} else {
			selectRightTab();
		}
	}
}
