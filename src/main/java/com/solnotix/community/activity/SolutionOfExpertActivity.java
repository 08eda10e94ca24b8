/*
 * Lists one expert's solutions page by page and opens a solution's details or the ask screen for
 * that expert. initListeners reads the expert from the launching intent and sends the first
 * request. initTitle wires pull-down refresh and load-more, which set page and call
 * requestSolutions. Each response lands in handleSolutions, which either passes the items to
 * appendSolutions or completes both list listeners. appendSolutions needs the adapter and both
 * listeners, which initTitle creates, so initTitle must run before the first response arrives.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.AskSolutionAdapter2;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.AskSchemeManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个专家的解盘
 */
public class SolutionOfExpertActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Filled from the launching intent; expertId stays 0 when the "expertID" extra is missing.
     */
    private int expertId;
    /**
     * expertName and expertHeadUrl may stay null and are passed unchanged to WenPanActivity.
     */
    private String expertName;
    private String expertHeadUrl;
    private YPanListView listView;
    private TextView wenPanView;
    /**
     * One-based page number sent with every request: refresh sets it to 1 and load-more increments
     * it before requesting.
     */
    private int page = 1;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<AskSolution> solutions;
    private AskSolutionAdapter2 adapter;
    private YPanListView.UpLoadDataListener upLoadListener;
    private YPanListView.DownRefreshListener downRefreshListener;

    @Override protected void initViews() {
        setContentView(R.layout.activity_jiepan_list);
        initTitleBarRight(true, "Ta的解盘", false, false);
    }

    @Override protected void initData() {
        solutions = new ArrayList<>();
        listView = (YPanListView) findViewById(R.id.lv_jiepanlist);
        listView.setEmptyView(findViewById(R.id.empty_jiepan_view));
        wenPanView = (TextView) findViewById(R.id.tv_jx_wenpan);
    }

    @Override protected void initListeners() {
        Intent intent = getIntent();
        if (intent != null) {
            expertId = intent.getIntExtra("expertID",0);
            expertName = intent.getStringExtra("expertName");
            expertHeadUrl = intent.getStringExtra("expertHeadUrl");
        }
        // The request goes out only after the intent extras are read, so it carries the expert id
        // taken from the intent.
        requestSolutions();
    }

    private void requestSolutions() {
        Requester.createProxyRequester(AskSchemeManager.class, new RequestListener() {
            @Override public void handlerSuccess(Object o) {
                handleSolutions((TList) o);
            }

            @Override public void handlerError(int errCode) {
                ToastUtil.showError(mContext, errCode);
                downRefreshListener.onComplete(true);
                upLoadListener.onComplete(true);
            }

            public void handleSolutions(TList<AskSolution> result) {
                if (result != null){
                    // An errCode of 0 with a non-null value is the only case that appends; every
                    // other result shows the server's error text, or a fixed message if there is
                    // none, and completes both listeners.
                    if (result.getErrCode() == 0 && result.getValue() != null){
                            appendSolutions(result.getValue());
                    }else{
                        if (result.getErrString() != null){
                            ToastUtil.showText(mContext, result.getErrString());
                        }else{
                            ToastUtil.showText(mContext, "网络返回数据错误");
                        }
                        upLoadListener.onComplete(true);
                        downRefreshListener.onComplete(true);
                    }
                }else{
                    ToastUtil.showText(mContext, "网络返回数据错误");
                    upLoadListener.onComplete(true);
                    downRefreshListener.onComplete(true);
                }
                hideLoadingAnim();
            }
        }).getSolutionOfExpert(expertId, getUserToken(), page);
    }

    protected void appendSolutions(ArrayList<AskSolution> items) {
        // Page 1 replaces the current solutions; later pages add to them.
        if (page == 1){
            solutions.clear();
        }
        solutions.addAll(items);
        adapter.notifyDataSetChanged();
        // Only a first-page result ends the pull-down refresh.
        if (page==1){
            downRefreshListener.onComplete(true);
        }
        // A page of fewer than 20 items passes true to the load-more listener and a full page
        // passes false, e.g. 20 items passes false and 7 passes true.
        if (items.size() < 20){
            upLoadListener.onComplete(true);
        }else{
            upLoadListener.onComplete(false);
        }
    }

    @Override protected void initTitle() {
        listView.setOnItemClickListener(this);
        wenPanView.setOnClickListener(this);

        downRefreshListener = new YPanListView.DownRefreshListener() {
            @Override public void onDownRefresh() {
                page = 1;
                requestSolutions();
            }
        };
        listView.setOnDownRefreshListener(downRefreshListener);
        upLoadListener = new YPanListView.UpLoadDataListener() {
            @Override public void loadMore() {
                page++;
                requestSolutions();
            }
        };
        listView.setOnUpLoadDataListener(upLoadListener);
        adapter = new AskSolutionAdapter2(mContext, solutions, R.layout.jiepan_item);
        listView.setAdapter(adapter);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing solutions, so position 1 opens
        // solutions.get(0).
        AskDetailsActivity.launch(mContext, solutions.get(position - 1).getSolutionID());
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_jx_wenpan:
                // The expert id is passed as a string, together with the name and head image URL
                // read from the intent.
                WenPanActivity.start(mContext, ""+expertId, expertName, expertHeadUrl);
                break;
        }
    }
}
