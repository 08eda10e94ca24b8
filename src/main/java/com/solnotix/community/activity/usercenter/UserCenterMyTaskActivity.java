package com.solnotix.community.activity.usercenter;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;

/**
 * 我的任务
 */
public class UserCenterMyTaskActivity extends BaseActivity {

    /**
     * Only the layout and the simple title bar are set up (in initTitle); the other hooks are left empty.
     */
    @Override
    protected void initTitle() {
        setContentView(R.layout.usercenter_my_task);
        initTitleBarSimple(true, "我的任务", false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }
}
