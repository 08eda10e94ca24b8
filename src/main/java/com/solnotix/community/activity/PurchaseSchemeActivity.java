/*
 * Shows two tabs in the title bar, each backed by a PurchaseSchemeFragment tagged "1" or "2" in
 * one frame layout. The BaseActivity hooks run in sequence: initViews sets the layout, initData
 * binds and labels the tabs, initTitle adds click handling, and initListeners gets the fragment
 * manager and shows the first tab. Each fragment is added once and afterwards only hidden or
 * shown, so each keeps its state across switches.
 */
package com.solnotix.community.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.fragment.PurchaseSchemeFragment;
import com.solnotix.community.util.DensityUtil;

public class PurchaseSchemeActivity extends BaseActivity {
    private TextView leftTab, rightTab;
    /**
     * Starts at 0. The first switchTab call therefore skips the early return and both styling
     * branches, and shows fragment "1". After a tab click it holds 1 or 2.
     */
    private int currentTab;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    @Override
    protected void initViews() {
        hideLoadingAnim();
        setContentView(R.layout.activity_purchase_scheme);
        initTitleBarRight(true, "", false, false);
    }

    @Override
    protected void initData() {
        leftTab = findView(R.id.tv_title_bar_left);
        rightTab = findView(R.id.tv_title_bar_right);
        leftTab.setText("竞彩方案");
        rightTab.setText("亚盘方案");
    }

    @Override
    protected void initTitle() {
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        fragmentManager = getSupportFragmentManager();
        switchTab(currentTab);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                switchTab(1);
                break;
            case R.id.tv_title_bar_right:
                switchTab(2);
                break;
        }
    }

    /* ************************************************************************** */
    /*                                other function                              */
    /* ************************************************************************** */

    private void switchTab(int currentTab) {
        // Returns early only when a tab is already active and the same tab is requested again,
        // which avoids repeating the fragment transaction.
        if (this.currentTab == 1 || this.currentTab == 2) {
            if (this.currentTab == currentTab) {
                return;
            }
        }
        if (currentTab == 1) {
            leftTab.setTextColor(Color.parseColor("#e94444"));
            leftTab.setBackgroundResource(R.drawable.tab_left_white);
            rightTab.setTextColor(Color.WHITE);
            rightTab.setBackgroundResource(R.drawable.tab_right_red);
            this.currentTab = 1;
        } else if (currentTab == 2) {
            leftTab.setTextColor(Color.WHITE);
            leftTab.setBackgroundResource(R.drawable.tab_left_red);
            rightTab.setTextColor(Color.parseColor("#e94444"));
            rightTab.setBackgroundResource(R.drawable.tab_right_white);
            this.currentTab = 2;
        }
        // Padding is reapplied after the backgrounds change, because setBackgroundResource can
        // reset a view's padding to the drawable's own padding.
        int dp8 = DensityUtil.dip2px(mContext, 8.0F);
        int dp6 = DensityUtil.dip2px(mContext, 6.0F);
        leftTab.setPadding(dp8, dp6, dp8, dp6);
        rightTab.setPadding(dp8, dp6, dp8, dp6);
        showFragment(currentTab);
    }

    /**
     * Maps index 2 to tag "2" and every other index to "1". The tag names the fragment in the
     * manager and is also passed to newInstance.
     */
    private void showFragment(final int index) {
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
        String tag = "1";
        if (index == 1) {
            tag = "1";
        } else if (index == 2) {
            tag = "2";
        }
        if (null == currentFragment) {
            PurchaseSchemeFragment myFragment = PurchaseSchemeFragment.newInstance(tag);
            fragmentManager.beginTransaction().add(R.id.layout_frame, myFragment, tag).show(myFragment).commit();
            currentFragment = myFragment;
        } else {
            PurchaseSchemeFragment f = (PurchaseSchemeFragment) currentFragment;
            String loadingView = f.setupLoadingView();
            // setupLoadingView's return is compared with the wanted tag, and nothing changes when
            // they match.
            if (!loadingView.equals(tag)) {
                Fragment findFragmentByTag = fragmentManager.findFragmentByTag(tag);
                if (findFragmentByTag == null) {
                    PurchaseSchemeFragment myFragment = PurchaseSchemeFragment.newInstance(tag);
                    // Adds the new fragment and hides the old one in one transaction, so both are
                    // never visible together.
                    fragmentManager.beginTransaction().add(R.id.layout_frame, myFragment, tag).hide(f).show(myFragment).commit();
                    currentFragment = myFragment;
                } else {
                    // The fragment was already added earlier, so it is shown again with its state
                    // instead of being rebuilt.
                    fragmentManager.beginTransaction().hide(f).show(findFragmentByTag).commit();
                    currentFragment = findFragmentByTag;
                }
            }
        }
    }
}
