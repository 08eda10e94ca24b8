/*
 * Shows the matches the user follows as a paged list, where a pull-down reloads page 1 and
 * scrolling up asks for the next page. requestAttentionMatches sends pageIndex to
 * getMyAttentionMatch, and its callbacks pass a good response to showMatches, which fills
 * matchList, the list the adapter draws from. Only the two gesture listeners start a request, so
 * each load begins with the refresh that onResume triggers. Tapping a row opens LiveScoreActivity
 * for that match.
 */
package com.solnotix.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.MyAttentionMatchAdapter;
import com.solnotix.community.network.bean.MyAttentionMatch;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;
import com.solnotix.community.view.YPanListView.DownRefreshListener;
import com.solnotix.community.view.YPanListView.UpLoadDataListener;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionMatchActivity extends BaseActivity implements OnItemClickListener {

    private YPanListView listView;
    private List<MyAttentionMatch> matchList;
    private MyAttentionMatchAdapter matchAdapter;
    /**
     * 1-based page sent with each request; page 1 makes showMatches replace the rows instead of
     * appending them.
     */
    private int pageIndex = 1;
    
    private DownRefreshListener downRefreshListener;
    private UpLoadDataListener loadMoreListener;
    
    @Override
    protected void initViews() {
        setLoadingPending();      
        setContentView(R.layout.activity_myattention_match);
        initTitleBarRight(true, "关注的赛事", false, false);
    }

    @Override
    protected void initData() {
        matchList = new ArrayList<MyAttentionMatch>();
        listView = (YPanListView) findViewById(R.id.lv_myattention_match);
        listView.setEmptyView(findViewById(R.id.match_empty_view));
    }

    /**
     * No request is started here; loading begins with the listView.beginRefresh() call in
     * onResume.
     */
    @Override
    protected void initListeners() {
    }

    @Override
    protected void initTitle() {
        downRefreshListener = new DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // Page 1 again, so showMatches clears the old rows before adding the fresh page.
                pageIndex = 1;
                requestAttentionMatches();
            }
        };
        listView.setOnDownRefreshListener(downRefreshListener);
        loadMoreListener = new UpLoadDataListener() {
            @Override
            public void loadMore() {
                // Raised before the request, because requestAttentionMatches() always reads the current
                // pageIndex.
                pageIndex++;
                requestAttentionMatches();
            }
        };
        listView.setOnUpLoadDataListener(loadMoreListener);
        listView.setOnItemClickListener(this);
        // The adapter holds matchList itself, so showMatches changes that list and then calls
        // notifyDataSetChanged.
        matchAdapter = new MyAttentionMatchAdapter(mContext, matchList, R.layout.activity_myattention_match_item);
        listView.setAdapter(matchAdapter);
    }

    private void requestAttentionMatches() {
        // The callbacks read pageIndex when the answer arrives, so a pull-down made before the
        // answer changes how that answer is stored.
        RequestListener listener = new RequestListener() {
            
            @Override
            public void handlerSuccess(Object result) {
                TList<MyAttentionMatch> list = (TList<MyAttentionMatch>) result;
                handleList(list);
            }
            
            @Override
            public void handlerError(int resultCode) {
                ToastUtil.show(mContext, resultCode);
                // Both gesture listeners are completed on error because either one may have
                // started the request.
                downRefreshListener.onComplete(true);
                loadMoreListener.onComplete(true);
                hideLoadingAnim();
            }
            
            public void handleList(TList<MyAttentionMatch> list) {
                if (list != null) {
                    // The rows are shown only for errCode 0 with a non-null value; otherwise the
                    // server's error text is shown, or a fixed message when that text is null.
                    if (list.getErrCode() == 0
                            && list.getValue() != null) {
                        showMatches(list.getValue());
                    } else {
                        if (list.getErrString() != null) {
                            ToastUtil.show(mContext, list.getErrString());
                        } else {
                            ToastUtil.show(mContext,
                                    "网络返回数据错误");
                        }
                        downRefreshListener.onComplete(true);
                        loadMoreListener.onComplete(true);
                    }
                } else {
                    ToastUtil.show(mContext, "网络返回数据错误");
                    downRefreshListener.onComplete(true);
                    loadMoreListener.onComplete(true);
                }
                // The loading animation is hidden on every result path.
                hideLoadingAnim();
            }
        };
        PersonalCenterManager attentMatchReq = Requester.createProxyRequester(
                PersonalCenterManager.class, listener);
        attentMatchReq.getMyAttentionMatch(getUserToken(), pageIndex);
    }

    private void showMatches(ArrayList<MyAttentionMatch> value) {
        // For example, page 1 with 12 items leaves exactly 12 rows, while page 2 with 12 items
        // adds them after the rows already shown.
        if (pageIndex == 1) {
            matchList.clear();
        }
        matchList.addAll(value);
        matchAdapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            downRefreshListener.onComplete(true);
        }
        // Fewer than 20 items marks the last page (true); a full 20 passes false so another load
        // can follow.
        if (value.size() < 20) {
            loadMoreListener.onComplete(true);
        } else {
            loadMoreListener.onComplete(false);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Click positions are one ahead of matchList, so position 1 is index 0.
        MyAttentionMatch myMatch = matchList.get(position - 1);

        LiveScoreActivity.start(mContext, myMatch.getMatchFlag(), 6);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so the list is refreshed each time the
        // screen comes back to the front.
        listView.beginRefresh();
    }
}
