/*
 * Shows the user's saved orders as a paged list through MySaveMatchAdapter, where a pull-down
 * reloads page 1 and scrolling up asks for the next page. loadData sends the page to
 * getMySaveMatch, and its callbacks hand good data to showData. isRefresh, set by whichever
 * gesture started the load, decides whether the adapter's items are replaced or added to. After
 * every response the list view's enabled gesture listeners are completed with false, and a failed
 * load-more moves pageIndex back one page.
 */
package com.solnotix.community.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.MySaveMatchAdapter;
import com.solnotix.community.network.bean.MySaveMatch;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;
import com.solnotix.community.view.YPanListView.DownRefreshListener;
import com.solnotix.community.view.YPanListView.UpLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的存单
 */
public class MySaveMatchActivity extends BaseActivity {

	private final static String TAG = MySaveMatchActivity.class.getSimpleName();

	private YPanListView listView;
	private MySaveMatchAdapter adapter;
	private int pageIndex = 1;
	private List<MySaveMatch> saveMatchList = new ArrayList<MySaveMatch>();
	/**
	 * Starts true so the first load, from initListeners, replaces the items; pull-down sets it
	 * true and load-more sets it false.
	 */
	private boolean isRefresh = true;

	/**
	 * Opens this screen from any context with a plain explicit intent.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, MySaveMatchActivity.class));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_my_save_match);
		initTitleBarSimple(true, "我的存单", false);
	}

	@Override
	protected void initData() {
		listView = (YPanListView) findViewById(R.id.list_view);
		listView.setEmptyView(findViewById(R.id.exp_empty_view));
	}

	@Override
	protected void initListeners() {
		loadData(pageIndex);
	}

	@Override
	protected void initTitle() {
		adapter = new MySaveMatchAdapter(mContext, saveMatchList);
		listView.setOnDownRefreshListener(new DownRefreshListener() {
			@Override
			public void onDownRefresh() {
				isRefresh = true;
				pageIndex = 1;
				loadData(pageIndex);
			}
		});

		listView.setOnUpLoadDataListener(new UpLoadDataListener() {
			@Override
			public void loadMore() {
				LogUtil.d("TAG", "上拉加载");
				isRefresh = false;
				// The page is raised before the request; handlerError lowers it again if the
				// request fails.
				pageIndex++;
				loadData(pageIndex);
			}
		});

		// Row taps are received but do nothing.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});

		listView.setAdapter(adapter);
	}

	private void loadData(int page) {
		RequestListener listener = new RequestListener() {
			@Override
			public void handlerSuccess(Object result) {
				TList<MySaveMatch> list = (TList<MySaveMatch>) result;
				handleList(list);
			}

			public void handleList(TList<MySaveMatch> list) {
				if (list != null) {
					// Only errCode is checked before the value is passed to showData; a non-zero
					// code shows the server's error text.
					if (list.getErrCode() == 0) {
						showData(list.getValue());
					} else {
						ToastUtil.show(mContext, list.getErrString());
					}
				} else {
					ToastUtil.show(mContext, "网络返回数据错误");
				}
				// Only listeners the list view reports as enabled are completed, each with false;
				// this screen has no 20-item last-page check.
				if (listView.isDownRefreshEnabled()) {
					listView.getOnDownRefreshListener().onComplete(false);
				}
				if (listView.isLoadMoreEnabled()) {
					listView.getOnUpLoadDataListener().onComplete(false);
				}
			}

			@Override
			public void handlerError(int resultCode) {
				ToastUtil.show(mContext, resultCode);
				// Rolls back a failed load-more so the next attempt asks for the same page: a
				// failed page 3 leaves pageIndex at 2, and the next load-more asks for 3 again.
				// Page 1 never goes below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if (listView.isDownRefreshEnabled()) {
					listView.getOnDownRefreshListener().onComplete(false);
				}
				if (listView.isLoadMoreEnabled()) {
					listView.getOnUpLoadDataListener().onComplete(false);
				}
			}
		};
		PersonalCenterManager manager = Requester.createProxyRequester(PersonalCenterManager.class, listener);
		manager.getMySaveMatch(getUserToken(), page);
	}

	private void showData(List<MySaveMatch> items) {
		LogUtil.d("TAG", "SET DATA isRefresh:" + isRefresh);
		// A pull-down replaces the whole list, while a load-more appends, for example 10 new items
		// after the 10 already shown.
		if (isRefresh) {
			adapter.replaceItems(items);
		} else {
			adapter.addItems(items);
		}
	}
}
