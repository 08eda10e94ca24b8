/*
 * Shows a static about screen and fills one text view with the string that AppInfo2.getVersionName
 * returns for this context; the other hooks do nothing.
 */
package com.solnotix.community.activity.usercenter;

import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.util.AppInfo2;

/**
 * 关于我们
 */
public class UserCenterAboutUsActivity extends BaseActivity {
	private TextView versionView;

	@Override
	protected void initViews() {
		setContentView(R.layout.usercenter_aboutus);

		initTitleBarSimple(true, "关于我们", false);

		versionView = (TextView) findViewById(R.id.tvVersion);
		versionView.setText(AppInfo2.getVersionName(this));

	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {
		
	}
	

	@Override
	protected void initTitle() {

	}

}
