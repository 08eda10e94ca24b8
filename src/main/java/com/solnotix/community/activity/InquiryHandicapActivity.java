/*
 * Lists answered or pending ask solutions in a paged list, with a header that shows the historical
 * ask count and opens the expert screen. tabMode picks the list type and pageNumber the page. A
 * pull-down refresh or a tab switch resets to page 1, and load more advances one page; all three
 * call requestIndexPage. Its reply handler fills the header count and hands the items to
 * addSolutions, which replaces or appends the list and tells both list listeners whether loading
 * has finished. Tapping an item opens the detail screen for that solution.
 */
package com.solnotix.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.AskSolutionAdapter2;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.AskSchemeManager;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

public class InquiryHandicapActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private YPanListView listView;
    /**
     * 加载更多操作监听器
     */
    private YPanListView.UpLoadDataListener loadMoreListener;
    /**
     * 下拉刷新操作监听器
     */
    private YPanListView.DownRefreshListener refreshListener;
    private List<AskSolution> solutions;
    private AskSolutionAdapter2 solutionAdapter;
    private View askHeadView;//问盘列表头部布局
    private LinearLayout askHeadLayout;//头部中可点击的布局
    /**
     * 1-based index of the page being requested; addSolutions reads it to choose between replacing
     * and appending, so it must be set before each request.
     */
    private int pageNumber = 1;
    private LinearLayout wenpanNumLayout;//显示问盘用户个数的
    private int tabMode = 1; //tab类型 1:已答 2:待答
    private String tag = "InquiryHandicapActivity";
    private String helpUrl = "http://www.site.example/wap/helpcenter/index.jsp";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_inquiry);
        showTitleTabs(false, "已答", "待答", true);
        rightIcon.setImageResource(R.drawable.icon_notice);
        // The right icon routes to onClick, where it opens the help page.
        rightIcon.setOnClickListener(this);
        setLoadingPending();
    }

    @Override
    protected void initData() {
        solutions = new ArrayList<AskSolution>();
        askHeadView = View.inflate(mContext, R.layout.inquiry_list_head, null);
        wenpanNumLayout = (LinearLayout) askHeadView.findViewById(R.id.ll_wenpan_num);
        askHeadLayout = (LinearLayout) findViewIn(askHeadView, R.id.ask_head_view);
        listView = (YPanListView) findViewById(R.id.lv_tab_wenpan);
    }


    @Override
    protected void initListeners() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the list's refresh each time the activity comes back to the foreground.
        listView.beginRefresh();//自动刷新
    }


    @Override
    protected void initTitle() {
        askHeadLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);


        //下拉刷新监听
        refreshListener = new YPanListView.DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // A refresh always restarts at page 1 for the current tabMode.
                pageNumber = 1;
                requestIndexPage(tabMode);
            }
        };
        listView.setOnDownRefreshListener(refreshListener);

        //加载更多监听
        loadMoreListener = new YPanListView.UpLoadDataListener() {

            @Override
            public void loadMore() {
                // The page is advanced before the request, so the reply handler sees the new page
                // number.
                pageNumber++;
                requestIndexPage(tabMode);
            }
        };
        listView.setOnUpLoadDataListener(loadMoreListener);

        //问盘界面适配器
        solutionAdapter = new AskSolutionAdapter2(mContext, solutions, R.layout.jiepan_item);
        //添加头部布局
        listView.addHeaderView(askHeadView);
        //设置listview的适配器
        listView.setAdapter(solutionAdapter);

    }

    /**
     * 请求问盘专家列表
     *
     * @param tabMode 问盘tab类型
     */
    private void requestIndexPage(int tabMode) {
        LogUtil.i(tag, "mode:" + tabMode);
        // Every path in the handler ends the loading animation, and each failure closes both
        // listeners with true so neither spinner keeps running.
        Requester
                .createProxyRequester(AskSchemeManager.class, new RequestListener() {

                    @Override
                    public void handlerSuccess(Object t) {
                        handleResult((TList<AskSolution>) t);
                    }

                    @Override
                    public void handlerError(int status) {
                        ToastUtil.showError(mContext, status);
                        refreshListener.onComplete(true);
                        loadMoreListener.onComplete(true);
                        hideLoadingAnim();
                    }

                    public void handleResult(TList<AskSolution> result) {
                        if (result != null) {
                            // On success, errString carries the ask count rather than an error
                            // message, and the count is shown only when it is present.
                            if (result.getErrCode().intValue() == 0
                                    && result.getValue() != null) {
                                //问盘的用户个数
                                String askNum = result.getErrString();
                                //显示问盘历史个数
                                if (askNum != null) {
                                    showWenpanCount(askNum);
                                }
                                //往解盘列表里添加数据
                                addSolutions(result.getValue());
                            } else {
                                if (result.getErrString() != null) {
                                    ToastUtil.showError(mContext, result.getErrString());
                                } else {
                                    ToastUtil.showError(mContext, "网络返回数据错误");
                                }
                                loadMoreListener.onComplete(true);
                                refreshListener.onComplete(true);
                            }
                        } else {
                            ToastUtil.showError(mContext, "网络返回数据错误");
                            loadMoreListener.onComplete(true);
                            refreshListener.onComplete(true);
                        }
                        hideLoadingAnim();
                    }
                }).getIndexPage(getUserToken(), pageNumber, tabMode);
    }

    /**
     * 显示历史问盘人数
     *
     * @param askNum
     */
    private void showWenpanCount(String askNum) {
        // Fills the header's digit views right to left and pads with zeros: 5 views and "123" read
        // 0 0 1 2 3. When the number has more digits than there are views, the leading digits are
        // dropped; 3 views and "12345" show 3 4 5. Every child must be a TextView.
        int childCount = wenpanNumLayout.getChildCount();
        //数字靠右逐位显示，前面多余的位补0
        for (int i = childCount - 1; i >= 0; i--) {
            TextView tv = (TextView) wenpanNumLayout.getChildAt(i);
            if (i >= childCount - askNum.length()) {
                tv.setText(askNum.charAt(askNum.length() - 1 - (childCount - 1 - i)) + "");
            } else {
                tv.setText("0");
            }
        }
    }


    /**
     * @param result 添加解盘专家列表
     */
    protected void addSolutions(ArrayList<AskSolution> result) {
        // Page 1 replaces the list; later pages append to it.
        if (pageNumber == 1) {
            solutions.clear();
        }
        solutions.addAll(result);
        solutionAdapter.notifyDataSetChanged();

        if (pageNumber == 1) {
            refreshListener.onComplete(true);
        }

        // A page shorter than 20 items is treated as the last, so load more is closed with true,
        // while a full page of 20 keeps it open. An empty first page therefore leaves the list
        // empty with load more closed.
        if (result.size() < 20) {
            loadMoreListener.onComplete(true);
        } else {
            loadMoreListener.onComplete(false);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class can handle its own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ask_head_view://跳转到问盘专家界面
                openActivity(mContext, AskExpertActivity.class);
                break;
            case R.id.tv_left_title_tab://"已答"
                tabMode = 1;
                switchTab(tabMode);
                break;
            case R.id.tv_right_title_tab://"待答"
                tabMode = 2;
                switchTab(tabMode);
                break;
            case R.id.title_bar_right_iv://跳转到帮助说明界面
                IntentRouter.navigateWithTitle(mContext, "Neiqian1", helpUrl, "问盘帮助说明");
                break;
        }
    }


    /**
     * 切换tab栏目
     *
     * @param tabMode
     */
    private void switchTab(int tabMode) {
        // Resetting to page 1 makes the reply replace the old tab's items; until it arrives, the
        // previous tab's rows stay visible.
        this.pageNumber = 1;
        updateTabSelection();
        requestIndexPage(tabMode);
    }

    private void updateTabSelection() {
        if (tabMode == 1) {
            selectLeftTab();
        } else {
            selectRightTab();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Positions 0 and 1 are header rows; position 2 maps to solutions index 0.
        if (position > 1) {// 外加2个head view
            AskDetailsActivity.launch(mContext, solutions.get(position - 2).getSolutionID());
        }
    }

}
