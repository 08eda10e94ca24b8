/*
 * Shows hot recommendations in an expandable list of three groups: today, tomorrow and the day
 * after. A request is made in initListeners and on each pull-down refresh. A good response
 * replaces the adapter's group list and its children map (keyed by each group's description), then
 * opens the first group. Every response path, success or error, ends the pull-down refresh so the
 * spinner stops.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.HotRecommendAdapter2;
import com.solnotix.community.network.bean.HotRecommend;
import com.solnotix.community.network.bean.HotRecommendList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ExpertManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanExpandListView;

/**
 * 热门推荐
 */
public class HotRecommendActivity extends BaseActivity {

	private YPanExpandListView expandListView;
	private HotRecommendAdapter2 expandAdapter;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_hot_recommend);
		initTitleBarRight(true, "热门推荐", true, false);
		// rightIcon comes from BaseActivity's title bar; tapping it only shows a placeholder toast
		// (see onClick).
		rightIcon.setImageResource(R.drawable.share);
	}

	@Override
	protected void initData() {
		expandListView = (YPanExpandListView) findViewById(R.id.expand_list_view);
	}

	@Override
	protected void initListeners() {
		requestHotRecommend();
	}

	@Override
	protected void initTitle() {
		expandListView
				.setOnDownRefreshListener(new YPanExpandListView.DownRefreshListener() {
					@Override
					public void onRefresh() {
						requestHotRecommend();
					}
				});

		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				// Returning false leaves the click unconsumed, so the list still expands or
				// collapses the group.
				ToastUtil.showMessage(mContext, "groupPosition:" + groupPosition);
				return false;
			}
		});
		expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				HotRecommend recommend = (HotRecommend) expandAdapter.getChild(
						groupPosition, childPosition);
				// Only purchased recommendations (hasBuy "1") open the match page; other taps do
				// nothing.
				if ("1".equals(recommend.getHasBuy())) {
					Intent intent = new Intent(mContext,
							RecommendMatchActivity.class);
					intent.putExtra("matchFlag", recommend.getMatchFlag());
					mContext.startActivity(intent);
				}
				return false;
			}
		});
		expandAdapter = new HotRecommendAdapter2(mContext,
				R.layout.layout_recommend_parent_item,
				R.layout.layout_recommend_child_item);
		expandListView.setAdapter(expandAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_bar_right_iv:
				ToastUtil.showMessage(mContext, "分享");
				break;

			default:
				break;
		}
	}

	/**
	 * 请求热门推荐
	 */
	private void requestHotRecommend() {
		Requester.createProxyRequester(ExpertManager.class,
				new RequestListener() {
					@Override
					public void handlerSuccess(Object result) {
						handleList((HotRecommendList) result);
					}

					public void handleList(HotRecommendList hotRecommendList) {
						if (hotRecommendList != null) {
							if (hotRecommendList.getErrCode() == 0) {
								bindData(hotRecommendList);
							} else {
								if (hotRecommendList.getErrString() != null)
									ToastUtil.showError(mContext, hotRecommendList.getErrString());
								else
									ToastUtil.showError(mContext, "网络返回数据错误");
							}
						} else {
							ToastUtil.showError(mContext, "网络返回数据错误");
						}
						// Runs after both the success and error branches, so the refresh header
						// always closes.
						expandListView.getOnDownRefreshListener()
								.refreshComplete(true);
					}

					@Override
					public void handlerError(int error) {
						ToastUtil.showErrorCode(mContext, error);
						expandListView.getOnDownRefreshListener()
								.refreshComplete(true);
					}
				}).getHotRecommendList(getUserToken());
	}

	/**
	 * Groups are rebuilt in a fixed order, which expandGroup(0) relies on to open today's section.
	 * Children are keyed by description text, so if two days share the same description, the later
	 * put overwrites the earlier day's list.
	 */
	protected void bindData(HotRecommendList hotRecommendList) {
		expandAdapter.getGroups().clear();
		expandAdapter.getGroups().add(hotRecommendList.getTodayDes());
		expandAdapter.getGroups().add(hotRecommendList.getTomorrowDes());
		expandAdapter.getGroups().add(
				hotRecommendList.getTheDayAfterTomorrowDes());
		expandAdapter.getChildrenMap().clear();
		expandAdapter.getChildrenMap().put(hotRecommendList.getTodayDes(),
				hotRecommendList.getToday());
		expandAdapter.getChildrenMap().put(hotRecommendList.getTomorrowDes(),
				hotRecommendList.getTomorrow());
		expandAdapter.getChildrenMap().put(
				hotRecommendList.getTheDayAfterTomorrowDes(),
				hotRecommendList.getTheDayAfterTomorrow());
		expandAdapter.notifyDataSetChanged();
		expandListView.expandGroup(0);
	}

}
