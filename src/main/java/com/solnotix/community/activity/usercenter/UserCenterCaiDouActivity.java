/*
 * Shows the logged-in user's balance and links to two other screens. initListeners takes the user
 * from YPanApplication.checkLogin and writes user.getMoney() into the balance view, passing "0" as
 * the alternative text. Tapping the balance row opens UserCenterYuEOrCaiDXqActivity, and tapping
 * the icon opens CaiDouRechargeActivity.
 */
package com.solnotix.community.activity.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.TextViewUtil;

/**
 * 个人中心彩豆
 */
public class UserCenterCaiDouActivity extends BaseActivity {
    private RelativeLayout balanceLayout;
    private TextView balanceView;
    private TextView hcdIconView;
    private Intent intent = null;
    private HWUser user;

    @Override
    protected void initViews() {
        setContentView(R.layout.usercenter_caidou);
        initTitleBarSimple(true, "彩豆", false);
    }

    @Override
    protected void initData() {
        balanceLayout = (RelativeLayout) findView(R.id.rl_user_center_caidou_yue);
        balanceView = (TextView) findView(R.id.tv_usercenter_caidou_yuemoney);

        hcdIconView = (TextView) findView(R.id.tv_user_center_hcd_icon);
    }

    @Override
    protected void initListeners() {
        user = YPanApplication.getInstance().checkLogin(mContext);
        // The user returned by checkLogin is used directly, with no check of its own here.
        TextViewUtil.setText(balanceView, user.getMoney(), "0");
    }

    @Override
    protected void initTitle() {
        balanceLayout.setOnClickListener(this);
        hcdIconView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_user_center_caidou_yue:
                intent = new Intent(this, UserCenterYuEOrCaiDXqActivity.class);
                // The next screen receives the text currently shown in the view, which may be the
                // "0" alternative, rather than a fresh value from user.
                intent.putExtra("caidou", balanceView.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_user_center_hcd_icon:
                intent = new Intent(this, CaiDouRechargeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
