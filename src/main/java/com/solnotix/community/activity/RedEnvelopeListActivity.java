/*
 * Shows a two-tab, paged list of red envelopes: the ones the user sent (tab 1) and the ones the
 * user received (tab 2), with a title-bar button that opens RedPacketActivity. Switching tabs or
 * pulling down resets the fields currentTab and pageNum, and pulling up increments pageNum. All
 * three then load through loadData, which picks the sent or received request. Each request's
 * callback reads the shared pageNum to decide between replacing and appending items, and reports
 * back to the list's refresh and load-more listeners.
 */
package com.solnotix.community.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.RedEnvelopeAdapter;
import com.solnotix.community.adapter.RedEnvelopeAdapter2;
import com.solnotix.community.network.bean.ReceivedRedEnvelopes;
import com.solnotix.community.network.bean.SentRedEnvelopes;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.RedPacketManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包
 */
public class RedEnvelopeListActivity extends BaseActivity {

    private YPanListView listView;
    private View headerView;
    private TextView sentText;
    private TextView receivedText;
    private View sentIndicator;
    private View receivedIndicator;

    /**
     * Tab selector used by loadData: 1 means sent, 2 means received; any other value makes
     * loadData do nothing.
     */
    private int currentTab = 1;
    /**
     * One-based page of the visible tab; callbacks read this field rather than the page they
     * requested.
     */
    private int pageNum = 1;

    private List<SentRedEnvelopes> sentEnvelopes;// 我发出的红包
    private List<ReceivedRedEnvelopes> receivedEnvelopes;// 别人发给我的红包
    /**
     * Each tab has its own adapter over its own list, and the list view is switched between them
     * rather than refilled.
     */
    private RedEnvelopeAdapter2 sentAdapter;
    private RedEnvelopeAdapter receivedAdapter;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_red_envelopes);
        showMiddleTitle("红包");
        otherBtnLayout.setVisibility(View.VISIBLE);
        otherBtnText.setVisibility(View.VISIBLE);
        otherBtnText.setText("发红包");
        otherBtnText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        listView = (YPanListView) findViewById(R.id.list_view);
        listView.setSelector(R.color.transparent);
        // Inflated without attaching, because it is added as a list header later in initListeners.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_red_envelopes_header, listView, false);
        sentText = (TextView) headerView.findViewById(R.id.tv_send_by_me);
        sentIndicator = headerView.findViewById(R.id.v_send_indicator);
        receivedText = (TextView) headerView.findViewById(R.id.tv_received_by_me);
        receivedIndicator = headerView.findViewById(R.id.v_received_indicator);
    }

    @Override
    protected void initTitle() {
        headerView.findViewById(R.id.ll_send_by_me).setOnClickListener(this);
        headerView.findViewById(R.id.ll_received_by_me).setOnClickListener(this);
        // The refresh callback clears both adapters, so both must already exist when a pull-down
        // happens; they are created in initListeners.
        listView.setOnDownRefreshListener(new YPanListView.DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                pageNum = 1;
                sentAdapter.clear();
                receivedAdapter.clear();
                loadData(currentTab, pageNum);
            }
        });

        listView.setOnUpLoadDataListener(new YPanListView.UpLoadDataListener() {
            @Override
            public void loadMore() {
                // For example, a load-more from page 2 requests page 3; if that fails,
                // handlerError steps pageNum back to 2.
                pageNum++;
                loadData(currentTab, pageNum);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Creates the tab adapters and then selects the sent tab, which sets the adapter and asks
        // the list to begin a refresh.
        listView.addHeaderView(headerView);
        sentEnvelopes = new ArrayList<>();
        receivedEnvelopes = new ArrayList<>();

        sentAdapter = new RedEnvelopeAdapter2(this, sentEnvelopes);
        receivedAdapter = new RedEnvelopeAdapter(this ,receivedEnvelopes);
        showSentTab();
    }

    /**
     * @param currentTabId 1 我发出的, 2 别人发给我的
     * @param pageNum 页码
     */
    private void loadData(int currentTabId, int pageNum) {
        LogUtil.log("RedEnvelopeListActivity", "currentTabId:" + currentTabId + ", pageNum:" + pageNum);
        // Token is fetched on every call, and the page passed is the current value of pageNum.
        switch (currentTabId) {
            case 1:// 我发出的
                requestSentEnvelopes(getUserToken(), pageNum);
                break;
            case 2:// 别人发给我的
                requestReceivedEnvelopes(getUserToken(), pageNum);
                break;
        }
    }

    /**
     * 本人发给别人的红包
     */
    private void requestSentEnvelopes(String token, int page) {
        // Builds a proxy for RedPacketManager whose responses go to this listener; the actual
        // request is fired at the end of the method.
        RedPacketManager manager = Requester.createProxyRequester(RedPacketManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object data) {
                handleSentEnvelopes((TList<SentRedEnvelopes>) data);
            }

            public void handleSentEnvelopes(TList<SentRedEnvelopes> result) {
                // Stays false except when a page after the first comes back empty, which is passed
                // to the list as the completed flag.
                boolean commpleted = false;
                if (result != null) {
                    if (result.getErrCode() == 0) {
                        if (result.getValue() != null) {
                            // Page 1 replaces the adapter's items, even with an empty list; later
                            // pages append, and an empty later page only marks completion. A null
                            // value leaves the items unchanged.
                            if (pageNum > 1) {
                                if (result.getValue().size() > 0) {
                                    sentAdapter.addItems(result.getValue());
                                } else {
                                    commpleted = true;
                                }
                            } else {
                                sentAdapter.replaceItems(result.getValue());
                            }
                        }
                    } else {
                        // Server-side errors show the server message when present, otherwise a
                        // generic message.
                        if (result.getErrString() != null) {
                            ToastUtil.showToast(mContext, result.getErrString());
                        } else {
                            ToastUtil.showToast(mContext, "网络返回数据错误");
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, "网络返回数据错误");
                }
                // Both the refresh and load-more listeners are told to finish on every outcome.
                listView.getOnDownRefreshListener().onComplete(commpleted);
                listView.getOnUpLoadDataListener().onComplete(commpleted);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showError(mContext, errorCode);
                // Undoes the increment from loadMore so the next pull-up asks for the same page
                // again; page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
                listView.getOnDownRefreshListener().onComplete(false);
                listView.getOnUpLoadDataListener().onComplete(false);
            }
        });
        manager.getSentRedEnvelopes(token, page);
    }

    private void requestReceivedEnvelopes(String token, int page){
        // Same flow as the sent request, but fills the received adapter and calls
        // getReceivedRedEnvelopes.
        RedPacketManager manager = Requester.createProxyRequester(RedPacketManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object data) {
                handleReceivedEnvelopes((TList<ReceivedRedEnvelopes>)data);
            }

            public void handleReceivedEnvelopes(TList<ReceivedRedEnvelopes> result) {
                boolean commpleted = false;
                if (result != null) {
                    if (result.getErrCode() == 0) {
                        if (result.getValue() != null) {
                            // As for sent envelopes: replace on page 1, append on later pages, and
                            // mark completed when a later page is empty.
                            if (pageNum > 1) {
                                if (result.getValue().size() > 0) {
                                    receivedAdapter.addItems(result.getValue());
                                } else {
                                    commpleted = true;
                                }
                            } else {
                                receivedAdapter.replaceItems(result.getValue());
                            }
                        }
                    } else {
                        if (result.getErrString() != null) {
                            ToastUtil.showToast(mContext, result.getErrString());
                        } else {
                            ToastUtil.showToast(mContext, "网络返回数据错误");
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, "网络返回数据错误");
                }
                listView.getOnDownRefreshListener().onComplete(commpleted);
                listView.getOnUpLoadDataListener().onComplete(commpleted);
            }

            @Override
            public void handlerError(int errorCode) {
                ToastUtil.showError(mContext ,errorCode);
                // Rolls back the page number on failure, so a retry reloads the failed page.
                if (pageNum > 1) {
                    pageNum--;
                }
                listView.getOnDownRefreshListener().onComplete(false);
                listView.getOnUpLoadDataListener().onComplete(false);
            }
        });
        manager.getReceivedRedEnvelopes(token, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens RedPacketActivity with argument 3; the tab rows switch tabs, and super.onClick
            // still runs for every click.
            case R.id.title_bar_other_btn:
                RedPacketActivity.start(this, 3);
                break;
            case R.id.ll_send_by_me:
                showSentTab();
                break;
            case R.id.ll_received_by_me:
                showReceivedTab();
                break;
        }
        super.onClick(v);
    }

    /**
     * Highlights the sent tab and shows its column header. It resets to page 1, empties the sent
     * adapter and attaches it before starting a refresh, so stale rows from an earlier visit are
     * not shown.
     */
    private void showSentTab() {
        sentText.setSelected(true);
        sentIndicator.setSelected(true);
        receivedText.setSelected(false);
        receivedIndicator.setSelected(false);
        headerView.findViewById(R.id.ll_sent_header).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.ll_received_header).setVisibility(View.GONE);
        currentTab = 1;
        pageNum = 1;
        sentAdapter.clear();
        listView.setAdapter(sentAdapter);
        listView.beginRefresh();
    }


    /**
     * Mirror of showSentTab for the received tab; only the received adapter is cleared, and the
     * sent adapter keeps its items until it is shown again.
     */
    private void showReceivedTab() {
        receivedText.setSelected(true);
        receivedIndicator.setSelected(true);
        sentText.setSelected(false);
        sentIndicator.setSelected(false);
        headerView.findViewById(R.id.ll_sent_header).setVisibility(View.GONE);
        headerView.findViewById(R.id.ll_received_header).setVisibility(View.VISIBLE);
        currentTab = 2;
        pageNum = 1;
        receivedAdapter.clear();
        listView.setAdapter(receivedAdapter);
        listView.beginRefresh();
    }

}
