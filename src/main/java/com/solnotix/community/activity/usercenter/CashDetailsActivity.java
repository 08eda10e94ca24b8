/*
 * Shows the cash balance handed over by the calling screen and a paged list of balance statements
 * loaded from PersonalCenterManager.getFinancialDetails with the user token and the page field.
 * Pull-down refresh sets page to 1 and load-more increments it before calling requestStatements; a
 * successful result goes through addStatements, which replaces the shared statements list on page
 * 1, appends on later pages and then tells the adapter. Tapping a row shows that statement's
 * description in a dialog. initTitle creates the list and adapter that addStatements fills in.
 */
package com.solnotix.community.activity.usercenter;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.BalanceStatementAdapter;
import com.solnotix.community.network.bean.BalanceStatement;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

public class CashDetailsActivity extends BaseActivity {

   
    private YPanListView listView;
    private BalanceStatementAdapter adapter;
    private YPanListView.DownRefreshListener refreshListener;
    private YPanListView.UpLoadDataListener   loadMoreListener;
    /**
     * Backing list shared with the adapter; addStatements changes it in place and then notifies
     * the adapter.
     */
    private List<BalanceStatement> statements;

    private TextView balanceView;
    /**
     * 1-based page number sent with each request; page 1 replaces the list, later pages append to
     * it.
     */
    private int page=1;

    @Override
    protected void initViews() {
        setContentView(R.layout.usercenter_yue_xq);
        initTitleBarSimple(true, "现金明细", false);
    }

    @Override
    protected void initData() {

        balanceView = (TextView)findView(R.id.tv_now_money);
        listView = (YPanListView)     findView(R.id.lv_listview);
       // The balance text comes from the caller's extra under the key caidou and is placed into
       // the HTML as it is.
       String cashText= getIntent().getStringExtra("caidou");
        String str = "当前剩余现金：<font color='#e94444'> " + cashText + "</font> 元";
        balanceView.setText(Html.fromHtml(str));
    }

    @Override
    protected void initListeners() {
        // The first request goes out when listeners are set up, using page's starting value of 1.
        requestStatements();
        
    }

    @Override
    protected void initTitle() {

        statements = new ArrayList<BalanceStatement>();

        adapter = new BalanceStatementAdapter(mContext, statements);
        refreshListener=new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                // The page number changes before the request, because requestStatements reads the
                // field when it sends.
                page = 1;
                requestStatements();
            }
        };
        loadMoreListener= new YPanListView.UpLoadDataListener() {
            @Override
            public void loadMore() {

                // Incremented before the request so that the following page is fetched.
                page++;
                requestStatements();

            }
        };
        listView.setOnDownRefreshListener(refreshListener);

        listView.setOnUpLoadDataListener(loadMoreListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表带有下拉刷新的头部，位置减一
                DialogUtil
                        .showMessageDialog(mContext,
                                "提示",
                                statements.get(position - 1)
                                        .getDes());
            }
        });

        listView.setAdapter(adapter);

    }

    public void requestStatements() {
        // Shows the loading indicator; the error path and the result path both end with
        // hideLoadingAnim.
        setLoadingPending();
        Requester.createProxyRequester(
                PersonalCenterManager.class, new RequestListener() {
                    @Override
                    public void handlerSuccess(Object response) {
                        // The response is cast to TList without a type check.
                        onListResult((TList) response);
                    }

                    @Override
                    public void handlerError(int error) {
                        ToastUtil.showErrorCode(mContext, error);
                        // Both refresh and load-more states are closed on error, since either
                        // gesture may have sent the request.
                        listView.completeRefresh(true);
                        listView.completeLoadMore(true);
                        hideLoadingAnim();
                    }

                    // Inside this method statements names the response, not the field. A result is
                    // used only when it exists, has a value list and has error code 0; otherwise
                    // the server's error text, or a generic message when there is none, is shown.
                    public void onListResult(
                            TList<BalanceStatement> statements) {
                        if (statements != null
                                && statements.getValue() != null
                                && statements.getErrCode().intValue() == 0) {
                            addStatements(statements.getValue());
                        } else {
                            if (statements != null && statements.getErrString() != null) {
                                ToastUtil.showMessage(
                                        mContext,
                                        statements
                                                .getErrString());
                            }else{
                                ToastUtil.showMessage(
                                        mContext,
                                        "网络返回数据错误");
                            }

                            listView.completeRefresh(true);
                            listView.completeLoadMore(true);
                        }

                        hideLoadingAnim();
                    }
                }).getFinancialDetails(getUserToken(), page);

    }

    protected void addStatements(List<BalanceStatement> statements) {

        // Page 1 means a refresh, so the old rows are dropped before the new ones are appended.
        if (page == 1) {
            this.statements.clear();
        }
        this.statements.addAll(statements);
        if (page == 1) {
            listView.completeRefresh(true);

        }

        // A full page is taken as 20 rows: 20 or more passes false so more can load, while fewer,
        // for example 7, passes true, the same value the error paths use.
        if (statements.size() < 20) {
            listView.completeLoadMore(true);
        } else {
            listView.completeLoadMore(false);

        }
        adapter.notifyDataSetChanged();
    }

}
