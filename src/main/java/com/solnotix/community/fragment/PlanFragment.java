/*
 * Shows the completed profit plans for one plan id in a paged list with pull-to-refresh and
 * load-more. The first page is requested as soon as the activity is created. After that, the two
 * listeners set pageIndex and call loadPlans. Each response replaces or extends planItems
 * depending on pageIndex, then ends both gestures, marking load-more finished on any failure or
 * short page.
 */
package com.solnotix.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnotix.community.R;
import com.solnotix.community.adapter.MyPlanAdapter;
import com.solnotix.community.network.bean.ProfitCompletePage;
import com.solnotix.community.network.bean.ProfitPlanItem;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ProfitManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

public class PlanFragment extends BaseFragment {
    private YPanListView listView;

    private List<ProfitPlanItem> planItems = new ArrayList<>();
    private MyPlanAdapter adapter;
    /**
     * Current 1-based page. showPlans reads this field, not the page passed to loadPlans, to
     * choose between replacing and appending.
     */
    private int pageIndex = 1;

    private String profitName;
    private String planId;

    /**
     * Pass the profitname and plan id from the parameter
     */
    public static PlanFragment newInstance(String profitName, String planId) {
        PlanFragment instance = new PlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("profitName", profitName);
        bundle.putString("profitPlanID", planId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            profitName = bundle.getString("profitName");
            planId = bundle.getString("profitPlanID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.getActivity()).
                inflate(R.layout.plan_my_complete, container, false);
        listView = (YPanListView) view.findViewById(R.id.lv);
        // The adapter is given planItems itself, so showPlans only changes that list and notifies.
        adapter = new MyPlanAdapter(this.context, planItems, R.layout.plan_item_my);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request passes 1 while pageIndex already starts at 1, so showPlans treats it
        // as a replacement.
        loadPlans(planId, 1);
        YPanListView.DownRefreshListener downListener = new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                pageIndex = 1;
                loadPlans(planId, pageIndex);
            }
        };

        YPanListView.UpLoadDataListener upListener = new YPanListView.UpLoadDataListener() {
            @Override
            public void loadMore() {
                // Incremented before the request, so the first load-more asks for page 2.
                pageIndex++;
                loadPlans(planId, pageIndex);
            }
        };
        listView.setOnDownRefreshListener(downListener);
        listView.setOnUpLoadDataListener(upListener);
    }

    private void loadPlans(String planId, int page) {
        ProfitManager profitManager = Requester.createProxyRequester(ProfitManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object result) {
                 handlePlanPage((ProfitCompletePage) result);
            }

            @Override
            public void handlerError(int resultFlag) {
                ToastUtil.showError(context, resultFlag);
                // On failure only the refresh listener is ended; the load-more state is not
                // changed here.
                listView.getOnDownRefreshListener().onComplete(true);
            }

            public void handlePlanPage(ProfitCompletePage profitPage) {
                if (null != profitPage) {
                    if (profitPage.getErrCode().intValue() == 0) {
                        showPlans(profitPage);
                    } else {
                        // A nonzero error code shows the server's message and leaves planItems
                        // unchanged.
                        ToastUtil.show(context, profitPage.getErrString());
                    }
                } else {
                    ToastUtil.show(context, "网络返回数据错误");
                }

                listView.completeRefresh(true);
                // Load-more is ended as finished when the response is null or failed, or holds
                // fewer than 20 plans. For example, 20 plans pass false and 12 pass true.
                listView.completeLoadMore(null == profitPage || profitPage.getErrCode().intValue() != 0
                        || profitPage.getProfitPlanList().size() < 20);
            }
        });
        profitManager.getProfitCompletePage(planId, getUserToken(), page);
    }

    private void showPlans(ProfitCompletePage profitPage) {
        // On page 1 the old items are dropped first; both branches then append the new page.
        if (pageIndex == 1) {
            planItems.clear();
            planItems.addAll(profitPage.getProfitPlanList());
        } else {
            planItems.addAll(profitPage.getProfitPlanList());
        }
        adapter.notifyDataSetChanged();
    }
}
