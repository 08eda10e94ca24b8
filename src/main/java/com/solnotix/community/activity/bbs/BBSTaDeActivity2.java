/*
 * Shows another user's profile header (avatar, name, follow icon) above one paged list that holds
 * either their posts (mode 1) or their ask items (mode 2), switched by two tabs. Every load goes
 * through loadHimInfo using the shared fields pageIndex and mode: first open, a tab switch,
 * pull-down refresh and load-more all take this path. Each successful response refreshes the
 * header and then feeds showBbsList or showAskList, depending on mode. Page 1 replaces the rows,
 * later pages append, and a page shorter than 20 ends load-more. initTitle uses views looked up in
 * initData, so it must run after it.
 */
package com.solnotix.community.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.AskDetailsActivity;
import com.solnotix.community.adapter.AskSolutionAdapter3;
import com.solnotix.community.adapter.BBSListAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.BBSItemOfHim;
import com.solnotix.community.network.bean.BBSListItem;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.CircularImage;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ta的帖子Activity
 */
public class BBSTaDeActivity2 extends BaseActivity {

	/**
	 * Opens this screen for the user with token ataUserToken; mode 1 starts on the posts tab and 2
	 * on the ask tab, and initListeners reads both extras back under the same keys.
	 */
	public static void start (Context context, String ataUserToken, int mode){
		Intent intent = new Intent(context, BBSTaDeActivity2.class);
		intent.putExtra("usertoken",ataUserToken);
		intent.putExtra("Mode",mode);
		context.startActivity(intent);
	}

	private YPanListView bbsListView;
	private YPanListView.UpLoadDataListener loadMoreListener;
	protected YPanListView.DownRefreshListener downRefreshListener;
	private CircularImage ataPhoto;
	private TextView ataNameView;
	private ImageView attentionIcon;
	private LinearLayout dieziTab;
	private LinearLayout wenpanTab;

	/**
	 * Sent with every request; loadMore increments it before requesting, and refresh or a tab
	 * switch resets it to 1.
	 */
	private int pageIndex = 1; //默认是1
	private ArrayList<BBSListItem> bbsItems;
	private ArrayList<AskSolution> askItems;
	private AskSolutionAdapter3 askAdapter;
	private BBSListAdapter bbsAdapter;
	/**
	 * Last successful response; followUser and unfollowUser take the target user ID from it, so it
	 * stays null until a load succeeds.
	 */
	private BBSItemOfHim himInfo;

	/**
	 * Set from each response and from follow results: "1" means followed, "0" not followed.
	 */
	private String hasAttention;
	private String ataName;
	private String ataUserId;
	private HWUser currentUser;
	private String ataUserToken;
	/**
	 * Also decides which row type onItemClick casts to and which list fillHimInfo fills.
	 */
	private int mode = 1; //1-帖子模式， 2-问盘模式，默认帖子

	@Override
	protected void initViews() {
		setContentView(R.layout.bbs_ata_activity);
		initTitleBarWithOther(true, "Ta的帖子", true, true);
		rightIcon.setImageResource(R.drawable.bbs_td_ata);
		setLoadingPending();
	}

	@Override
	protected void initData() {
		bbsListView = (YPanListView)findViewById(R.id.yplv_bbs); //listview
		ataPhoto = (CircularImage)findViewById(R.id.ci_ata_photo);
		ataNameView = (TextView)findViewById(R.id.tv_ata_name);
		attentionIcon = (ImageView)findViewById(R.id.iv_bbs_td_guanzu);
		dieziTab = (LinearLayout) findView(R.id.ll_ta_diezi);
		wenpanTab = (LinearLayout) findView(R.id.ll_ta_wenpan);

		bbsListView.setDivider(getResources().getDrawable(R.color.gray_ececec));
		bbsListView.setDividerHeight(DensityUtil.dip2px(mContext, 6.0F));
		// Posts tab is highlighted by default; initListeners switches the highlight to the ask tab
		// when the intent asks for mode 2.
		selectTab(dieziTab);
	}

	@Override
	protected void initTitle() {
		otherBtnLayout.setOnClickListener(this);
		attentionIcon.setOnClickListener(this);
		dieziTab.setOnClickListener(this);
		wenpanTab.setOnClickListener(this);

		// Going back to page 1 makes the show methods clear the rows before adding the new ones.
		downRefreshListener = new YPanListView.DownRefreshListener() {
			@Override
			public void onDownRefresh() {
				pageIndex = 1;
				loadHimInfo();
			}
		};
		// The next page's rows are appended after the existing ones.
		loadMoreListener = new YPanListView.UpLoadDataListener() {
			@Override
			public void loadMore() {
				pageIndex++;
				loadHimInfo();
			}
		};
		bbsListView.setOnDownRefreshListener(downRefreshListener);
		bbsListView.setOnUpLoadDataListener(loadMoreListener);
		bbsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The same list view holds BBSListItem rows in mode 1 and AskSolution rows in mode
				// 2, so the cast must follow mode; tab switches change mode and the adapter
				// together.
				switch (mode){
					case 1:
						BBSListItem item = (BBSListItem) parent.getItemAtPosition(position);
						Intent intent = new Intent(mContext, BBSXqActivity.class);
						intent.putExtra("shuoshuoId", item.getShuoshuoID());
						startActivity(intent);
						break;
					case 2:
						AskSolution askItem = (AskSolution)parent.getItemAtPosition(position);
						AskDetailsActivity.launch(mContext, askItem.getSolutionID());
						break;
				}

			}
		});
	}
	@Override
	protected void initListeners() {
		// With no intent, or a mode other than 1 or 2, no tab is reselected and nothing is loaded.
		Intent intent = getIntent();
		if(intent != null) {
			ataUserToken = intent.getStringExtra("usertoken");
			mode = intent.getIntExtra("Mode", 1);
			switch (mode){
				case 1:
					selectTab(dieziTab);
					loadHimInfo();
					break;
				case 2:
					selectTab(wenpanTab);
					loadHimInfo();
					break;
			}
		}
	}

	/** 根据usertoken获取TA的信息*/
	private void loadHimInfo() {
		RequestListener listener = new RequestListener() {//创建一个观察者，作为代理方法的参数使用
			@Override
			public void handlerSuccess(Object object) {
				BBSItemOfHim himInfo = (BBSItemOfHim)object;
				handleHimInfo(himInfo);
			}
			@Override
			public void handlerError(int errCode) {
				ToastUtil.showErrorToast(mContext, errCode);
				// On a first-page error both listeners get onComplete(true); on later pages they
				// are left as they are.
				if(pageIndex==1) {
					loadMoreListener.onComplete(true);
					downRefreshListener.onComplete(true);
				}
				hideLoadingAnim();
			}
			//获得返回结果后，根据返回的errCode来刷新views
			public void handleHimInfo(BBSItemOfHim himInfo){
				// errCode 0 means success; otherwise the server's errString is shown, or a generic
				// message if it has none.
				if(null !=himInfo && himInfo.getErrCode() ==0){
					fillHimInfo(himInfo);
				} else {
					if(himInfo != null && himInfo.getErrString()!=null){
						ToastUtil.showToast(mContext, himInfo.getErrString());
					} else{
						ToastUtil.showToast(mContext,"网络返回数据错误");
					}
					if(himInfo != null && himInfo.getErrCode()==7) {// 错误码7时结束下拉刷新和加载更多
						loadMoreListener.onComplete(true);
						downRefreshListener.onComplete(true);
					}
				}
				// The loading animation is hidden whether or not the response succeeded.
				hideLoadingAnim();
			}
		};
		// The proxy is bound to the listener above, which receives the answer; the call sends the
		// viewer's token, the viewed user's token, the page and the current mode.
		BBSManager bbsManager = Requester.createProxyRequester(BBSManager.class, listener);
		bbsManager.getBBSItemOfHimV2(getUserToken(), ataUserToken,pageIndex, mode);
	}

	/**
	 * Runs on every successful page, not only the first, so the header is refreshed on each
	 * load-more too.
	 */
	protected void fillHimInfo(BBSItemOfHim itemOfHim) {
		himInfo = itemOfHim;
		ImageLoader2.loadCircularImage(mContext, itemOfHim.getImgUrl(), R.drawable.default_head, ataPhoto);
		ataName = itemOfHim.getName();
		ataUserId = itemOfHim.getUserID();
		// An empty name is shown as "——".
		ataNameView.setText(TextUtils.isEmpty(ataName)?"——":ataName);

		hasAttention = itemOfHim.getHasAttention();
		// Any value other than "1" or "0" leaves the icon as it was.
		if(hasAttention.equals("1")){
			attentionIcon.setImageResource(R.drawable.bbs_td_had_guanzu);
		}else if(hasAttention.equals("0")){
			attentionIcon.setImageResource(R.drawable.bbs_td_guanzu);
		}

		// Uses mode as it is when the response arrives.
		if(mode == 1){
			// 帖子模式
			List<BBSListItem> bbsItems = itemOfHim.getBbsList();
			showBbsList(bbsItems);
		}else if(mode == 2){
			// 问盘模式
			List<AskSolution> askItemList = itemOfHim.getAskList();
			showAskList(askItemList);
		}

	}

	/**
	 * When pageIndex is 1 the rows are replaced; otherwise they are appended. For example, pages
	 * of 20 and then 7 leave 27 rows, and load-more stops after the second page.
	 */
	private void showAskList(List<AskSolution> askItemList) {
		// List and adapter are created on first use, and again after clearCurrentList has nulled
		// the list.
		if (askItems == null || askAdapter == null) {
			askItems = new ArrayList<AskSolution>();
			askAdapter = new AskSolutionAdapter3(mContext, (ArrayList<AskSolution>)askItemList);
			bbsListView.setAdapter(askAdapter);
		}

		if(pageIndex == 1)
			askItems.clear();

		askItems.addAll(askItemList);
		askAdapter.setSolutions(askItems);
		askAdapter.notifyDataSetChanged();

		if(pageIndex == 1)
			bbsListView.completeRefresh(true);

		// 20 is treated as a full page: a shorter page marks the end, while a page of exactly 20
		// keeps load-more enabled.
		if(askItemList.size()<20)
			bbsListView.completeLoadMore(true);
		else
			bbsListView.completeLoadMore(false);
	}

	/**
	 * Same paging rules as showAskList, for post rows: the adapter is created over bbsItems, and
	 * setItems passes it the list again after each change.
	 */
	private void showBbsList(List<BBSListItem> bbsItemList) {
		if (bbsItems == null || bbsAdapter == null) {
			bbsItems = new ArrayList<BBSListItem>();
			bbsAdapter = new BBSListAdapter(mContext, bbsItems);
			bbsListView.setAdapter(bbsAdapter);
		}

		if(pageIndex == 1)
			bbsItems.clear();

		// After the clear above on page 1, this is a replacement; on later pages it appends.
		bbsItems.addAll(bbsItemList);
		bbsAdapter.setItems(bbsItems);
		bbsAdapter.notifyDataSetChanged();

		if(pageIndex == 1)
			bbsListView.completeRefresh(true);

		// A page under 20 rows ends load-more; a full page keeps it on.
		if(bbsItemList.size()<20)
			bbsListView.completeLoadMore(true);
		else
			bbsListView.completeLoadMore(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_bbs_td_guanzu:
				LogUtil.log("hasAttention", hasAttention);
				// "1" means already followed, so a tap unfollows; any other value follows. Both
				// need a logged-in user, which checkLoggedIn stores in currentUser.
				if ("1".equals(hasAttention)) {
					if (checkLoggedIn()) {
						unfollowUser();
					}
				} else {
					if (checkLoggedIn()) {
						followUser();
					}
				}
				break;
			case R.id.ll_ta_diezi:
				// mode is set before clearCurrentList, so it clears the tab being opened; that
				// makes showBbsList rebuild its list before the page-1 request fills it.
				mode = 1;
				pageIndex=1;
				selectTab(dieziTab);
				clearCurrentList();
				loadHimInfo();

				break;
			case R.id.ll_ta_wenpan:
				mode = 2;
				pageIndex=1;
				clearCurrentList();
				selectTab(wenpanTab);
				loadHimInfo();
				break;
			// Passes the viewed user's name and user ID from the last response (null until one
			// arrives); the "aTaToken" extra carries the user ID.
			case R.id.ll_bar_other_btn:
				Intent intent = new Intent(BBSTaDeActivity2.this, BBSEditingActivity2.class);
				String name = ataName;
				intent.putExtra("aTaName", name);
				intent.putExtra("aTaToken", ataUserId);
				startActivity(intent);
				break;
			default:break;
		}
	}

	/**
	 * Clears both tabs and then selects one, so exactly one tab shows as selected.
	 */
	private void selectTab(LinearLayout instation) {
		wenpanTab.setSelected(false);
		dieziTab.setSelected(false);
		instation.setSelected(true);
	}

	/** 隐藏列表内容的View*/
	private void clearCurrentList() {
		// Nulls the rows for the current mode so the next show call builds a new list and adapter;
		// the adapter is given null and set back on the list view.
		switch (mode){
			case 1:
				bbsItems = null;
				if(bbsAdapter!=null)
				{
					bbsAdapter.setItems(bbsItems);
					bbsAdapter.notifyDataSetChanged();
				}

				bbsListView.setAdapter(bbsAdapter);
				break;
			case 2:
				askItems = null;
				if(askAdapter!=null)
				{
					askAdapter.setSolutions(askItems);
					askAdapter.notifyDataSetChanged();
				}

				bbsListView.setAdapter(askAdapter);
				break;
		}
	}

	/**
	 * 设置关注
	 */
	private void followUser() {
		RequestListener listener = new RequestListener() {//创建一个观察者，作为代理方法的参数使用
			@Override
			public void handlerSuccess(Object object) {
				TResultSet result = (TResultSet) object;
				handleResult(result);
			}
			@Override
			public void handlerError(int errCode) {
				ToastUtil.showToast(mContext, errCode + "");
			}
			public void handleResult(TResultSet set) {
				// Once set to "1", the next tap on the icon unfollows.
				if (set != null && set.getErrCode() == 0) {
					ToastUtil.showToast(mContext, "关注成功！");
					hasAttention = "1";
					attentionIcon.setImageResource(R.drawable.bbs_td_had_guanzu);
				}  else {
					if (set != null && set.getErrString() != null) {
						ToastUtil.showToast(mContext, set.getErrString());
					} else {
						ToastUtil.showToast(mContext, "网络返回数据错误");
					}
				}
			}
		};
		// No request is sent until a profile response has filled himInfo.
		if (himInfo == null) {
			return;
		}
		BBSManager bbsManager = Requester.createProxyRequester(BBSManager.class, listener);
		// Needs currentUser from checkLoggedIn and himInfo from a completed response.
		bbsManager.attentionUser(currentUser.getUserToken(), himInfo.getUserID());
	}

	/**
	 * 检查登录状态
	 * 若未登录  return false
	 * 若登录  return true
	 */
	public boolean checkLoggedIn() {
		// The application returns the logged-in user or null; the result is kept in currentUser
		// for the follow requests.
		currentUser = YPanApplication.getInstance().checkLogin(mContext);
		if (currentUser == null) {
			return false;
		}
		return true;
	}

	/** 设置取消关注*/
	private void unfollowUser() {
		RequestListener listener = new RequestListener() {//创建一个观察者，作为代理方法的参数使用
			@Override
			public void handlerSuccess(Object object) {
				TResultSet result = (TResultSet) object;
				handleResult(result);
			}

			@Override
			public void handlerError(int errCode) {
				ToastUtil.showToast(mContext, errCode + "");
			}

			public void handleResult(TResultSet set) {

				if (set != null && set.getErrCode() == 0) {
					ToastUtil.showToast(mContext, "取消关注成功！");
					// Once set to "0", the next tap on the icon follows again.
					hasAttention = "0";
					attentionIcon.setImageResource(R.drawable.bbs_td_guanzu);
				} else {
					if (set != null && set.getErrString() != null) {
						ToastUtil.showToast(mContext, set.getErrString());
					} else {
						ToastUtil.showToast(mContext, "网络返回数据错误");
					}
				}
			}
		};
		BBSManager bbsManager = Requester.createProxyRequester(BBSManager.class, listener);
		// Same request shape as followUser: the viewer's token comes from currentUser and the
		// target ID from himInfo.
		bbsManager.cancelAttentionUser(currentUser.getUserToken(), himInfo.getUserID());
	}

}
