/*
 * Lists the history of one profit plan page by page, with the plan's record in a header row. The
 * plan id and name come from the starting intent. loadHistory requests a page through
 * ProfitManager, clears planItems for page 1 and appends for later pages, then fills the three
 * header texts and notifies the adapter. Pull-down resets pageNo to 1 and pull-up increments it.
 * An OK result for request 10010 marks the returned plan as paid, shows a ProfitSchemeDialog after
 * a delay, and replaces the back button's behaviour.
 */
package com.solnotix.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.TabMainActivity;
import com.solnotix.community.adapter.PlanHistoryAdapter;
import com.solnotix.community.network.bean.ProfitPlanHistoryPage;
import com.solnotix.community.network.bean.ProfitPlanItem;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ProfitManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

public class YingliJiHistoryActivity extends BaseActivity{
	private LinearLayout historyHeadLayout;
	private YPanListView listView;
	private TextView qi1Text, qi2Text,qi3Text;
	private PlanHistoryAdapter planAdapter;
	/**
	 * Created in initTitle and handed to planAdapter, so it is changed in place rather than
	 * replaced.
	 */
	private List<ProfitPlanItem> planItems;

	private String planId = "";
	private String planName = "";
	/**
	 * Page number of the latest request; it starts at 1 and pull-down resets it to 1.
	 */
	private int pageNo = 1;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_yingli_ji_hua);
		planId = getIntent().getStringExtra("profitPlanID");
		planName = getIntent().getStringExtra("profitPlanName");

		initTitleBarRight(true, planName + "历史期次", false, false);
		historyHeadLayout = (LinearLayout) findViewById(R.id.plan_item_history_head);
		historyHeadLayout.setVisibility(View.VISIBLE);
		qi1Text = (TextView) findViewById(R.id.tvQi1);
		qi2Text = (TextView) findViewById(R.id.tvQi2);
		qi3Text = (TextView) findViewById(R.id.tvQi3);
	}

	@Override
	protected void initData() {
		listView = (YPanListView) findViewById(R.id.lv);
	}

	@Override
	protected void initListeners() {
		loadHistory(1);
	}

	@Override
	protected void initTitle() {
		planItems = new ArrayList<ProfitPlanItem>();
		YPanListView.DownRefreshListener freshListener = new YPanListView.DownRefreshListener() {

			@Override
			public void onDownRefresh() {
				pageNo = 1;
				loadHistory(pageNo);
			}
		};
		YPanListView.UpLoadDataListener upLoadListener = new YPanListView.UpLoadDataListener() {

			@Override
			public void loadMore() {
				pageNo++;
				loadHistory(pageNo);
			}
		};
		listView.setOnDownRefreshListener(freshListener);
		listView.setOnUpLoadDataListener(upLoadListener);
		planAdapter = new PlanHistoryAdapter(mContext,
				planItems, R.layout.plan_item_history);
		listView.setAdapter(planAdapter);
	}

	/**
	 * requestPage is final so the listener can tell the first page, which replaces the rows, from
	 * a later one, which is appended.
	 */
	private void loadHistory(final int requestPage) {
		setLoadingPending();
		Requester.createProxyRequester(ProfitManager.class,
				new RequestListener() {

					@Override
					public void handlerSuccess(Object result) {
                        handlePage((ProfitPlanHistoryPage)result);
					}
					public void handlePage(ProfitPlanHistoryPage result){
						if (result != null) {
							if(result.getErrCode()==0){
							// Both branches call showHistoryPage; the only difference is the
							// clear, which makes page 1 replace earlier rows.
							if(requestPage==1){
								
								planItems.clear();
								showHistoryPage(result);
								}else{
									
									showHistoryPage(result);
								}
								
							}else{
									ToastUtil.showError(
											mContext, result
													.getErrString());

								}
						} else {
							ToastUtil.showError(
									mContext,
									"网络返回数据错误");
						}
						// Runs after null and error results as well as success, so the refresh
						// indicator is closed for every response that reaches handlePage.
						listView.completeRefresh(true);
						// The short-circuit order keeps getProfitPlanList from being called on a
						// null or failed result. A page of 12 items passes true and a full page of
						// 20 passes false.
						listView.completeLoadMore(result == null || result.getErrCode() != 0
								|| result.getProfitPlanList().size() < 20);
						hideLoadingAnim();

					
					}
					@Override
					public void handlerError(int errorCode) {

						ToastUtil.showErrorCode(mContext,
								errorCode);
						listView.completeRefresh(true);
						listView.completeLoadMore(true);
						hideLoadingAnim();
					}
				}).getProfitPlanHistoryPage(planId, getUserToken(), requestPage);
	}
	
	protected void showHistoryPage(ProfitPlanHistoryPage page) {
	
		// count is losses plus wins; with success 7 and lose 3 the first header reads 7/10. The
		// other two headers show the server strings unchanged.
		int count = Integer.parseInt(page.getLose()) + Integer.parseInt(page.getSuccess());
        qi1Text.setText(page.getSuccess()+"/"+count);
        qi2Text.setText(page.getSuccessContinuous());
        qi3Text.setText(page.getSuccessIntwo());
        List<ProfitPlanItem> planList = page.getProfitPlanList();
		// Rows are appended, so the caller must already have cleared planItems for page 1.
		planItems.addAll(planList);
		planAdapter.notifyDataSetChanged();
        
	}
	/**
	 * Kept in fields so the replaced back handler can test them after this result has been
	 * handled.
	 */
	private String profitId;
	private String index;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// Only request code 10010 updates rows and shows the dialog, but any OK result still
			// reaches the back-button replacement below.
			if (requestCode==10010) {
				profitId = data.getStringExtra("profitid");
				index = data.getStringExtra("index");
				if (TextUtils.isEmpty(profitId)||TextUtils.isEmpty(index)) {
				}else {
					for (int i = 0; i < planItems.size(); i++) {
						ProfitPlanItem currentItem = planItems.get(i);
						// IDs are compared as strings because profitid arrives as a string extra;
						// the first match is marked paid and the loop stops.
						String id = ""+currentItem.getProfitPlanID();
						if (id.equals(profitId)) {
							//设置支付方案
							currentItem.setPaid("1");
							planAdapter.notifyDataSetChanged();
							break;
						}
					}
					
					//在handler中延时显示dialog
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							// index is parsed as an integer only when the dialog is built, one
							// second after the result, and mContext is cast to FragmentActivity to
							// reach its fragment manager.
							ProfitSchemeDialog dialog = ProfitSchemeDialog.newInstance(profitId, Integer.parseInt(index));
							dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "ProfitSchemeDialogTag");
						}
					}, 1000);
					
				}
			}
			// After an OK result, back is replaced. It opens TabMainActivity if both extras came
			// back, and finishes either way.
			backBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (TextUtils.isEmpty(profitId) || TextUtils.isEmpty(index)) {
						
					}else {
						openActivity(YingliJiHistoryActivity.this, TabMainActivity.class);
					}
					finish();
				}
			});
			
		}
		
		
	}
}
