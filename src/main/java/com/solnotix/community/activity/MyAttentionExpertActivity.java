/*
 * Shows two tabs in the title bar, each backed by its own MyAttentionFragment that is created with
 * the string tag "1" or "2". A tab click goes through selectTab, which restyles both tab views and
 * then calls switchFragment. switchFragment hides the shown fragment and shows the one stored
 * under the new tag, creating it on first use. Fragments are hidden, never removed, so each one
 * stays in the FragmentManager and is found again by its tag. currentTab and currentFragment hold
 * the current choice between calls.
 */
package com.solnotix.community.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.fragment.MyAttentionFragment;
import com.solnotix.community.util.DensityUtil;

/**
 * 我关注的大咖列表页面
 */
public class MyAttentionExpertActivity extends BaseActivity {

    //对应界面的fragment
    private Fragment currentFragment;
    //当前选择的Tab
    private int currentTab;
    //管理fragment的类
    private FragmentManager fragmentManager;
    
    //左边的Tab
    private TextView leftTab ;
    private TextView rightTab;
     
	@Override
	protected void initViews() {
	    hideLoadingAnim();
	    setContentView(R.layout.activity_myattention_expert);
	    initTitleBarRight(true, "", false, false);
	}

	@Override
	protected void initData() {
        leftTab = (TextView) findView(R.id.tv_title_bar_left);
        rightTab = (TextView) findView(R.id.tv_title_bar_right);
        leftTab.setText("竞彩大咖");
        rightTab.setText("亚盘大咖");
	}

	@Override
	protected void initListeners() {
        fragmentManager = getSupportFragmentManager();
        // currentTab is still 0 on this call, so selectTab(0) gets past the guard and styles
        // neither tab, and switchFragment falls back to tag "1".
        selectTab(currentTab);
	}

	/**
	 * 选中的Tab
	 * @param tabNumber 1，竞彩大咖；2，亚盘大咖
	 */
    private void selectTab(int tabNumber) {
        // Returns early only when tab 1 or 2 is already selected and chosen again; any other
        // number skips the styling but still resets the padding and switches the fragment.
        if ((currentTab == 1 || currentTab == 2) && currentTab == tabNumber) {
            return;
        }
        if (tabNumber == 1) {
            leftTab.setTextColor(Color.parseColor("#e94444"));
            leftTab.setBackgroundResource(R.drawable.tab_left_white);
            rightTab.setTextColor(Color.WHITE);
            rightTab.setBackgroundResource(R.drawable.tab_right_red);
            currentTab = 1;
        } else if (tabNumber == 2) {
            leftTab.setTextColor(Color.WHITE);
            leftTab.setBackgroundResource(R.drawable.tab_left_red);
            rightTab.setTextColor(Color.parseColor("#e94444"));
            rightTab.setBackgroundResource(R.drawable.tab_right_white);
            currentTab = 2;
        }
        // Padding is set again after the background swap, because setting a background drawable
        // can replace the view's padding with the drawable's own.
        int hPadding = DensityUtil.dip2px(mContext, 8.0F);
        int vPadding = DensityUtil.dip2px(mContext, 6.0F);
        leftTab.setPadding(hPadding, vPadding, hPadding, vPadding);
        rightTab.setPadding(hPadding, vPadding, hPadding, vPadding);
        switchFragment(tabNumber);
    }
    
    /**
     * 切换页面
     * @param tabNumber 1，竞彩大咖；2，亚盘大咖
     */
    private void switchFragment(int tabNumber) {
        // Covers a call made before initListeners has set the manager.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // The tag is both the fragment's tag in the manager and the argument to newInstance; any
        // number other than 1 or 2 maps to "1".
        String tag = "";
        if (tabNumber == 1) {
            tag = "1";
        } else if (tabNumber == 2) {
            tag = "2";
        } else {
            tag = "1";
        }
        // First call: there is nothing to hide, so the new fragment is only added and shown.
        if (currentFragment == null) {
            MyAttentionFragment attentionFragment = MyAttentionFragment.newInstance(tag);
            fragmentManager.beginTransaction().add(R.id.layout_frame, attentionFragment, tag).show(attentionFragment).commit();
            currentFragment = attentionFragment;
        } else {
            MyAttentionFragment attentionFragment = (MyAttentionFragment) currentFragment;
            // Switches only when the string returned by setupLoadingView differs from the wanted
            // tag; the target is looked up by tag and created only if the manager has none.
            if (!attentionFragment.setupLoadingView().equals(tag)) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    MyAttentionFragment newFragment = MyAttentionFragment.newInstance(tag);
                    fragmentManager.beginTransaction().add(R.id.layout_frame, newFragment, tag).hide(attentionFragment).show(newFragment).commit();
                    currentFragment = newFragment;
                } else {
                    fragmentManager.beginTransaction().hide(attentionFragment).show(fragment).commit();
                    currentFragment = fragment;
                }
            }
        }
    }
    
	@Override
	protected void initTitle() {
	    // Both tabs send their clicks to this activity's onClick, which maps each view id to a tab
	    // number.
	    leftTab.setOnClickListener(this);
	    rightTab.setOnClickListener(this);
	}
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.tv_title_bar_left:
            selectTab(1);
            break;
        case R.id.tv_title_bar_right:
            selectTab(2);
            break;
        default:
            break;
        }
    }

	@Override
	protected void onResume() {
	    super.onResume();
	}

	
}
