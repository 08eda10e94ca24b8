/*
 * Lists the experts the user follows, page by page, for the mode given to newInstance, and opens
 * an expert's recommendation screen on tap. onActivityCreated shows the loading view, registers
 * the refresh and load-more listeners, then requests the first page. Both listeners only adjust
 * the shared page counter and call loadExperts again. Each response either merges items into
 * expertItems through showExperts or reports the error, then ends the loading view.
 */
package com.solnotix.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.adapter.ExpertListAdapter2;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;

public class MyAttentionFragment extends AnimFragment implements AdapterView.OnItemClickListener {
    private YPanListView listView;
    private YPanListView.DownRefreshListener refreshListener;
    private YPanListView.UpLoadDataListener loadMoreListener;

    private ArrayList<ExpertListItem> expertItems;
    private ExpertListAdapter2 adapter;
    private ImageView emptyView;

    /**
     * 1-based page sent with each request; refresh resets it to 1, and load-more adds 1 before
     * requesting.
     */
    private int page = 1;
    /**
     * Defaults to "1"; onCreate overwrites it with the mode argument, which is null when the
     * bundle lacks that key.
     */
    private String mode = "1";

    public static MyAttentionFragment newInstance(String mode) {
        MyAttentionFragment instance = new MyAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mode = bundle.getString("mode");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_attention, container, false);
    }

    @Override
    public void bindContent(View contentView) {
        listView = (YPanListView) contentView.findViewById(R.id.lv_myattention_expert);
        emptyView = (ImageView) contentView.findViewById(R.id.exp_empty_view);
    }

    @Override
    public void initViews() {
        // initListeners later builds the adapter over this list, so it must exist by then.
        expertItems = new ArrayList<>();
        emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are registered before the first load because the response paths call
        // onComplete on refreshListener and loadMoreListener.
        startLoading();
        initListeners();
        loadExperts();
    }

    public String setupLoadingView() {
        return mode;
    }

    private void initListeners() {
        refreshListener = new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                page = 1;
                loadExperts();
            }
        };
        listView.setOnDownRefreshListener(refreshListener);

        loadMoreListener = new YPanListView.UpLoadDataListener() {
            @Override
            public void loadMore() {
                page++;
                loadExperts();
            }
        };
        listView.setOnUpLoadDataListener(loadMoreListener);
        listView.setOnItemClickListener(this);

        // Each new list view gets an adapter over the current expertItems list.
        adapter = new ExpertListAdapter2(context, expertItems);
        listView.setAdapter(adapter);
    }
    private void loadExperts() {
        PersonalCenterManager personalCenterManager = Requester.createProxyRequester(PersonalCenterManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object result) {
                // Unchecked cast: the response is treated as a TList of ExpertListItem.
                handleExpertList((TList<ExpertListItem>)result);
            }

            @Override
            public void handlerError(int resultFlag) {
                ToastUtil.showError(context, resultFlag);
                // On failure both gestures are ended, whichever one started the request.
                refreshListener.onComplete(true);

                loadMoreListener.onComplete(true);
                stopLoading();
            }

            public void handleExpertList(TList<ExpertListItem> expertList) {
                if (null != expertList) {
                    // A zero error code with a null value is handled like an error.
                    if ((expertList.getErrCode().intValue() == 0) && null != expertList.getValue()) {
                        showExperts(expertList.getValue());
                    } else {
                        if (null != expertList.getErrString()) {
                            ToastUtil.show(context, expertList.getErrString());
                        } else {
                            ToastUtil.show(context, "网络返回数据错误");
                        }
                        refreshListener.onComplete(true);
                        loadMoreListener.onComplete(true);
                    }
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                    refreshListener.onComplete(true);
                    loadMoreListener.onComplete(true);
                }
                // Runs for every response reaching this handler; handlerError calls it too.
                stopLoading();
            }
        });
        personalCenterManager.getAttentionDakaExpertV2(this.getUserToken(), this.page, this.mode);
    }

    private void showExperts(ArrayList<ExpertListItem> items) {
        // Page 1 replaces the list and later pages append. Example: with 40 items loaded, a
        // refresh returning 15 leaves 15.
        if (page == 1) {
            this.expertItems.clear();
        }
        this.expertItems.addAll(items);
        adapter.notifyDataSetChanged();
        if (page == 1) {
            refreshListener.onComplete(true);
        }

        // A page under 20 items is taken as the last: 20 items pass false, 19 pass true.
        if (items.size() < 20) {
            loadMoreListener.onComplete(true);
        } else {
            loadMoreListener.onComplete(false);
        }

        // Any empty page, not only the first, registers emptyView with the list view.
        if (items.size() == 0) {
            listView.setEmptyView(emptyView);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one, so list row 1 maps to expertItems index 0; row 0 maps to no entry.
        ExpertListItem item = expertItems.get(position - 1);
        ExpertRecommendActivity.launchWithMode(context, item.getItemID(), mode);
    }
}
