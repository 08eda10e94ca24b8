/*
 * Shows the mall list of profit plans and lets the user follow or unfollow each one.
 * requestPlanList fetches the list through a ProfitManager proxy and copies it into plans, the
 * same list the adapter draws from. The adapter reports follow taps back through onAttentionClick,
 * which sends setAttention's request and flips the item's flag locally only when the server
 * confirms. A RESULT_OK from request 10010 marks the matching plan as paid, opens
 * ProfitSchemeDialog, and makes both back paths route to TabMainActivity.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.adapter.ProfitPlanAdapter;
import com.solnotix.community.dialog.BottomSelectPhotoDialog;
import com.solnotix.community.network.bean.ProfitPlanItemOfMall;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ProfitManager;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赢利计划
 */
public class YingliJiHuaActivity extends BaseActivity implements  ProfitPlanAdapter.AttentionClickListener {

	private YPanListView listView;
	/**
	 * The adapter holds this very instance, so updates must change it in place and never reassign
	 * it.
	 */
	private List<ProfitPlanItemOfMall> plans;
	private ProfitPlanAdapter planAdapter;

	/**
	 * Set only in onActivityResult; when both this and planIndex are non-empty, the back button
	 * and back key open TabMainActivity before closing.
	 */
	private String profitId;
	private String planIndex;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_yingli_ji_hua);
		//初始化头部控件，并设置头部标题	
		initTitleBarRight(true, "盈利计划",true,true);

		otherBtnText.setText("我的计划");
		otherBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens "my plans" only when checkLogin returns true for this context.
				if (checkLogin(mContext, true)){//检查是否登录
					Intent intent = new Intent(mContext, YingliJiHuaWoDeActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

		//显示赢利计划提示
		if (!SharedPrefs.getBoolean(mContext,"hasInner")){
			BottomSelectPhotoDialog dialog=new BottomSelectPhotoDialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
			// The flag is stored before show(), so the intro dialog appears only while hasInner
			// has never been saved as true.
			SharedPrefs.putBoolean(mContext,"hasInner", true);
			dialog.show();
		}
	}

	@Override
	protected void initData() {
		listView = (YPanListView) findViewById(R.id.lv);
		// The footer is inflated with no parent; its tvShowImg link shows the same intro dialog on
		// demand, however often it is tapped.
		View viewAdd = LayoutInflater.from(this).inflate(R.layout.yljh_detail, null);
		listView.addFooterView(viewAdd);
		viewAdd.findViewById(R.id.tvShowImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BottomSelectPhotoDialog dialog=new BottomSelectPhotoDialog(mContext, R.style.MySelectPhotoDialogStyleBottom);
				dialog.show();
			}
		});
	}

	@Override
	protected void initListeners() {
		requestPlanList();
	}

	@Override
	protected void initTitle() {
		// listView must already have been assigned in initData, because the refresh listener and
		// adapter are attached to it here.
		plans = new ArrayList<>();

		YPanListView.DownRefreshListener refreshListener =
				new YPanListView.DownRefreshListener() {
					@Override
					public void onDownRefresh() {
						requestPlanList();
					}
				};
		listView.setOnDownRefreshListener(refreshListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// The user token is read once here and passed into the adapter.
		planAdapter = new ProfitPlanAdapter(mContext, plans, R.layout.plan_item_hall, getUserToken());
		listView.setAdapter(planAdapter);
		planAdapter.setAttentionClickListener(this);
	}

	/**
	 * 加载赢利计划列表
	 */
	private void requestPlanList() {
		// Both callbacks end the pull-down refresh and hide this loading state, so every outcome
		// clears the indicators.
		setLoadingPending();
		//开始请求网络数据
		RequestListener listListener = new RequestListener() {
			@Override
			public void handlerSuccess(Object request) {
				onListResult((TList<ProfitPlanItemOfMall>) request);
			}

			public void onListResult(TList<ProfitPlanItemOfMall> result) {
				// A null result or a non-zero errCode only shows a toast, so the rows already
				// shown stay as they were.
				if (result != null) {
					if (result.getErrCode() == 0) {//请求成功
						setPlans(result.getValue());
					} else {//提示错误信息
						ToastUtil.showToast(mContext, result.getErrString());
					}
				} else {//返回数据错误
					ToastUtil.showToast(mContext, "网络返回数据错误");
				}

				//结束下拉刷新
				listView.completeRefresh(true);
				hideLoadingAnim();
			}

			@Override
			public void handlerError(int errorType) {
				ToastUtil.showToast(mContext, errorType);
				listView.completeRefresh(true);
				hideLoadingAnim();
			}
		};

		Requester.createProxyRequester(ProfitManager.class, listListener).
				getProfitPlanItemOfMallLst(getUserToken());
	}

	/**
	 * 刷新列表数据
	 */
	protected void setPlans(List<ProfitPlanItemOfMall> plans) {
		// Clearing and refilling the same list keeps the adapter's reference valid; the new rows
		// fully replace the old ones.
		this.plans.clear();
		this.plans.addAll(plans);
		planAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAttentionClick(int position) {
		ProfitPlanItemOfMall planItemOfMall = plans.get(position);
		// A hasAttention of "1" is treated as already followed, so the tap cancels; any other
		// value sends a follow request.
		setAttention(position, planItemOfMall, planItemOfMall.getHasAttention().equals("1"));

	}

	/**
	 * The local hasAttention flag is flipped only after errCode 0; on an error or a null result it
	 * keeps its old value. Every branch calls notifyDataSetChanged so the row redraws its real
	 * state.
	 */
	public void setAttention(int position, final ProfitPlanItemOfMall planItemOfMall, final boolean isAttention) {
		RequestListener listListener = new RequestListener() {
			@Override
			public void handlerSuccess(Object request) {
				onResult((TResultSet) request);
			}

			public void onResult(TResultSet result) {
				if (result != null) {
					if (result.getErrCode() == 0) {
						if (isAttention) {
							planItemOfMall.setHasAttention("0");
						} else {
							planItemOfMall.setHasAttention("1");
						}
					} else {
						ToastUtil.showToast(mContext, result.getErrString());
					}
				} else {
					ToastUtil.showToast(mContext, "网络返回数据错误");
				}

				planAdapter.notifyDataSetChanged();
			}

			@Override
			public void handlerError(int errorType) {
				ToastUtil.showToast(mContext, errorType);
				planAdapter.notifyDataSetChanged();
			}
		};

		ProfitManager manager = Requester.createProxyRequester(ProfitManager.class, listListener);
		if (isAttention) {
			manager.cancelAttProfit(getUserToken(), planItemOfMall.getProfitPlanID());
		} else {
			manager.attProfit(getUserToken(), planItemOfMall.getProfitPlanID());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; for request 10010 the data intent must carry
		// profitid and index extras.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10010) {
				profitId = data.getStringExtra("profitid");
				planIndex = data.getStringExtra("index");

				if (!TextUtils.isEmpty(profitId) && !TextUtils.isEmpty(planIndex)) {
					//标记为已支付
					for (int i = 0; i < plans.size(); i++) {
						ProfitPlanItemOfMall planOfMall = plans.get(i);
						if (planOfMall.getProfitPlanID().equals(profitId)) {
							planOfMall.setPaid("1");
							planAdapter.notifyDataSetChanged();
							break;
						}
					}

					// The dialog is posted 500 ms later on this thread's Handler; planIndex goes
					// through Integer.parseInt, which throws NumberFormatException if it is not
					// numeric.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ProfitSchemeDialog dialog = ProfitSchemeDialog.newInstance(profitId, Integer.parseInt(planIndex));
							// Relies on mContext being this FragmentActivity to reach the support
							// fragment manager.
							FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
							dialog.show(manager, "ProfitSchemeDialogTag");
						}
					}, 500);

				}
			}

			// The title back button is rebound after an OK result: it goes to the tabs when a plan
			// was paid, and just closes otherwise.
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(profitId) && !TextUtils.isEmpty(planIndex)) {
						openActivity(YingliJiHuaActivity.this, TabMainActivity.class);
					}
					finish();
				}
			});
		}
	}


	@Override
	public void onBackPressed() {
		// The default back handling runs first; only when a paid plan was recorded does it then
		// open TabMainActivity and call finish.
		super.onBackPressed();
		if (!TextUtils.isEmpty(profitId) && !TextUtils.isEmpty(planIndex)) {
			openActivity(YingliJiHuaActivity.this, TabMainActivity.class);
			finish();
		}
	}
}
