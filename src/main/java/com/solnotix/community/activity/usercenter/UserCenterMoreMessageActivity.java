/*
 * Shows the signed-in user's avatar, nickname and identity status, and the introduction when
 * identityState is "1". It opens the identity, introduction and picture-picker screens.
 * showUserInfo runs from initListeners and again from every onResume, so changes made on those
 * screens show on return. A picked picture comes back with result code 200 as a Bitmap under
 * "data", BatchLoader uploads it, and uploadCallback stores the returned path and reloads the
 * avatar.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.MineManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.BatchLoader;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.TextViewUtil;
import com.solnotix.community.util.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 用于实现用户个人信息中更多信息界面
 * 
 * 
 */

public class UserCenterMoreMessageActivity extends BaseActivity {
	private RelativeLayout cardIdLayout, introLayout;
	private TextView nickNameText,cardStatusText, introText;
	private ImageView photoView;
	private HWUser user;
	/**
	 * One Intent field is reused for each screen this activity opens.
	 */
	private Intent intent = null;
	private LinearLayout introContainer;
	/**
	 * Holds the last Bitmap returned by the picker.
	 */
	private Bitmap avatarBitmap;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_more_message);
		initTitleBarSimple(true, "更多信息", false);
	}

	@Override
	protected void initData() {
		// 获得界面的各种View
		nickNameText= (TextView) findView(R.id.tv_nick_name);
		cardStatusText = (TextView) findView(R.id.tv_user_cardidstatus);
		cardIdLayout = (RelativeLayout) findView(R.id.rl_user_center_cardid);
		introLayout = (RelativeLayout) findView(R.id.rl_user_center_jianjie);
		introContainer = (LinearLayout) findView(R.id.ll_user_center_jianjie);
		introText = (TextView) findView(R.id.tv_user_moremessage_jianjie);
		photoView = (ImageView) findView(R.id.iv_photo);

	}

	@Override
	protected void initTitle() {
		//给两个Layout和头像注册点击监听
		cardIdLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		// Finishing without a login keeps showUserInfo from reading a null user.
		user = YPanApplication.getInstance().checkLogin(mContext);
		if (user == null) {
			finish();
			return;
		}
		showUserInfo();
	}

	private void showUserInfo() {
		LogUtil.log("TAG","ImgUrl:" + user.getImgUrl());
		//加载本界面的头像
		String url = user.getImgUrl().startsWith("http") ? user.getImgUrl().trim()
				: AppConfig.siteUrl + user.getImgUrl().trim();

		ImageLoader2.loadImage(mContext, url, R.drawable.photo_default, photoView);

		//获取用户的认证状态
		String identityState = user.getIdentityState();
		//设置用户昵称的显示文字
		String nickName = user.getNickName();
		TextViewUtil.setTextOrDefault(nickNameText,nickName);
		//如果是认证状态为认证成功,才显示简介部分
		if (identityState.equals("1")) {
			introContainer.setVisibility(View.VISIBLE);
			// The intro comes from getIntroduce, in errString.
			Requester.createProxyRequester(MineManager.class, new RequestListener() {
				@Override
				public void handlerSuccess(Object result) {
					TextViewUtil.setTextOrDefault(introText, ((TResultSet) result).getErrString());
				}

				@Override
				public void handlerError(int errorCode) {
				}
			}).getIntroduce(user.getUserToken());
		} else {
			introContainer.setVisibility(View.GONE);
		}
		//设置用户实名认证的状态显示的文字
		if (user.getHasIdentity().equals("1")) {
			cardStatusText.setText("已认证");
		} else {
			cardStatusText.setText("未认证");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_user_center_cardid:
			intent = new Intent(UserCenterMoreMessageActivity.this,
					UserCenterCardIdActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_user_center_jianjie:
			intent = new Intent(UserCenterMoreMessageActivity.this,
					UserCenterJianJieActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_photo:
			intent = new Intent(UserCenterMoreMessageActivity.this,
					SelectPicPopupWindow.class);
			// onActivityResult switches only on the result code, not on this request code 100.
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The user is reloaded from the application on each resume so the shown info reflects
		// edits made on other screens.
		user = YPanApplication.getInstance().checkLogin(mContext);
		if (user == null) {
			finish();
			return;
		}

		showUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When data is null, nothing is handled and super is not called.
		if (data != null) {
			switch (resultCode) {
			case 200:
				ToastUtil.showToast(mContext, "图片正在上传，请稍后。。。");
				ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();
				Bundle extras = data.getExtras();
				String[] fileTypes = { "1" };
				// Without extras the bitmap list is empty, but the upload is still requested.
				if (extras != null) {
					avatarBitmap = extras.getParcelable("data");

					bitmap.add(avatarBitmap);
				}
				// This local user shadows the field and is used only for the upload token.
				HWUser user = YPanApplication.getInstance()
						.checkLogin(mContext);
				if (user == null) {
					finish();
					break;
				}
				BatchLoader batchLoader = new BatchLoader(this);
				batchLoader.setResultListener(uploadCallback);
				batchLoader.requestBitmaps(bitmap, user.getUserToken(), fileTypes);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	BatchLoader.ResultListener uploadCallback = new BatchLoader.ResultListener() {

		@Override
		public void onItemLoaded(String result, final int position,
				boolean isLastOne) {
			// A null upload result becomes "", so the stored image path is empty and the URL is
			// just siteUrl.
			if (result == null)
				result = "";
			// Updates the field user that showUserInfo read. The next onResume reloads user from
			// the application.
			user.setImgUrl(result);
			// Unlike showUserInfo, siteUrl is always prepended here.
			String url = AppConfig.siteUrl + result.trim();

			Picasso.with(UserCenterMoreMessageActivity.this)
					.load(url)
					.placeholder(R.drawable.photo_default)
					.fit()
					.into(photoView);
		}

		@Override
		public void onError(int e) {

			ToastUtil.showError(UserCenterMoreMessageActivity.this, "请重新上传图片");
		}
	};
}
