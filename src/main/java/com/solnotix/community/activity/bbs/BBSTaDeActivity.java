/*
 * Shows another user's profile and paged posts, with a follow toggle and a button that opens the
 * post editor addressed to that user. The target user's token arrives as the "usertoken" extra.
 * Refresh sets page to 1 and load-more increments it, and both call requestUserPosts, whose reply
 * goes to bindUser. bindUser fills the header, merges the posts into feedList, and stores userInfo
 * and hasAttention, which the follow button and its requests depend on. checkLoggedIn must succeed
 * before a follow or unfollow request is sent, so that currentUser holds the caller's token.
 */
package com.solnotix.community.activity.bbs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.BBSListAdapter;
import com.solnotix.community.app.YPanApplication;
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

public class BBSTaDeActivity extends BaseActivity {

	private YPanListView listView;

	private YPanListView.UpLoadDataListener loadMoreListener;
	private ArrayList<BBSListItem> feedList;
	private BBSListAdapter feedAdapter;

	private CircularImage avatarImage;
	private TextView nameText;
	private ImageView attentionButton;	// 关注按钮

	/**
	 * Token of the profile being viewed, taken from the "usertoken" extra and sent to the server
	 * along with the caller's own token.
	 */
	private String userToken;

	/**
	 * The last profile reply. Follow and unfollow read the target's user ID from it, so they need
	 * one successful load first.
	 */
	private BBSItemOfHim userInfo;

	/**
	 * Holds "1" when the caller follows this user and "0" when not. onClick reads it to choose
	 * follow or unfollow, and it is updated after each successful toggle.
	 */
	private String hasAttention;
	private String userName;

	private String userId;

	private HWUser currentUser;		// 当前登录的用户

	protected YPanListView.DownRefreshListener refreshListener;

	/**
	 * The 1-based page of posts to request.
	 */
	private int page = 1;

	@Override
	protected void initViews() {
		setContentView(R.layout.bbs_ata_activity);
		initTitleBarWithOther(true, "Ta的帖子", true, true);
		rightIcon.setImageResource(R.drawable.bbs_td_ata);
		setLoadingPending();
	}

	@Override
	protected void initData() {
		listView = (YPanListView) findViewById(R.id.yplv_bbs);
		View headerView = View.inflate(this, R.layout.bbs_td_ata_header, null);
		// The header holds the avatar, the name and the follow button, and it takes list position
		// 0, which the item click handler skips.
		listView.addHeaderView(headerView);
		avatarImage = (CircularImage)findViewById(R.id.ci_ata_photo);
		nameText = (TextView) findViewById(R.id.tv_ata_name);
		attentionButton = (ImageView) findViewById(R.id.iv_bbs_td_guanzu);
        listView.setDivider(getResources().getDrawable(R.color.gray_ececec));
		listView.setDividerHeight(DensityUtil.dip2px(mContext, 6.0F));
	}

	@Override
	protected void initTitle() {
		otherBtnLayout.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		refreshListener = new YPanListView.DownRefreshListener() {
			@Override
			public void onDownRefresh() {
				page = 1;
				requestUserPosts();
			}
		};
		loadMoreListener = new YPanListView.UpLoadDataListener() {
			@Override
			public void loadMore() {
				page++;
				requestUserPosts();
			}
		};
		listView.setOnDownRefreshListener(refreshListener);
		listView.setOnUpLoadDataListener(loadMoreListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (pos > 0) {  // 位置 0 是头布局
					// getItemAtPosition goes through the list's wrapped adapter, which already
					// accounts for the header, so pos needs no adjustment.
					BBSListItem item = (BBSListItem) parent.getItemAtPosition(pos);
					Intent intent = new Intent(mContext, BBSXqActivity.class);
					intent.putExtra("shuoshuoId", item.getShuoshuoID());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initListeners() {
		// The extra is read before beginRefresh, so the first request already names the user to
		// show.
		userToken = getIntent().getStringExtra("usertoken");
		listView.beginRefresh();
	}

	/**
	 * 发送网络请求获取其它用户数据
	 */
	private void requestUserPosts() {
		Requester.createProxyRequester(BBSManager.class, new RequestListener() {
			@Override
			public void handlerSuccess(Object obj) {
				handleHim((BBSItemOfHim)obj);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.showError(mContext, errorCode);
				// After a failed first page both indicators are stopped. A failed later page does
				// not call onComplete.
				if (page == 1) {
					loadMoreListener.onComplete(true);
					refreshListener.onComplete(true);
				}
				hideLoadingAnim();
			}

			public void handleHim(BBSItemOfHim paramBBSItemOfHim) {
				// Success needs only a non-null reply with code 0, after which bindUser reads the
				// post list from that reply.
				if ((paramBBSItemOfHim != null) && (paramBBSItemOfHim.getErrCode() == 0)) {
					bindUser(paramBBSItemOfHim);
				} else {
					if (paramBBSItemOfHim != null && paramBBSItemOfHim.getErrString() != null) {
						ToastUtil.show(mContext, paramBBSItemOfHim.getErrString());
					} else {
						ToastUtil.show(mContext, "网络返回数据错误");
					}
					// Only error code 7 calls onComplete on the refresh and load-more listeners.
					// Other failure codes just show the toast.
					if (paramBBSItemOfHim != null && paramBBSItemOfHim.getErrCode() == 7) {
						loadMoreListener.onComplete(true);
						refreshListener.onComplete(true);
					}
				}
				hideLoadingAnim();
			}
		}).getBBSItemOfHim(getUserToken(), userToken, page);
	}

	protected void bindUser(BBSItemOfHim paramBBSItemOfHim) {
		userInfo = paramBBSItemOfHim;
		// bindUser runs for every page, so the header is set again from each reply, including
		// load-more pages.
		ImageLoader2.loadCircularImage(mContext,paramBBSItemOfHim.getImgUrl(),R.drawable.default_head,avatarImage);
		userName = paramBBSItemOfHim.getName();
		userId = paramBBSItemOfHim.getUserID();
		nameText.setText(TextUtils.isEmpty(userName) ? "——" : userName);
		this.hasAttention = paramBBSItemOfHim.getHasAttention();
		LogUtil.log("hasAttention", hasAttention);
		// Any value other than "1" or "0" leaves the icon as it was.
		if (hasAttention.equals("1")) {
			attentionButton.setImageResource(R.drawable.bbs_td_had_guanzu);
		} else if (hasAttention.equals("0")) {
			attentionButton.setImageResource(R.drawable.bbs_td_guanzu);
		}
		if (feedList == null) {
			feedList = new ArrayList<BBSListItem>();
		}
		// Page 1 replaces the posts and later pages append to them.
		if (page == 1) {
			feedList.clear();
		}
		feedList.addAll(paramBBSItemOfHim.getBbsList());
		// The adapter is created on the first successful reply and bound to feedList itself, so
		// later pages only need notifyDataSetChanged.
		if (feedAdapter == null) {
			feedAdapter = new BBSListAdapter(mContext,feedList);
			listView.setAdapter(feedAdapter);
		} else {
			feedAdapter.notifyDataSetChanged();
		}
		if (page == 1) {
			listView.completeRefresh(true);	// 结束下拉刷新
		}
		// Fewer than 20 posts passes true to completeLoadMore and a full page passes false. For
		// example, 7 posts gives true.
		if (paramBBSItemOfHim.getBbsList().size() < 20) {
			listView.completeLoadMore(true);
		} else {
			listView.completeLoadMore(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_bbs_td_guanzu :
				LogUtil.log("hasAttention", hasAttention);
				// "1".equals also handles a null hasAttention, so a tap before any profile has
				// loaded takes the follow branch.
				if ("1".equals(hasAttention)) {
					// checkLoggedIn stores currentUser, which the request below uses for the
					// caller's token. When it returns false, no request is sent.
					if (checkLoggedIn()) {
						unfollowUser();
					}
				} else {
					if (checkLoggedIn()) {
						followUser();
					}
				}
				break;
			case R.id.ll_bar_other_btn :
				Intent intent = new Intent(this, BBSEditingActivity2.class);
				// The editor receives the viewed user's name and ID, with the ID stored under the
				// "aTaToken" key.
				intent.putExtra("aTaName", userName);
				intent.putExtra("aTaToken", userId);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Follow request. On success the icon and hasAttention change.
	 */
	private void followUser() {
		Requester.createProxyRequester(BBSManager.class, new RequestListener() {
			@Override
			public void handlerSuccess(Object obj) {
				handleResult((TResultSet)obj);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.show(mContext, "" + errorCode);
			}

			public void handleResult(TResultSet paramTResultSet) {
				if ((paramTResultSet != null) && (paramTResultSet.getErrCode() == 0)) {
					ToastUtil.show(mContext, "关注成功！");
					// Updating hasAttention here makes the next tap take the unfollow branch in
					// onClick.
					hasAttention = "1";
					attentionButton.setImageResource(R.drawable.bbs_td_had_guanzu);
				} else {
					if (paramTResultSet != null && paramTResultSet.getErrString() != null) {
						ToastUtil.show(mContext, paramTResultSet.getErrString());
					} else {
						ToastUtil.show(mContext, "网络返回数据错误");
					}
				}
			}
		}).attentionUser(currentUser.getUserToken(), userInfo.getUserID());
	}

	/**
	 * Asks the application for the logged-in user on every call and keeps the result in
	 * currentUser. It returns false when that user is null.
	 */
	public boolean checkLoggedIn() {
		currentUser = YPanApplication.getInstance().checkLogin(mContext);
		return currentUser != null;
	}

	/**
	 * Unfollow request. It needs currentUser from checkLoggedIn and userInfo from an earlier
	 * profile load.
	 */
	private void unfollowUser() {
		Requester.createProxyRequester(BBSManager.class, new RequestListener() {
			@Override
			public void handlerSuccess(Object obj) {
				handleResult((TResultSet)obj);
			}

			@Override
			public void handlerError(int errorCode) {
				ToastUtil.show(mContext, "" + errorCode);
			}

			public void handleResult(TResultSet paramTResultSet) {
				if ((paramTResultSet != null) && (paramTResultSet.getErrCode() == 0)) {
					ToastUtil.show(mContext, "取消关注成功！");
					// Setting "0" here makes the next tap take the follow branch in onClick.
					hasAttention = "0";
					attentionButton.setImageResource(R.drawable.bbs_td_guanzu);
				} else {
					if (paramTResultSet != null && paramTResultSet.getErrString() != null) {
						ToastUtil.show(mContext, paramTResultSet.getErrString());
					} else {
						ToastUtil.show(mContext, "网络返回数据错误");
					}
				}
			}
		}).cancelAttentionUser(currentUser.getUserToken(), userInfo.getUserID());
	}
}
