/*
 * Shows a paged list of the user's purchased schemes for mode "1" or "2", each with its own
 * adapter type over the same schemes list. onActivityCreated shows the loading view, registers the
 * refresh and load-more listeners, picks the adapter, then loads page 1. The isRefresh flag set by
 * each gesture tells showSchemes whether a response replaces or extends the adapter's items.
 * Load-more is marked finished once a page returns fewer than 20 entries.
 */
package com.solnotix.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.adapter.PurchaseSchemeAdapter;
import com.solnotix.community.adapter.SchemeListAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.PurchaseScheme;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSchemeFragment extends AnimFragment {
    private YPanListView listView;
    private PurchaseSchemeAdapter schemeAdapter;
    private SchemeListAdapter altSchemeAdapter;
    /**
     * Given to whichever adapter initListeners creates; showSchemes changes items only through
     * that adapter's replaceItems and addItems.
     */
    private List<PurchaseScheme> schemes = new ArrayList<>();
    private ImageView emptyView;

    private int page = 1;
    private String mode = "1";

    /**
     * True for the first load and for pull-to-refresh, false after load-more; read when the
     * response arrives.
     */
    private boolean isRefresh = true;

    public static PurchaseSchemeFragment newInstance(String mode) {
        PurchaseSchemeFragment instance = new PurchaseSchemeFragment();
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
        return inflater.inflate(R.layout.frag_purchase_scheme, container, false);
    }

    @Override
    public void bindContent(View contentView) {
        listView = (YPanListView) contentView.findViewById(R.id.lv_purchase_scheme);
        emptyView = (ImageView) contentView.findViewById(R.id.exp_empty_view);
        emptyView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
        // initListeners must run before loadSchemes, since showSchemes calls the adapter and the
        // list's listeners.
        initListeners();
        loadSchemes(page);
    }

    public String setupLoadingView() {
        return mode;
    }

    private void initListeners() {
        listView.setOnDownRefreshListener(new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                isRefresh = true;
                page = 1;
                loadSchemes(page);
            }
        });

        listView.setOnUpLoadDataListener(new YPanListView.UpLoadDataListener() {
            @Override
            public void loadMore() {
                LogUtil.debug("TAG", "上拉加载");
                isRefresh = false;
                page++;
                loadSchemes(page);
            }
        });
        //根据模式选择适配器
        if (TextUtils.equals(mode, "1")) {
            // For any mode other than "1" or "2" no adapter is set, and showSchemes then changes
            // no items.
            schemeAdapter = new PurchaseSchemeAdapter(context, schemes);
            listView.setAdapter(schemeAdapter);
        } else if (TextUtils.equals(mode, "2")) {
            altSchemeAdapter = new SchemeListAdapter(context, schemes);
            listView.setAdapter(altSchemeAdapter);
        }
    }

    private void loadSchemes(int page) {
        RequestListener schemeListener = new RequestListener() {
            @Override
            public void handlerSuccess(Object result) {
                this.handleSchemes((TList<PurchaseScheme>)result);
            }

            @Override
            public void handlerError(int resultFlag) {
                ToastUtil.showError(context, resultFlag);
            }

            public void handleSchemes(TList<PurchaseScheme> schemesResult) {
                // A zero error code passes the value straight to showSchemes.
                if (null != schemesResult && schemesResult.getErrCode().intValue() == 0) {
                    showSchemes(schemesResult.getValue());
                } else if (null != schemesResult && null != schemesResult.getErrString()) {
                    ToastUtil.show(context, schemesResult.getErrString());
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                }
                stopLoading();
            }
        };
        // The token comes from the application's current HWUser, read again on every load.
        HWUser user = YPanApplication.getInstance().getHWUser();

        PersonalCenterManager personalCenterManager = Requester.createProxyRequester(PersonalCenterManager.class, schemeListener);
        // Sends the page argument, which every shown call fills from the page field.
        personalCenterManager.getPurchaseSchemeV2(user.getUserToken(), page, this.mode);
    }

    /**
     * The parameter shadows the schemes field: it holds only the page just received.
     */
    protected void showSchemes(List<PurchaseScheme> schemes) {
        LogUtil.debug("TAG", "SET DATA isRefresh:" + isRefresh);
        // Refresh replaces the adapter's items and ends the pull-to-refresh gesture; load-more
        // appends and leaves that gesture alone.
        if (isRefresh) {
            if (TextUtils.equals(mode, "1")) {
                schemeAdapter.replaceItems(schemes);
            } else if (TextUtils.equals(mode, "2")) {
                altSchemeAdapter.replaceItems(schemes);
            }
            listView.getOnDownRefreshListener().onComplete(true);
        } else {
            if (TextUtils.equals(mode, "1")) {
                schemeAdapter.addItems(schemes);
            } else if (TextUtils.equals(mode, "2")) {
                altSchemeAdapter.addItems(schemes);
            }
        }
        // Every empty page, including an empty later page, registers emptyView with the list view.
        if (schemes.size() == 0) {
            listView.setEmptyView(emptyView);
        }

        // Example: a page of 20 passes false to the load-more listener, and a page of 8 passes
        // true.
        if (schemes.size() < 20) {
            listView.getOnUpLoadDataListener().onComplete(true);
        } else {
            listView.getOnUpLoadDataListener().onComplete(false);
        }

    }
}
