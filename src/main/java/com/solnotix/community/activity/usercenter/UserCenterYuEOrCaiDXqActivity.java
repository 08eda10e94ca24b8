/*
 * Paged list of balance statements, opened with the current amount in the "caidou" extra.
 * loadStatements asks PersonalCenterManager.getBalanceStatement for page pageIndex using the
 * user's token. A pull-down sets pageIndex back to 1 and a pull-up adds one, and each then loads
 * again. Accepted results go to showStatements, which replaces the rows on page 1, appends them on
 * later pages and tells the list view whether more can load. Tapping a row shows that statement's
 * description in a dialog.
 */
package com.solnotix.community.activity.usercenter;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.BalanceStatementAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.BalanceStatement;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额或彩豆列表详细界面
 */
public class UserCenterYuEOrCaiDXqActivity extends BaseActivity {

	/**
	 * 1-based page number sent with each request; on page 1, showStatements clears the list before
	 * adding.
	 */
	private int pageIndex = 1;
	
	private TextView nowMoneyView;

	private YPanListView listView;
	
	private BalanceStatementAdapter adapter;
	
	private List<BalanceStatement> statements;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_yue_xq);
		initTitleBarSimple(true, "彩豆明细", false);
	}

	@Override
	protected void initData() {
		nowMoneyView = (TextView) findView(R.id.tv_now_money);
		listView = (YPanListView) findView(R.id.lv_listview);
		String caiDou = getIntent().getStringExtra("caidou");
		// If the extra is missing, Java string concatenation inserts the text null. Html.fromHtml
		// turns the font tag into colored text.
		String text = "当前剩余彩豆余："+"<font color='#e94444'> "+caiDou+"</font>"+" 个";
		nowMoneyView.setText(Html.fromHtml(text));
	}

	@Override
	protected void initListeners() {
		loadStatements();
	}

	@Override
	protected void initTitle() {
		// The adapter shares this list, so the clear and addAll calls in showStatements appear
		// once notifyDataSetChanged runs. The list must exist before any load result arrives.
		statements = new ArrayList<BalanceStatement>();
		adapter = new BalanceStatementAdapter(mContext, statements);
		downRefreshListener = new YPanListView.DownRefreshListener() {
			@Override
			public void onDownRefresh() {
				pageIndex = 1;
				loadStatements();
			}
		};
		upLoadListener = new YPanListView.UpLoadDataListener() {
			@Override
			public void loadMore() {
				pageIndex = pageIndex + 1;
				loadStatements();
			}
		};
		listView.setOnDownRefreshListener(downRefreshListener);//设置下拉刷新监听器
		listView.setOnUpLoadDataListener(upLoadListener);//设置上拉加载监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position runs one ahead of the list index, so position 1 maps to
				// statements.get(0).
				DialogUtil.showDialog(mContext, "提示", statements.get(position-1).getDes());
			}
		});
		listView.setAdapter(adapter);
	}
	
	private YPanListView.DownRefreshListener downRefreshListener;
	
	private YPanListView.UpLoadDataListener upLoadListener;
	
	/**
	 * 加载当前页的明细
	 */
	public void loadStatements() {
		// Every call shows the loading state, and every path through both callbacks ends with
		// hideLoadingAnim.
		setLoadingPending();
		PersonalCenterManager zlCfg = Requester.createProxyRequester(PersonalCenterManager.class, new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				onListResult((TList<BalanceStatement>) result);
			}

			@Override
			public void handlerError(int code) {
				ToastUtil.showToastMsg(mContext, code);
				listView.completeRefresh(true);
				listView.completeLoadMore(true);
				hideLoadingAnim();
			}

			public void onListResult(TList<BalanceStatement> rs) {
				// A reply counts only if it is non-null, has a value and carries error code 0.
				// Otherwise the server message is shown, or a generic network-data error if there
				// is none, and both list states are completed with true.
				if(rs != null && rs.getValue() != null && rs.getErrCode() == 0){
					showStatements(rs.getValue());
				}else{
					if (rs != null && rs.getErrString() != null) {
						ToastUtil.showToastMsg(mContext, rs.getErrString());
					} else {
						ToastUtil.showToastMsg(mContext, "网络返回数据错误");
					}
					listView.completeRefresh(true);
					listView.completeLoadMore(true);
				}
				hideLoadingAnim();
			}
		});
		zlCfg.getBalanceStatement(YPanApplication.getInstance().getHWUser().getUserToken(), this.pageIndex);
	}
	
	protected void showStatements(List<BalanceStatement> list){
		// Clearing on page 1 means a refresh replaces the rows instead of adding duplicates.
		if(pageIndex == 1){
			statements.clear();
		}
		statements.addAll(list);
		if(pageIndex == 1){
			listView.completeRefresh(true);
		}
		// For example, a page of 7 items passes true to completeLoadMore, the same value the error
		// paths pass, while a page of 20 or more passes false.
		if(list.size() < 20){
			listView.completeLoadMore(true);
		}else{
			listView.completeLoadMore(false);
		}
		adapter.notifyDataSetChanged();
	}

}
