/*
 * Shows the news items for one match in a RecyclerView and opens a tapped item's URL in a web
 * view. onCreate reads the match key from the arguments, onCreateView builds the list and its
 * adapter, and onActivityCreated and onRefresh2 request page 1 through the DataAnalystManager
 * proxy. A successful result replaces the adapter's data; any failure only shows a toast.
 */
package com.solnotix.community.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnotix.community.R;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.c.BaseRecyclerAdapter;
import com.solnotix.community.c.DataAnalysNewsAdapter;
import com.solnotix.community.network.bean.DataAnalysNews;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.DataAnalystManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.design.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysNewsListFragment extends BaseFragment {
    /**
     * Empty until onCreate copies the "match_key" argument; it is sent with every news request.
     */
    private String matchKey = "";

    private int page = 1;

    private RecyclerView recyclerView;
    private DataAnalysNewsAdapter newsAdapter;
    private List<DataAnalysNews> newsList = new ArrayList<DataAnalysNews>();

    /**
     * Stores the key under "match_key", the name onCreate reads back.
     */
    public static DataAnalysNewsListFragment newInstance(String key) {
        DataAnalysNewsListFragment fragment = new DataAnalysNewsListFragment();
        Bundle args = new Bundle();
        args.putString("match_key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String key = getArguments().getString("match_key");
            // A missing key becomes "", so matchKey is never null.
            matchKey = key == null ? "" : key;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_data_analys_news, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Draws a light grey divider of size 16 between news items.
        recyclerView.addItemDecoration(
                new DividerDecoration.Builder(getActivity())
                        .color(Color.parseColor("#f6f6f6"))
                        .size(16)
                        .build());

        initAdapter();

        return view;
    }

    private void initAdapter() {
        newsAdapter = new DataAnalysNewsAdapter(context, newsList);
        // A tap opens the item's news URL in GeneralWebView with the title "详情".
        newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DataAnalysNews>() {
            @Override
            public void onItemClick(View view, DataAnalysNews news, int position) {
                String newsUrl = news.getNewsURL();
                GeneralWebView.startWebView(context, newsUrl, "详情");
            }
        });
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts once the host activity exists.
        loadNews(matchKey, page);
    }

    private void loadNews(String matchKey, int page) {
        RequestListener requestListener = new RequestListener() {
            @Override
            public void handlerSuccess(Object response) {
                // Unchecked cast: the proxy is expected to deliver a TList of DataAnalysNews for
                // this request.
                onNewsLoaded(((TList<DataAnalysNews>) response));
            }

            @Override
            public void handlerError(int errMsg) {
                ToastUtil.showToast(context, errMsg);
            }

            public void onNewsLoaded(TList<DataAnalysNews> newsTList) {
                // An error code of 0 means success. Otherwise the server's message is shown, or a
                // generic message when the result or its message is null; the list keeps its old
                // contents.
                if (newsTList != null && newsTList.getErrCode() == 0) {
                    showNews(newsTList.getValue());
                } else {
                    if (newsTList != null && newsTList.getErrString() != null) {
                        ToastUtil.showToast(context, newsTList.getErrString());
                    } else {
                        ToastUtil.showToast(context, "网络返回数据错误");
                    }
                }
            }
        };


        Requester.createProxyRequester(DataAnalystManager.class, requestListener).getDataAnalysNews(getCurrentUser(), matchKey, page);
    }

    /**
     * Keeps the server's list as newsList and hands the same list to the adapter.
     */
    protected void showNews(List<DataAnalysNews> news) {
        newsList = news;
        newsAdapter.replaceData(news);
    }

    @Override
    public void onRefresh2() {
        super.onRefresh2();
        // Every refresh starts again from page 1.
        page = 1;
        loadNews(matchKey, page);
    }
}
