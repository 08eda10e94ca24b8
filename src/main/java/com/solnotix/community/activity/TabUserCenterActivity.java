/*
 * Shows the user-center tab. It displays the signed-in user's avatar, balances, nickname and
 * role-dependent sections, and routes clicks to the related screens. The user data is refreshed by
 * logging in again with the stored credentials each time the screen resumes or is pulled down, and
 * the result is kept both here and in the application object. Three red-dot badges come from flags
 * in SharedPrefs at startup, can be shown again by a broadcast, and are cleared when their entry
 * is opened.
 */
package com.solnotix.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.usercenter.CashDetailsActivity;
import com.solnotix.community.activity.usercenter.UserCenterAboutUsActivity;
import com.solnotix.community.activity.usercenter.UserCenterCallKeFuActivity;
import com.solnotix.community.activity.usercenter.UserCenterMoreMessageActivity;
import com.solnotix.community.activity.usercenter.UserCenterMyBBSActivity;
import com.solnotix.community.activity.usercenter.UserCenterMyTuiJianActivity;
import com.solnotix.community.activity.usercenter.UserCenterSettingActivity;
import com.solnotix.community.activity.usercenter.UserCenterYuEOrCaiDXqActivity;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.BBSImage;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.CacheManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.ImageShowLauncher;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.NetEnvConfig;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.pullableview.PullToRefreshLayout;

import java.util.ArrayList;

/**
 * Tab 个人中心
 */
public class TabUserCenterActivity extends BaseActivity {
	private View photoView;
	private ImageView headPhotoView;
	private TextView userNameView;
	private TextView balanceView;
	private TextView chongdouView;
	private RelativeLayout myPostLayout, moreMessageLayout;
	private RelativeLayout expertLayout, caiDouLayout, cashLayout;
	private RelativeLayout redEnvelopeLayout;
	private LinearLayout tuijianLayout;
	private TextView tuijianView, cdView, buyingWaysView;
	private TextView saishiView, kefuView, aboutView, cashView;
	private HWUser user;

	private String imgUrl;
	/**
	 * Untrimmed image value from the last shown user. It stays null until showUser runs, and the
	 * avatar click uses it to decide whether an avatar exists.
	 */
	private String rawImgUrl;

	private PullToRefreshLayout refreshLayout;
	private ImageView postRedPoint, expertRedPoint,askRedPoint;
	/**
	 * Set in initViews to the most recently created instance of this activity.
	 */
	public static TabUserCenterActivity instance = null;
	private UserInfoReceiver receiver;
	private RelativeLayout wenpanLayout;
	private TextView cashTextView;
	/**
	 * Shared by several click cases. It holds whichever Intent was started last.
	 */
	private Intent intent = null;

	@Override
	protected void initViews() {
		instance = this;
		setContentView(R.layout.tab_usercenter);
		initTitleBarWithOther(false, "个人中心", true, true);
		rightIcon.setImageResource(R.drawable.title_usercenterright_icon);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solnotix.community.MSGBROADCAST");
		// The null check registers the receiver only once per instance. onDestroy unregisters it.
		if (receiver == null) {
			receiver = new UserInfoReceiver();
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
	}
	@Override
	protected void initData() {
		photoView = findView(R.id.iv_photo);
		headPhotoView = (ImageView) findView(R.id.iv_head_photo);
		userNameView = (TextView) findView(R.id.tv_user_name);
		balanceView = (TextView) findView(R.id.tv_user_yu_e);
		cashTextView = (TextView) findView(R.id.tv_user_cash);
		cashView = (TextView) findView(R.id.tv_cash);
		myPostLayout = (RelativeLayout) findView(R.id.rl_user_center_my_post);
		redEnvelopeLayout = (RelativeLayout) findView(R.id.rl_my_red_envelope);
		caiDouLayout = (RelativeLayout) findView(R.id.ll_user_cai_dou);
		cashLayout = (RelativeLayout) findView(R.id.rl_user_cash);
		tuijianLayout = (LinearLayout) findView(R.id.ll_user_center_my_tj);
		moreMessageLayout = (RelativeLayout) findView(R.id.rl_usercenter_moremessage);
		tuijianView = (TextView) findView(R.id.tv_user_center_my_tj);
		buyingWaysView = (TextView) findView(R.id.tv_user_center_mybuying_ways);
		expertLayout = (RelativeLayout) findView(R.id.rl_user_center_myzhuanjia);
		saishiView = (TextView) findView(R.id.tv_user_center_my_saishi);
		cdView = (TextView) findView(R.id.tv_user_center_my_cd);
		kefuView = (TextView) findView(R.id.tv_user_center_call_kefu);
		aboutView = (TextView) findView(R.id.tv_user_center_aboutus);
		refreshLayout = (PullToRefreshLayout) findView(R.id.ptrl_setting);
		chongdouView = (TextView) findView(R.id.tv_chongdou);
		postRedPoint = (ImageView) findView(R.id.iv_usercenter_redpoint);
		expertRedPoint = (ImageView) findView(R.id.iv_zhuanjia_redpoint);
		askRedPoint = (ImageView) findView(R.id.iv_usercenter_wenpan);
		wenpanLayout = (RelativeLayout) findView(R.id.rl_usercenter_wenpan);
		// These stored flags decide which badges are visible when the screen is built. The
		// matching click cases write them back to false.
		if (SharedPrefs.getBoolean(mContext, "hasDaka")) {
			expertRedPoint.setVisibility(View.VISIBLE);
		}
		if (SharedPrefs.getBoolean(mContext, "hasAll")) {
			postRedPoint.setVisibility(View.VISIBLE);
		}
		if (SharedPrefs.getBoolean(mContext, "hasAskAll")) {
			askRedPoint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initTitle() {
		otherBtnLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);
		moreMessageLayout.setOnClickListener(this);
		myPostLayout.setOnClickListener(this);
		redEnvelopeLayout.setOnClickListener(this);
		caiDouLayout.setOnClickListener(this);
		tuijianView.setOnClickListener(this);
		buyingWaysView.setOnClickListener(this);
		expertLayout.setOnClickListener(this);
		saishiView.setOnClickListener(this);
		cdView.setOnClickListener(this);
		kefuView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		wenpanLayout.setOnClickListener(this);
		cashLayout.setOnClickListener(this);
		chongdouView.setOnClickListener(this);
		cashView.setOnClickListener(this);

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}

			// refreshFinish runs right after the request is issued, not from its callbacks, so the
			// pull indicator does not wait for the login response.
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				refreshUser(mContext);
				if (refreshLayout != null) {
					refreshLayout.refreshFinish(0);
				}

			}
		});
	}

	/**
	 * Applies the stored network mode first. Any value other than the two known ones leaves
	 * NetEnvConfig unchanged. It then logs in again with the last saved username and password. If
	 * either is empty, no request is made and the screen keeps what it shows.
	 */
	public void refreshUser(Context context) {
		String netModel = SharedPrefs.getString(context, "NetModel");
		if ("isTestNet".equals(netModel)) {
			NetEnvConfig.setOfficialNet(false);
		} else if ("isOfficialNet".equals(netModel)) {
			NetEnvConfig.setOfficialNet(true);
		}
		String usrNm = SharedPrefs
				.getString(context, "key_last_login_usrnm");
		String pswd = SharedPrefs
				.getString(context, "key_last_login_pswd");
		if (!TextUtils.isEmpty(usrNm) && !TextUtils.isEmpty(pswd)) {
			Requester.createProxyRequester(MineManager.class,
					new RequestListener() {

						@Override
						public void handlerSuccess(Object obj) {
							handleUser((HWUser) obj);
						}

						@Override
						public void handlerError(int errorCode) {
							ToastUtil.showError(TabUserCenterActivity.this,
									errorCode);
						}

						// A response with a non-zero error code is dropped without a message. Only
						// transport errors reach the toast in handlerError.
						public void handleUser(HWUser user) {
							if (user != null) {
								if (user.getErrCode() == 0) {
									TabUserCenterActivity.this.user = user;
									YPanApplication.getInstance().setUser(user);
									showUser(user);
								}
							}

						}
					}).userLogin(usrNm, pswd);
		}
	}

	/**
	 * A value that already starts with "http" is used trimmed. Any other value is trimmed and
	 * prefixed with AppConfig.siteUrl, so "/img/a.png" becomes siteUrl + "/img/a.png".
	 */
	protected void showUser(HWUser user) {
		LogUtil.verbose("TAG", "ImgUrl:" + user.getImgUrl());
		if (user.getImgUrl().startsWith("http")) {
			imgUrl = user.getImgUrl().trim();
		} else {
			imgUrl = AppConfig.siteUrl + user.getImgUrl().trim();
		}
		rawImgUrl = user.getImgUrl();
		ImageLoader2.loadImage(mContext, imgUrl, R.drawable.photo_default,
				headPhotoView);
		TextViewUtil.setText(balanceView,
				TextViewUtil.formatThousands(user.getBean()), "0");
		// A null cash value leaves the cash text as it was.
		if (user.getCash() != null) {
			boolean isContainer = user.getCash().contains(".");
			LogUtil.info("TabUserCenterActivity", user.getCash() + "__________________" + isContainer);
			if (isContainer) {
				// Only the integer part goes through formatThousands, and the fraction is appended
				// unchanged. "12345.6" formats "12345" and adds ".6". For "5.", split drops the
				// trailing empty part and leaves one element, so the cash text is not updated.
				String[] cashs = user.getCash().split("\\.");
				if (cashs.length > 1) {
					TextViewUtil.setText(cashTextView,TextViewUtil.formatThousands(cashs[0])
							+ "." + cashs[1], "0");
				}

			} else {
				TextViewUtil.setText(cashTextView,
						TextViewUtil.formatThousands(user.getCash()), "0");
			}
		}
		userNameView.setText(user.getNickName());
		// The recommendation section appears only when the identity state is exactly "1".
		if ("1".equals(user.getIdentityState())) {
			tuijianLayout.setVisibility(View.VISIBLE);
		} else {
			tuijianLayout.setVisibility(View.GONE);
		}

		// Stores the cookie from this login response in the shared cache under
		// AppConfig.cookieName, replacing it on every refresh.
		CacheManager.getInstance().put(AppConfig.cookieName, user.getCookie());
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		// The base class handles every click first, then the switch below routes the ones this
		// screen owns.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cash:
			IntentRouter.openWithdrawPage(this);
			break;
		case R.id.iv_photo: {
			if (!TextUtils.isEmpty(rawImgUrl)) {
				ArrayList<BBSImage> imgs = new ArrayList<BBSImage>();
				BBSImage bbsImage = new BBSImage();
				// The viewer gets a one-image list whose full and thumbnail ids are both the
				// resolved URL, and it opens at index 0.
				bbsImage.setImgID(imgUrl);
				bbsImage.setThumbnailID(imgUrl);
				imgs.add(bbsImage);
				ImageShowLauncher.openImageViewer(mContext, 0, imgs);
			} else
				ToastUtil.show(mContext, "头像未设置");

			break;
		}
		case R.id.ll_bar_other_btn: {
			 intent = new Intent(TabUserCenterActivity.this,
					UserCenterSettingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_usercenter_moremessage: {
			intent = new Intent(TabUserCenterActivity.this,
					UserCenterMoreMessageActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_user_cash: {
			// Ignored until a login response has been stored. Both this case and the next pass
			// their value under the same "caidou" extra key, cash here and bean there.
			if (user == null) {
				break;
			}
			intent = new Intent(TabUserCenterActivity.this, CashDetailsActivity.class);
			intent.putExtra("caidou", user.getCash());
			startActivity(intent);

			break;
		}

		case R.id.ll_user_cai_dou: {
			if (user == null) {
				break;
			}
			intent = new Intent(TabUserCenterActivity.this, UserCenterYuEOrCaiDXqActivity.class);
			intent.putExtra("caidou", user.getBean());
			startActivity(intent);

			break;
		}
		case R.id.tv_chongdou:
			intent = new Intent(TabUserCenterActivity.this, SelectRechargeWayActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_center_my_tj:
			openActivity(TabUserCenterActivity.this,
					UserCenterMyTuiJianActivity.class);
			break;

		case R.id.tv_user_center_mybuying_ways:
			startActivity(new Intent(mContext, PurchaseSchemeActivity.class));
			break;
		case R.id.rl_usercenter_wenpan: {
			// Hides the badge and clears its stored flag before opening the screen, so the dot
			// stays off after the screen is rebuilt.
			askRedPoint.setVisibility(View.GONE);
			SharedPrefs.putBoolean(mContext, "hasAskAll", false);
			startActivity(new Intent(mContext, MySolutionActivity.class));
		}
			break;
		case R.id.rl_user_center_myzhuanjia: {
			expertRedPoint.setVisibility(View.GONE);
			SharedPrefs.putBoolean(mContext, "hasDaka", false);
			openActivity(TabUserCenterActivity.this,
					MyAttentionExpertActivity.class);
		}
			break;
		case R.id.tv_user_center_my_saishi:
			openActivity(TabUserCenterActivity.this,
					MyAttentionMatchActivity.class);
			break;
		case R.id.rl_user_center_my_post: {
			postRedPoint.setVisibility(View.GONE);
			SharedPrefs.putBoolean(mContext, "hasAll", false);
			intent = new Intent(TabUserCenterActivity.this,
					UserCenterMyBBSActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.rl_my_red_envelope:
			startActivity(new Intent(TabUserCenterActivity.this, RedEnvelopeListActivity.class));
			break;
		case R.id.tv_user_center_my_cd:
			MySaveMatchActivity.start(mContext);
			break;
		case R.id.tv_user_center_call_kefu:
			intent = new Intent(TabUserCenterActivity.this,
					UserCenterCallKeFuActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_center_aboutus:
			intent = new Intent(TabUserCenterActivity.this,
					UserCenterAboutUsActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the login refresh every time the tab comes back to the front, so balances reflect
		// changes made on other screens.
		refreshUser(mContext);
	}

	/**
	 * Inner class so it can reach the badge views. Any non-null string extra with a matching name
	 * makes that badge visible. It does not write SharedPrefs.
	 */
	private class UserInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("hasDaka") != null) {
				expertRedPoint.setVisibility(View.VISIBLE);
			}
			if (intent.getStringExtra("hasAll") != null) {
				postRedPoint.setVisibility(View.VISIBLE);
			}
			if (intent.getStringExtra("hasAskAll") != null) {
				askRedPoint.setVisibility(View.VISIBLE);
			}
		}
	}
}
