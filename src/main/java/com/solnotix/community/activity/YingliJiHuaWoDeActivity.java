/*
 * Shows the user's own profit plans under two title tabs. "In progress" is a paged YPanListView
 * fed by myProceed, where pull-down reloads page 1 and load-more asks for the next page.
 * "Completed" hides that list and shows a TabLayout with a ViewPager, holding one PlanFragment per
 * plan summary from getProfitCompletePage. pageNum is shared by the refresh listener, the
 * load-more listener and the left tab click, and isOngoing decides which title tab is highlighted.
 */
package com.solnotix.community.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.MyPlanAdapter;
import com.solnotix.community.adapter.PlanTabAdapter;
import com.solnotix.community.fragment.BaseFragment;
import com.solnotix.community.fragment.PlanFragment;
import com.solnotix.community.network.bean.ProfitBriefInfo;
import com.solnotix.community.network.bean.ProfitCompletePage;
import com.solnotix.community.network.bean.ProfitPlanItem;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ProfitManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的盈利计划
 */
public class YingliJiHuaWoDeActivity extends BaseActivity{

    private YPanListView listView;
    /**
     * The same instance is given to MyPlanAdapter; pages are added to it in place.
     */
    private List<ProfitPlanItem> plans;
    private MyPlanAdapter planAdapter;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel lists: position i in each belongs to the same completed plan, and showCompletePlans
     * rebuilds all three together.
     */
    private List<ProfitBriefInfo> briefInfos = new ArrayList<>();
    //tabTitles
    private List<String> tabTitles = new ArrayList<>();
    //tabFragments
    private List<BaseFragment> tabFragments = new ArrayList<>();

    /**
     * Starts at 1. It is reset to 1 on pull-down and on the in-progress tab, and increased before
     * each load-more request.
     */
    private int pageNum = 1;
    private boolean isOngoing = true;//已完成,进行中
    private int tabCount = 2;//tab数量

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_yingli_ji_hua);

        //初始化头部控件，并设置头部标题
        showTitleTabs(true, "进行中", "已完成",true);

        // The back button simply finishes this screen.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        listView = (YPanListView) findViewById(R.id.lv);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initListeners() {
        // The first in-progress page is loaded at startup.
        loadPlans(1);
    }

    @Override
    protected void initTitle() {
        plans = new ArrayList<>();

        YPanListView.DownRefreshListener refreshListener =
                new YPanListView.DownRefreshListener() {
                    @Override
                    public void onDownRefresh() {
                        pageNum=1;
                        loadPlans(pageNum);
                    }
                };
        YPanListView.UpLoadDataListener loadDataListener =
                new YPanListView.UpLoadDataListener() {
                    @Override
                    public void loadMore() {
                        // Example: after page 1 is shown, a load-more sets pageNum to 2 and
                        // requests page 2, which is appended below.
                        pageNum++;
                        loadPlans(pageNum);
                    }
                };

        listView.setOnDownRefreshListener(refreshListener);
        listView.setOnUpLoadDataListener(loadDataListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        planAdapter = new MyPlanAdapter(mContext, plans, R.layout.plan_item_my);
        listView.setAdapter(planAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left_title_tab:
                isOngoing = true;
                updateTabSelection();
                listView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                pageNum = 1;
                // Reloading from page 1 makes the response clear the list before adding rows, so
                // switching back never duplicates them.
                loadPlans(pageNum);
                break;
            case R.id.tv_right_title_tab:
                isOngoing=false;
                updateTabSelection();
                listView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                // Each tap on the completed tab requests again with an empty plan flag, starting
                // at index 1.
                loadCompletePlans("", 1);
                break;
        }
    }

    /**
     * 切换标题栏选中的标签
     */
    private void updateTabSelection() {
        if (isOngoing){//进行中
            selectLeftTab();
        }else{//已完成
            selectRightTab();
        }
    }

    /**
     * 进行中加载方案
     * @param pageNum
     */
    private void loadPlans(final int pageNum){
        setLoadingPending();
        //开始请求网络数据
        RequestListener listListener = new RequestListener() {
            @Override
            public void handlerSuccess(Object request) {
                onListResult((TList<ProfitPlanItem>) request);
            }

            public void onListResult(TList<ProfitPlanItem> result) {
                if (result != null) {
                    if (result.getErrCode() == 0) {//请求成功

                        // Page 1 replaces the list and later pages append. Example: a 20-row page
                        // 1 plus a 5-row page 2 gives 25 rows, and the short page ends load-more.
                        if (pageNum == 1) {
                            plans.clear();
                            addPlans(result.getValue());
                        }else {
                            addPlans(result.getValue());
                        }
                    } else {//提示错误信息
                        ToastUtil.showToast(mContext, result.getErrString());
                    }
                } else {//返回数据错误
                    ToastUtil.showToast(mContext, "网络返回数据错误");
                }

                //结束下拉刷新
                listView.completeRefresh(true);
                // The same listener serves both pull-down and load-more, so both indicators are
                // ended; fewer than 20 rows is the last page.
                listView.completeLoadMore(result == null || result.getErrCode() != 0 || result.getValue().size() < 20);
                hideLoadingAnim();

            }

            @Override
            public void handlerError(int errorType) {
                ToastUtil.showToast(mContext, errorType);
                listView.completeRefresh(true);
                listView.completeLoadMore(true);
                hideLoadingAnim();
            }
        };

        Requester.createProxyRequester(ProfitManager.class, listListener).
                myProceed(getUserToken(), pageNum);
    }

    /**
     * Appends to the shared list and redraws; it never clears, so callers must clear first when
     * they want a replacement.
     */
    protected void addPlans(List<ProfitPlanItem> plans) {
        this.plans.addAll(plans);
        planAdapter.notifyDataSetChanged();
    }

    /**
     * 已完成加载方案
     * @param profitPlanFlag
     * @param beginInx
     */
    private void loadCompletePlans(final String profitPlanFlag, final int beginInx){
        setLoadingPending();
        //开始请求网络数据
        RequestListener listListener = new RequestListener() {
            @Override
            public void handlerSuccess(Object request) {
                onCompleteResult((ProfitCompletePage) request);
            }

            public void onCompleteResult(ProfitCompletePage result) {
                if (result != null) {
                    if (result.getErrCode() == 0) {//请求成功

                        // Tabs and pages are rebuilt only on errCode 0; on failure the previous
                        // completed tabs stay.
                        showCompletePlans(result);
                    } else {//提示错误信息
                        ToastUtil.showToast(mContext, result.getErrString());
                    }
                } else {//返回数据错误
                    ToastUtil.showToast(mContext, "网络返回数据错误");
                }

                //结束下拉刷新
                listView.getOnDownRefreshListener().onComplete(true);
                hideLoadingAnim();
            }

            @Override
            public void handlerError(int errorType) {
                ToastUtil.showToast(mContext, errorType);
                listView.getOnDownRefreshListener().onComplete(true);
                hideLoadingAnim();
            }
        };

        Requester.createProxyRequester(ProfitManager.class, listListener).
                getProfitCompletePage(profitPlanFlag, getUserToken(), beginInx);
    }

    /**
     * 显示已完成方案
     * @param page
     */
    private void showCompletePlans(ProfitCompletePage page) {
        // All three lists are emptied first, so tapping the completed tab again replaces the old
        // pages instead of adding to them.
        briefInfos.clear();
        tabTitles.clear();
        tabFragments.clear();

        briefInfos.addAll(page.getProfitBriefInfoList());
        for (int i=0;i<briefInfos.size();i++){
            String title = briefInfos.get(i).getProfitName();
            String flag = briefInfos.get(i).getProfitPlanID();

            tabTitles.add(title);
            new PlanFragment();
            // Each page fragment gets the plan's name as its title and the plan ID as its flag.
            tabFragments.add(PlanFragment.newInstance(title, flag));
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // 顶部导航栏的adapter
        PlanTabAdapter adapter = new PlanTabAdapter(getSupportFragmentManager(), tabFragments,tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
