/*
 * Shows the recharge methods the server offers in a pull-to-refresh list and opens the payment
 * screen that matches the tapped one. initData reads the money extra and calls setupRechargeList,
 * which wires the refresh listener, the footer and the adapter. Each refresh clears
 * rechargeControls and calls requestRechargeControls, whose callback appends the returned controls
 * and ends the refresh. onResume starts a refresh on every return to the screen. The adapter, the
 * item click handler and the refresh path all share rechargeControls, whose order decides which
 * row maps to which control.
 */
package com.solnotix.community.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.usercenter.BuyCaiDouActivity;
import com.solnotix.community.adapter.CommonListAdapter;
import com.solnotix.community.adapter.CommonViewHolder;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.RechargeControl;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectRechargeWayActivity
 * @Description: 选择充值方式Activity
 */
public class SelectRechargeWayActivity extends BaseActivity {
	private YPanListView listView;
	private YPanListView.DownRefreshListener onRefreshListener;
	/**
	 * Backs the adapter directly, so adding to or clearing it followed by notifyDataSetChanged
	 * updates the rows.
	 */
	private ArrayList<RechargeControl> rechargeControls;
	private RechargeWayAdapter adapter;
	/**
	 * Amount passed in by the caller under "money"; null if the extra is absent, and forwarded
	 * unchanged to the next screen.
	 */
	private String money = "";
	private HWUser user;

	@Override
	protected void onResume() {
		super.onResume();
		listView.beginRefresh();
	}

	/**
	 * 布局View
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.select_recharge_way_layout);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initData() {
		listView = (YPanListView) findViewById(R.id.listview);
		money = getIntent().getStringExtra("money");
		setupRechargeList();
	}

	private void setupRechargeList() {
		initTitleBarRight(true, getResources().getString(R.string.recharge_way), true, true);
		// The listener reads rechargeControls when it fires, not when it is created, so the
		// assignment below must happen before the first refresh.
		onRefreshListener = new YPanListView.DownRefreshListener() {
			@Override
			public void onDownRefresh() {
				// Clearing before the request keeps a refresh from appending duplicates after the
				// old rows.
				rechargeControls.clear();
				requestRechargeControls();
			}
		};
		rechargeControls = new ArrayList<>();
		listView.setOnDownRefreshListener(onRefreshListener);
		View footerLayout = LayoutInflater.from(this).inflate(R.layout.caidou_rechage_shuoming, null);
		listView.addFooterView(footerLayout);
		adapter = new RechargeWayAdapter(mContext, rechargeControls, R.layout.recharge_way_item);
		listView.setAdapter(adapter);
		listView.beginRefresh();

	}

	protected void requestRechargeControls() {
		// The proxy calls handlerSuccess with the parsed response or handlerError with a code;
		// both paths end the pull-to-refresh.
		PersonalCenterManager manager = Requester.createProxyRequester(PersonalCenterManager.class, new RequestListener() {
			@Override
			public void handlerSuccess(Object obj) {
				TList<RechargeControl> rechargeControlTList = (TList<RechargeControl>) obj;
				onControlsLoaded(rechargeControlTList);
			}

			@Override
			public void handlerError(int errCode) {
				listView.getOnDownRefreshListener().onComplete(true);
			}

			public void onControlsLoaded(TList<RechargeControl> TList) {

				// Rows are added only when the response exists, has a value list and has errCode
				// 0. Otherwise the list stays as cleared, but the refresh still completes.
				if (TList != null && TList.getValue() != null && TList.getErrCode() == 0) {
					rechargeControls.addAll(TList.getValue());
					adapter.notifyDataSetChanged();
				}
				// 下拉刷新完成
				listView.getOnDownRefreshListener().onComplete(true);

			}
		});
		// The token comes from the application's current user. The version name comes from the
		// package manager and falls back to an empty string if the package lookup fails.
		String userToken = YPanApplication.getInstance().getHWUser().getUserToken();
		// 获取当前应用的版本名
		String version = "";
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
			int code = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		manager.getRechargeControl(userToken, "android", "" + version);

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initTitle() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Login is checked on each tap; with no user nothing opens.
				user = YPanApplication.getInstance().checkLoginForResult(mContext);
				if (user != null) {
					// Positions are treated as one-based: position n reads control n-1. Example:
					// with three controls, position 3 opens the third and position 4 fails the
					// check and does nothing.
					if (position <= rechargeControls.size()) {
						// Mode "cash" opens the cash exchange with par. Any other mode opens
						// BuyCaiDouActivity: "wxClient" as payType 0, "unClient" as 1,
						// "alipayClient" as 2. Any other mode starts it with no payType extra. Both
						// get the amount chosen on the bean exchange page (money), if any.
						if ("cash".equals(rechargeControls.get(position - 1).getMode())) {
							Intent intent = new Intent(mContext, CashExchangeActivity.class);
							intent.putExtra("cash", rechargeControls.get(position - 1).getPar());
							intent.putExtra("money", money);
							startActivity(intent);
						} else {
							Intent intent = new Intent(SelectRechargeWayActivity.this, BuyCaiDouActivity.class);
							if (rechargeControls.get(position - 1).getMode().equals("wxClient")) {
								intent.putExtra("payType", 0);
							}
							if (rechargeControls.get(position - 1).getMode().equals("unClient")) {
								intent.putExtra("payType", 1);

							}
							if (rechargeControls.get(position - 1).getMode().equals("alipayClient")) {
								intent.putExtra("payType", 2);
							}
							intent.putExtra("money", money);
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	/**
	 * 用于充值方式展示的adapter
	 */
	class RechargeWayAdapter extends CommonListAdapter<RechargeControl> {

		public RechargeWayAdapter(Context context, List<RechargeControl> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(CommonViewHolder helper, RechargeControl item, int position) {
			ImageView ivPhoto = (ImageView) helper.getView(R.id.bank_icon);
			TextView topView = (TextView) helper.getView(R.id.top_tv);
			TextView moneyView = (TextView) helper.getView(R.id.tv_money_go);
			ImageLoader2.loadImage(context, item.getImgUrl(), R.drawable.ic_launcher, ivPhoto);
			topView.setText(item.getRechargeDes());
			if (position == 3) {
				moneyView.setText("余额:" + item.getPar() + "元");
			} else {
				moneyView.setText("");
			}
		}
	}
}
