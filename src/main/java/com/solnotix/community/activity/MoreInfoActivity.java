/*
 * Shows a sectioned list fetched in one request. The darkHorse, expert, recommend and timely lists
 * are flattened into a single items list, and each non-empty list is preceded by a type "0" header
 * entry built in initViews. The first load starts in initListeners, and pull-down refresh reloads
 * the list after clearing it. A pull within five seconds of the list's last refresh time is
 * ignored. Tapping an item opens a screen chosen by its type.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.adapter.MoreInfoAdapter;
import com.solnotix.community.network.bean.MoreInfo;
import com.solnotix.community.network.bean.MoreInfoDetail;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.util.DateParser;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;

/**
 * @ClassName: MoreInfoActivity
 * @Description: 更多信息
 */
public class MoreInfoActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	private YPanListView listView;
	private YPanListView.DownRefreshListener refreshListener;

	private MoreInfoAdapter adapter;
	private ArrayList<MoreInfoDetail> items;
	/**
	 * Holds four header entries reused on every bind; their indexes follow the section order in
	 * bindMoreInfo.
	 */
	private ArrayList<MoreInfoDetail> sectionHeaders;
	private String[] sectionTitles = new String[]{"赢盘爆冷", "专家预报", "推荐分析", "即时资讯"};
	private MoreInfoDetail moreinfoDetail;

	/**
	 * True only during a pull-down reload; it tells onInfoResult to clear items before binding and
	 * to close the refresh header afterwards.
	 */
	private boolean refreshing = false;

	@Override
	protected void initViews() {
		setLoadingPending();
		setContentView(R.layout.moreinfo_activity);
		initTitleBarRight(true, "赢盘预报", false, false);

		items = new ArrayList<MoreInfoDetail>();
		sectionHeaders = new ArrayList<MoreInfoDetail>();
		for (int i = 0; i < 4; i++) {
			moreinfoDetail = new MoreInfoDetail();
			moreinfoDetail.setType("0");
			moreinfoDetail.setDes(sectionTitles[i]);
			sectionHeaders.add(moreinfoDetail);
		}
	}

	@Override
	protected void initData() {
		listView = (YPanListView) findViewById(R.id.lv_moreinfolist);
	}

	@Override
	protected void initListeners() {
		loadMoreInfo();
	}

	@Override
	protected void initTitle() {
		refreshListener = new YPanListView.DownRefreshListener() {
			@Override
			public void onDownRefresh() {
				// Compares the list's last refresh time with now: a refresh 3 seconds ago closes
				// the header without a request, one 6 seconds ago reloads.
				long current = System.currentTimeMillis();
				String lastTime = listView.getTime();
				long last = DateParser.getInstance().parseMillis(lastTime);

				LogUtil.info("MoreInfoActivity", "________________" + (current - last));

				if (current - last > 5 * 1000) {
					refreshing = true;
					loadMoreInfo();
				} else {
					refreshListener.onComplete(true);
				}
			}
		};

		listView.setOnItemClickListener(this);
		listView.setOnDownRefreshListener(refreshListener);
		// The adapter keeps this same items list, so later binds need only notifyDataSetChanged.
		adapter = new MoreInfoAdapter(MoreInfoActivity.this, items);
		listView.setAdapter(adapter);
	}

	private void loadMoreInfo() {
		Requester.createProxyRequester(ExpertManager.class, new RequestListener() {
			@Override
			public void handlerSuccess(Object result) {
				onInfoResult((MoreInfo) result);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showErrorToast(mContext, errorCode);
				refreshListener.onComplete(true);
				hideLoadingAnim();
			}

			public void onInfoResult(MoreInfo result) {
				if (result != null) {
					if (result.getErrCode() == 0) {
						// A pull-down reload replaces the list, while the first load appends to
						// the empty list.
						if (refreshing) {
							if (items != null) {
								items.clear();
							}
						}
						bindMoreInfo(result);
						adapter.notifyDataSetChanged();
						if (refreshing) {
							refreshListener.onComplete(true);
							refreshing = false;
						}
					} else {
						if (result.getErrString() != null) {
							ToastUtil.showToast(mContext, result.getErrString());
						} else {
							ToastUtil.showErrorToast(mContext, "网络返回数据错误");
						}
						refreshListener.onComplete(true);
					}
				}
				hideLoadingAnim();
			}

		}).getMoreInfo(getUserToken());
	}

	/**
	 * Sections are appended in a fixed order, and a header is added only for a non-empty list, so
	 * an empty or null section leaves nothing behind.
	 */
	public void bindMoreInfo(MoreInfo data) {
		if (data.getDarkHorse() != null) {
			if (data.getDarkHorse().size() > 0) {
				items.add(sectionHeaders.get(0));
			}
			items.addAll(data.getDarkHorse());
		}
		if (data.getExpert() != null) {
			if (data.getExpert().size() > 0) {
				items.add(sectionHeaders.get(1));
			}
			items.addAll(data.getExpert());
		}
		if (data.getRecommend() != null) {
			if (data.getRecommend().size() > 0) {
				items.add(sectionHeaders.get(2));
			}
			items.addAll(data.getRecommend());
		}
		if (data.getTimely() != null) {
			if (data.getTimely().size() > 0) {
				items.add(sectionHeaders.get(3));
			}
			items.addAll(data.getTimely());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("----------------------" + position);

		// Subtracts one because list position 0 is not an item here, so position 1 maps to
		// items[0].
		MoreInfoDetail itemData = items.get(position - 1);

		Intent intent = null;
		String webUrl = null;
		// Types "1" and "3" open the live score screen on tab 6, "2" opens the expert page and "4"
		// opens the web page; header entries of type "0" match no case and do nothing.
		switch (itemData.getType()) {
			case "1":
				com.solnotix.community.activity.LiveScoreActivity.start(mContext, itemData.getMatchFlag(), 6);
				break;
			case "2":
				intent = new Intent(mContext, ExpertRecommendActivity.class);
				intent.putExtra("expertID", itemData.getInfoID());
				mContext.startActivity(intent);
				break;
			case "3":
				com.solnotix.community.activity.LiveScoreActivity.start(mContext, itemData.getMatchFlag(), 6);
				break;
			case "4":
				webUrl = itemData.getTimelyWebUrl();
				GeneralWebView.startWebView(mContext, webUrl, "赢盘时机");
				break;
		}
	}

}
