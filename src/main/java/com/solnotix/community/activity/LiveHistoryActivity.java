/*
 * Shows a paged list of past shows, reloaded with pull-down and extended with load-more in the
 * same way as the other record lists. Tapping a row opens its video link in a web screen titled
 * "非赢勿扰", or shows a "暂无视频" dialog when the row has no link. requestHistory fetches page pageNum,
 * and appendHistory replaces the list on page 1 and appends on later pages.
 */
package com.solnotix.community.activity;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.FYWRHistoryAdapter;
import com.solnotix.community.network.bean.FYWRHistoryShow;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.LiveShowManagerV2;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private YPanListView listView;
    private FYWRHistoryAdapter adapter;
    private List<FYWRHistoryShow> items = new ArrayList<FYWRHistoryShow>();

    @Override
    protected void initViews() {
        // Marks the loading animation as pending; handlerEnd and handlerError hide it.
        setLoadingPending();
        setContentView(R.layout.activity_live_history);
        initTitleBarRight(true, "往期直播", true, false);
    }

    @Override
    protected void initData() {
        listView = (YPanListView) findViewById(R.id.ylv_live_history);
    }

    @Override
    protected void initTitle() {
        // Row taps go to onItemClick, which corrects for the header row.
        listView.setOnItemClickListener(this);

        // Resetting pageNum to 1 makes appendHistory clear the old rows when the response arrives.
        refreshListener = new YPanListView.DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                pageNum = 1;
                requestHistory();
            }
        };

        // Load-more increments pageNum before requesting; a failed request does not roll it back.
        loadMoreListener = new YPanListView.UpLoadDataListener() {

            @Override
            public void loadMore() {
                pageNum++;
                requestHistory();
            }
        };

        listView.setOnDownRefreshListener(refreshListener);
        listView.setOnUpLoadDataListener(loadMoreListener);

        // The adapter wraps items, which appendHistory edits in place, so it is created only once.
        if (adapter == null) {
            adapter = new FYWRHistoryAdapter(mContext, items, R.layout.activity_live_history_item);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        // The first request goes out with pageNum at its initial value of 1.
        requestHistory();
    }

    private int pageNum = 1;
    private YPanListView.DownRefreshListener refreshListener;
    private YPanListView.UpLoadDataListener loadMoreListener;

    private void requestHistory() {
        Requester.createProxyRequester(LiveShowManagerV2.class, new RequestListener() {
            @Override
            public void handlerEnd() {
                super.handlerEnd();
                hideLoadingAnim();
            }
            @Override
            public void handlerSuccess(Object obj) {
                TList resultSet = (TList) obj;
                handleList(resultSet);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showErrorCode(mContext, errorCode);
                // A failure may follow either gesture, so both the refresh and load-more
                // indicators are told to stop.
                refreshListener.onComplete(true);
                loadMoreListener.onComplete(true);
                hideLoadingAnim();
            }

            public void handleList(TList<FYWRHistoryShow> resultSet) {
                if (null != resultSet) {
                    // A successful response with a null value changes nothing and leaves the
                    // indicators untouched.
                    if (resultSet.getErrCode() == 0) {
                        if (null != resultSet.getValue()) {
                            appendHistory(resultSet.getValue());
                        }
                    } else {
                        if (resultSet.getErrString() != null) {
                            ToastUtil.showError(mContext, resultSet.getErrString());
                        } else {
                            ToastUtil.showError(mContext, "网络返回数据错误");
                        }
                        refreshListener.onComplete(true);
                        loadMoreListener.onComplete(true);
                    }
                } else {
                    ToastUtil.showError(mContext, "网络返回数据错误");
                    refreshListener.onComplete(true);
                    loadMoreListener.onComplete(true);
                }

            }
        }).getHistoryShow(((BaseActivity) mContext).getUserToken(), pageNum);
    }

    /**
     * Page 1 clears items and ends the pull-down refresh; later pages only append.
     */
    protected void appendHistory(ArrayList<FYWRHistoryShow> value) {
        if (pageNum == 1) {
            items.clear();
        }
        items.addAll(value);
        adapter.notifyDataSetChanged();
        if (pageNum == 1) {
            listView.completeRefresh(true);
        }
        // A page with fewer than 11 entries passes true to completeLoadMore, and a page of 11 or
        // more passes false. For example, 4 entries give true.
        if (value.size() < 11) {
            listView.completeLoadMore(true);
        } else {
            listView.completeLoadMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表头部占用第一个位置
        if (TextUtils.isEmpty(items.get(position - 1).getVideoDes())) {
            showNoVideoDialog("暂无视频");
        } else {
            IntentRouter.navigateWithTitle(mContext, "Web", items.get(position - 1).getVideoDes(), "非赢勿扰");
        }
    }

    private void showNoVideoDialog(String msg) {
        // A single OK button with a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("赢盘时机").setIcon(R.drawable.icon_launcher).setMessage(msg)
                .setPositiveButton("确定", null).create().show();
    }
}
