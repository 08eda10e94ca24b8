/*
 * Shows a paged list of recommendations for one of two tabs chosen by tabType, and opens an
 * expert's recommendation screen when a row is tapped. Pull-down refresh, load-more and tab
 * switches each set page and then call requestHotRecommends, which sends userToken, page and
 * tabType through an ExpertManager proxy. The response callback feeds appendHotRecommends, which
 * replaces or extends the shared hotRecommends list behind the adapter. Every callback path calls
 * the refresh and load-more listeners created in initTitle, so those must exist before any
 * response arrives.
 */
package com.solnotix.community.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.HotRecommendAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.HotRecommendV2;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;
import com.solnotix.community.view.YPanListView.DownRefreshListener;
import com.solnotix.community.view.YPanListView.UpLoadDataListener;

import java.util.ArrayList;

/**
 * 所有首页推荐列表
 */
public class AllHotRecommendActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Page number sent with each request: 1 makes the response rebuild the list from scratch, and
	 * any larger value appends to it.
	 */
	private int page = 1;// 页面
	private ArrayList<HotRecommendV2> hotRecommends;
	private HotRecommendAdapter adapter;
	/**
	 * Read once from the application user in initListeners and not re-read afterwards; it stays
	 * empty when getHWUser returns null.
	 */
	private String userToken = "";
	/**
	 * Also passed as the mode to ExpertRecommendActivity on item click, so the opened screen
	 * follows the current tab.
	 */
	private String tabType = "1"; // tab类型 1.竞彩推荐 2.亚盘推荐
	private YPanListView listView;
	private DownRefreshListener downRefreshListener;
	private UpLoadDataListener upLoadListener;

	@Override
	protected void initViews() {
		setLoadingPending(); // 设置页面转圈圈
		setContentView(R.layout.all_hotrecommend_activity);
		showTitleTabs(true, "竞彩推荐", "亚盘推荐", true);
	}

	@Override
	protected void initData() {
		hotRecommends = new ArrayList<HotRecommendV2>();
		listView = (YPanListView) findViewById(R.id.lv_all_hotrecommend);
		listView.setEmptyView(findViewById(R.id.empty_hot_view));
	}

	@Override
	protected void initListeners() {
		HWUser user = YPanApplication.getInstance().getHWUser();
		if (user != null) {
			userToken = user.getUserToken();
		}
		// The first load uses the defaults, page 1 and tabType "1".
		requestHotRecommends();
	}

	@Override
	protected void initTitle() {
		downRefreshListener = new DownRefreshListener() {

			@Override
			public void onDownRefresh() {
				// Resetting page first makes appendHotRecommends clear the old rows instead of
				// appending the refreshed ones after them.
				page = 1;
				requestHotRecommends();
			}
		};
		listView.setOnDownRefreshListener(downRefreshListener);
		upLoadListener = new UpLoadDataListener() {

			@Override
			public void loadMore() {
				// Page is advanced before the request, so the reply is appended after the rows
				// already shown.
				page++;
				requestHotRecommends();
			}
		};
		listView.setOnUpLoadDataListener(upLoadListener);
		adapter = new HotRecommendAdapter(mContext, hotRecommends,
				R.layout.home_hot_rec_include);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	/**
	 * 请求首页推荐信息
	 */
	private void requestHotRecommends() {
		// Each call builds a new proxy with its own listener. The callbacks read the page field
		// when the reply arrives, not the value it had when the request was sent.
		ExpertManager expertRequester = Requester.createProxyRequester(ExpertManager.class, // 接口
				new RequestListener()
		{
			@Override
			public void handlerSuccess(Object response) {
				handleResult((TList<HotRecommendV2>) response);
				
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showErrorToast(mContext, errorCode);
				// On any failure both listeners complete with true, whichever gesture started the
				// request.
				downRefreshListener.onComplete(true);
				upLoadListener.onComplete(true);
				hideLoadingAnim(); // 取消加载等待页面
			}

			public void handleResult(TList<HotRecommendV2> hotRecommend) {
				if (hotRecommend != null) {
					// Rows are used only when errCode is 0 and value is non-null. Any other reply
					// shows errString, or a generic message when that is null, and completes both
					// listeners with true.
					if (hotRecommend.getErrCode() == 0
							&& hotRecommend.getValue() != null) {
						appendHotRecommends(hotRecommend.getValue());
					} else {

						if (hotRecommend.getErrString() != null) {
							ToastUtil.showToast(mContext, hotRecommend.getErrString());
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

				// Reached on both the null and the non-null reply paths, so the loading view set
				// by setLoadingPending is dismissed after the first reply.
				hideLoadingAnim(); // 取消加载等待页面
			}
		});
		
		expertRequester.getAllHotRecommendV3(userToken, page, tabType); // 调用此接口获取数据，Listener会被回调
	}

	private void appendHotRecommends(
			ArrayList<HotRecommendV2> mHotRecommends) {
		// On page 1 the list is cleared first, so a refresh or tab switch replaces the rows, while
		// later pages append.
		if (page == 1) {
			hotRecommends.clear();
		}
		hotRecommends.addAll(mHotRecommends);
		adapter.notifyDataSetChanged();
		if (page == 1) {
			downRefreshListener.onComplete(true);
		}
		
		// A page with fewer than 20 rows passes true to the load-more listener and a full page
		// passes false. For example, 20 rows on page 2 gives false, while 7 rows on page 3 gives
		// true.
		if (mHotRecommends.size() < 20) {
			upLoadListener.onComplete(true);
		} else {
			upLoadListener.onComplete(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_left_title_tab:
			tabType = "1";
			switchTab(tabType);
			break;
		case R.id.tv_right_title_tab:
			tabType = "2";
			switchTab(tabType);
			break;
		}
	}

	private void switchTab(String tabType) {
		// Resets page and scrolls to the top before requesting, so the new tab's first page
		// replaces the previous tab's rows.
		page = 1;
		updateTabSelection();
		listView.setSelection(0);
		requestHotRecommends();
	}

	private void updateTabSelection() {
		if (tabType == "1") {
			selectLeftTab();
		} else {
			selectRightTab();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one, so position 1 maps to index 0. The expert ID string
		// goes through Integer.valueOf, which throws NumberFormatException on non-numeric text.
		HotRecommendV2 hotRecommend = hotRecommends.get(position - 1);
		ExpertRecommendActivity.launchWithMode(mContext,
				Integer.valueOf(hotRecommend.getExpertID()), tabType);
	}
}
