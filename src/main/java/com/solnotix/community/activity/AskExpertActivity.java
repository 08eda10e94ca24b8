/*
 * Lists experts in two tabs, all experts or followed experts, and opens a question screen for the
 * tapped expert. Pull-down refresh, load-more and tab switches set page and tabType, and
 * requestExpertList then sends them with the current user token through an ExpertManager proxy.
 * Its callback passes rows to appendItems, which rebuilds or extends the items list shared with
 * the adapter and tells the list view whether more pages remain. The followed tab is only entered
 * with a non-empty token; an empty token starts the login screen instead.
 */
package com.solnotix.community.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.ExpertListAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;
import com.solnotix.community.view.YPanListView.DownRefreshListener;
import com.solnotix.community.view.YPanListView.UpLoadDataListener;

import java.util.ArrayList;

public class AskExpertActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private YPanListView listView;
	private int page = 1;	//页面
	private ArrayList<ExpertListItem> items;
	private ExpertListAdapter adapter;
	private DownRefreshListener downRefreshListener;
	private UpLoadDataListener upLoadListener;
	/**
	 * 1 for the all-experts tab and 2 for followed experts, sent unchanged with each request.
	 */
	private int tabType = 1;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_ask_expert);
		showTitleTabs(true, "全部专家", "关注的专家", false);
		setLoadingPending();
	}

	@Override
	protected void initData() {
		items = new ArrayList<ExpertListItem>();
		listView = (YPanListView) findViewById(R.id.lv_expertlist);
		listView.setEmptyView(findViewById(R.id.empty_exp_view));
	}

	@Override
	protected void initListeners() {
		requestExpertList();
	}

	@Override
	protected void initTitle() {
		listView.setOnItemClickListener(this);

		downRefreshListener = new DownRefreshListener() {

			@Override
			public void onDownRefresh() {
				// Resetting page makes appendItems clear the list before the refreshed rows are
				// added.
				page = 1;
				requestExpertList();
			}
		};
		upLoadListener = new UpLoadDataListener() {

			@Override
			public void loadMore() {
				// Page is advanced before the request, so the reply is appended to the current
				// rows.
				page++;
				requestExpertList();
			}
		};
		listView.setOnDownRefreshListener(downRefreshListener);
		listView.setOnUpLoadDataListener(upLoadListener);

		// The adapter is created once and bound to items, so later changes to items appear after
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new ExpertListAdapter(mContext, items);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 请求专家列表
	 */

	private void requestExpertList() {
		ExpertManager expertRequester = Requester.createProxyRequester(
				ExpertManager.class,
				new RequestListener() {
					@Override
					public void handlerSuccess(Object response) {
						handleResult((TList<ExpertListItem>) response);
						
					}

					@Override
					public void handlerError(int errorCode) {
						ToastUtil.showErrorToast(mContext, errorCode);
						// On failure both listeners complete with true, whichever gesture started
						// the request.
						upLoadListener.onComplete(true);
						downRefreshListener.onComplete(true);
						hideLoadingAnim(); // 取消加载等待页面
					}

					public void handleResult(
							TList<ExpertListItem> expertList) {
						if (expertList != null) {
							// When errCode is 0 but value is null, nothing is appended and no
							// completion call is made. A non-zero errCode shows errString, or a
							// generic message when that is null, and completes both listeners with
							// true.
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
		// The token is fetched through getUserToken on every request, so a login made after the
		// screen opened applies to the next request.
		expertRequester.getAskExpertList(getUserToken(), page,
				tabType);
	}

	protected void appendItems(ArrayList<ExpertListItem> value) {
		if (page == 1) {
			items.clear();
		}
		items.addAll(value);
		adapter.notifyDataSetChanged();
		// On success, completion goes through the list view's completeRefresh and completeLoadMore
		// rather than the listener objects used on the error paths.
		if (page == 1) {
			listView.completeRefresh(true);

		}
		// Fewer than 20 rows passes true to completeLoadMore, and 20 or more passes false. For
		// example, 20 rows on page 1 gives false, while 5 rows on page 2 gives true.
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
			tabType = 1;
			reloadExpertTab();
			break;
		case R.id.tv_right_title_tab:
			String userToken = getUserToken();
			// An empty token opens the login screen and leaves tabType and the highlighted tab
			// unchanged.
			if ("".equals(userToken)) {
				YPanApplication.getInstance().startLoginActivity(mContext);
			} else {
				tabType = 2;
				reloadExpertTab();
			}
			break;
		}
	}

	private void reloadExpertTab() {
		// page must be reset before requestExpertList sends the request, which reads it.
		page = 1;
		updateTabSelection();
		requestExpertList();
		listView.setSelection(0);
	}

	private void updateTabSelection() {
		if (tabType == 1) {
			selectLeftTab();
		} else {
			selectRightTab();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 maps to items index 0, and the numeric item ID is turned into a string for
		// WenPanActivity.start.
		ExpertListItem item = items.get(position - 1);
		WenPanActivity.start(mContext, item.getItemID()+"",item.getName(),item.getImgUrl());
	}

}
