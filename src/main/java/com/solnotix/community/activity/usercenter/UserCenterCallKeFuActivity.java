/*
 * Offers two ways to reach customer service: one row opens the phone dialer with the service
 * number filled in, and the other opens GeneralWebView on a page under AppConfig.siteUrl with the
 * title 客服. Both rows get their click listeners in initTitle and are handled by onClick.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.RequestParams;

/**
 * 个人中心联系客服
 */
public class UserCenterCallKeFuActivity extends BaseActivity {
	private TextView phoneView;
    private LinearLayout onlineLayout;
	private LinearLayout callLayout;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_call_kefu);

		initTitleBarSimple(true, "联系客服", false);
	}

	@Override
	protected void initData() {
		phoneView = (TextView) findView(R.id.tv_call_phone);
		callLayout = (LinearLayout) findView(R.id.ll_call_phone);
		onlineLayout = (LinearLayout) findView(R.id.ll_onlining_zx);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initTitle() {
		callLayout.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_call_phone:
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user, so no call permission is needed.
			intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:400-000-0000");
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.ll_onlining_zx:
			// null is passed as the parameter argument, so the URL rests on the site address plus
			// the path alone.
			String url = RequestParams.buildUrl(AppConfig.siteUrl + "/wap/tq.jsp", null);
			GeneralWebView.startWebView(mContext, url, "客服");
			break;
		default:
			break;
		}

	}

}
