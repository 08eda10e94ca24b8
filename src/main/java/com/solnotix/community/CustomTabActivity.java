/*
 * Hosts a TabHost inside an ActivityGroup so that a tab can run its own activity. onCreate
 * inflates new_tab_host, which triggers onContentChanged to find and set up the tab host.
 * onPostCreate then selects the first tab if none is current.
 */
package com.solnotix.community;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.widget.TabHost;

import com.solnotix.community.stack.ActivityStack;

/**
 * Tab host activity. Unlike BaseActivity, it leaves ActivityStack only in onDestroy, not in
 * finish().
 */
public class CustomTabActivity extends ActivityGroup {
    protected TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView calls onContentChanged, so tabHost is ready for any code after this line.
        setContentView(R.layout.new_tab_host);
        ActivityStack.getInstance().push(this);
    }

    /**
     * 得到actvitygroup中的父容器
     *
     * @return tabhost
     */
    public final TabHost getTabHost() {
        return tabHost;
    }

    /**
     * CustomTabActivity 视图变化时
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Throws if the layout has no R.id.tabhost.
        this.tabHost = (TabHost) this.findViewById(R.id.tabhost);
        if (this.tabHost == null) {
            throw new RuntimeException("tabhost can not be inflate.");
        }
        // The local activity manager lets tabs use activity intents as their content.
        tabHost.setup(getLocalActivityManager());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // -1 means no tab is selected yet.
        if (this.tabHost.getCurrentTab() == -1) {
            tabHost.setCurrentTab(0);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
