/*
 * Shows a paged list of FYWRBelleScheme records for the id passed in the launch intent. Two title
 * tabs switch between the two ids that the page reports. requestRecordPage fetches page pageNum,
 * and appendSchemes replaces the list on page 1 and appends on later pages. A short page decides
 * the load-more state. The first successful page labels the tabs and selects the one matching the
 * launch id, and recordPage keeps the latest page for later tab clicks.
 */
package com.solnotix.community.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.FYWRBelleSchemeAdapter;
import com.solnotix.community.network.bean.FYWRBelleScheme;
import com.solnotix.community.network.bean.FYWRRecordPage;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.LiveShowManagerV2;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

public class LiveGirlRecordActivity extends BaseActivity {
    private static final String LIVE_GIRL_RECORD_KEY_ID = "belleID";

    private String belleId;
    private YPanListView listView;
    private FYWRBelleSchemeAdapter adapter;
    private List<FYWRBelleScheme> schemes = new ArrayList<FYWRBelleScheme>();

    public static void start(Context context, String belleId) {
        Intent intent = new Intent(context, LiveGirlRecordActivity.class);
        intent.putExtra(LIVE_GIRL_RECORD_KEY_ID, belleId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Marks a loading animation as pending; it is hidden in handlerEnd and handlerError of
        // each request.
        setLoadingPending();
        setContentView(R.layout.activity_live_history);
        showTitleTabs(true, "", "", false);
    }

    @Override
    protected void initData() {
        listView = (YPanListView) findViewById(R.id.ylv_live_history);
        listView.setEmptyView(findViewById(R.id.live_empty_view));
    }

    @Override
    protected void initListeners() {
        // belleId must be read before the first request. The response handlers use the listeners
        // and adapter built in initTitle.
        belleId = getIntent().getStringExtra(LIVE_GIRL_RECORD_KEY_ID);
        requestRecordPage();
    }

    private YPanListView.DownRefreshListener refreshListener;
    private YPanListView.UpLoadDataListener loadMoreListener;

    @Override
    protected void initTitle() {
        // A pull-down refresh resets to page 1, so appendSchemes clears the old rows before adding
        // new ones.
        refreshListener = new YPanListView.DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                pageNum = 1;
                requestRecordPage();
            }
        };

        // Load-more increments pageNum before requesting; an error does not roll it back.
        loadMoreListener = new YPanListView.UpLoadDataListener() {

            @Override
            public void loadMore() {
                pageNum++;
                requestRecordPage();
            }
        };

        listView.setOnDownRefreshListener(refreshListener);
        listView.setOnUpLoadDataListener(loadMoreListener);

        refreshAdapter();
    }

    /**
     * Creates the adapter once over schemes; later calls only redraw, since the list itself is
     * edited in place.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new FYWRBelleSchemeAdapter(mContext, schemes, R.layout.activity_girl_record_item);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private int pageNum = 1;
    private FYWRRecordPage recordPage;
    /**
     * firstLoad ensures the tab labels and the initial tab choice are set from the first
     * successful page only.
     */
    private boolean firstLoad = true;

    protected void requestRecordPage() {
        Requester.createProxyRequester(LiveShowManagerV2.class, new RequestListener() {
            @Override
            public void handlerEnd() {
                super.handlerEnd();
                hideLoadingAnim();
            }

            @Override
            public void handlerSuccess(Object obj) {
                FYWRRecordPage page = (FYWRRecordPage) obj;
                handlePage(page);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showErrorCode(mContext, errorCode);
                refreshListener.onComplete(true);
                loadMoreListener.onComplete(true);
                hideLoadingAnim();
            }

            public void handlePage(FYWRRecordPage page) {
                if (null != page) {
                    if (page.getErrCode() == 0) {
                        if (null != page.getFywrBelleScheme()) {
                            // recordPage is updated only when the page has a scheme list; tab
                            // clicks read the two ids from it.
                            recordPage = page;
                            if (firstLoad) {
                                leftTabText.setText(page.getBelle1Name());
                                rightTabText.setText(page.getBelle2Name());
                                selectBelleTab();
                                firstLoad = false;
                            }
                            appendSchemes(page.getFywrBelleScheme());
                        }
                    } else {
                        if (page.getErrString() != null) {
                            ToastUtil.showError(mContext, page.getErrString());
                        } else {
                            ToastUtil.showError(mContext, "网络返回数据错误");
                        }
                        // On a server error or a null page, both indicators are told to stop,
                        // because the request may have come from either gesture.
                        refreshListener.onComplete(true);
                        loadMoreListener.onComplete(true);
                    }
                } else {
                    ToastUtil.showError(mContext, "网络返回数据错误");
                    refreshListener.onComplete(true);
                    loadMoreListener.onComplete(true);
                }

            }
        }).getFYWRRecordPage(getUserToken(), belleId, pageNum);
    }

    /**
     * Page 1 replaces the rows and ends the pull-down refresh, while later pages append.
     */
    protected void appendSchemes(List<FYWRBelleScheme> fywrBelleScheme) {
        if (pageNum == 1) {
            schemes.clear();
        }
        schemes.addAll(fywrBelleScheme);
        adapter.notifyDataSetChanged();
        if (pageNum == 1) {
            listView.completeRefresh(true);
        }
        // completeLoadMore receives true for a short page and false otherwise. For example, 7
        // entries give true, while 11 or more give false.
        if (fywrBelleScheme.size() < 11) {
            listView.completeLoadMore(true);
        } else {
            listView.completeLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then a tab click switches belleId to that tab's id from
        // recordPage. Before any page has arrived, belleId stays as launched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_left_title_tab:
                if (recordPage != null) {
                    belleId = recordPage.getBelle1ID();
                }
                selectLeftTab();
                reloadFirstPage();
                break;
            case R.id.tv_right_title_tab:
                if (recordPage != null) {
                    belleId = recordPage.getBelle2ID();
                }
                selectRightTab();
                reloadFirstPage();
                break;
            default:
                break;
        }
    }

    /**
     * Resets to page 1 and requests, then sets the same adapter on the list again.
     */
    private void reloadFirstPage() {
        pageNum = 1;
        requestRecordPage();
        listView.setAdapter(adapter);
    }

    private void selectBelleTab() {
        // Requires belleId to be non-null; the launch id is matched against getBelle1ID(), and any
        // other value selects the right tab.
        if (belleId.equals(recordPage.getBelle1ID())) {
            selectLeftTab();
        } else {
            selectRightTab();
        }
    }
}
