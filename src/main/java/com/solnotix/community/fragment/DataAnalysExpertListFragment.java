/*
 * Lists the experts for one match in a RecyclerView and opens an expert's recommendation screen on
 * tap. The match key comes from the newInstance arguments. The first page loads in
 * onActivityCreated and onRefresh reloads page 1. Each successful response replaces the adapter's
 * whole list, errors are toasted, and the host, when it is an InfomationDetailActivity, is told to
 * stop its refresh indicator after every response.
 */
package com.solnotix.community.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnotix.community.R;
import com.solnotix.community.activity.ExpertRecommendActivity;
import com.solnotix.community.activity.InfomationDetailActivity;
import com.solnotix.community.c.BaseRecyclerAdapter;
import com.solnotix.community.c.ExpertListAdapter;
import com.solnotix.community.network.bean.ExpertListItem;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.DataAnalystManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.design.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysExpertListFragment extends BaseFragment {

  private RecyclerView recyclerView;
  private ExpertListAdapter adapter;
  private String matchKey = "";
  private int pageIndex = 1;
  /**
   * Starts empty and is handed to the adapter; showExperts swaps in each new result list.
   */
  private List<ExpertListItem> experts = new ArrayList<ExpertListItem>();

  public static DataAnalysExpertListFragment newInstance(String key) {
    DataAnalysExpertListFragment fragment = new DataAnalysExpertListFragment();
    Bundle args = new Bundle();
    args.putString("match_key", key);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // A missing key is stored as an empty string, so the request never receives null.
      String matchKey = bundle.getString("match_key");
      if (matchKey == null) {
        matchKey = "";
      }
      this.matchKey = matchKey;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View content =
        LayoutInflater.from(context).inflate(R.layout.fragment_data_analys_expert, container, false);
    recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // Separates rows with a #f6f6f6 divider of size 16.
    recyclerView.addItemDecoration(new DividerDecoration.Builder(getActivity())//
        .color(Color.parseColor("#f6f6f6"))//
        .size(16)//
        .build());
    initAdapter();
    return content;
  }

  private void initAdapter() {
    adapter = new ExpertListAdapter(context, experts);
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ExpertListItem>() {

      @Override
      public void onItemClick(View view, ExpertListItem item, int pos) {
        Intent intent = new Intent(context, ExpertRecommendActivity.class);
        // The tapped item's ID travels to ExpertRecommendActivity under the expertID extra.
        intent.putExtra("expertID", item.getItemID());
        startActivity(intent);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadExperts(pageIndex);
  }

  private void loadExperts(int index) {
    Requester.createProxyRequester(DataAnalystManager.class, new RequestListener() {
      @Override public void handlerSuccess(Object object) {
        @SuppressWarnings("unchecked")
        TList<ExpertListItem> tList = (TList<ExpertListItem>) object;
        handleList(tList);
      }

      @Override public void handlerError(int errorCode) {
        ToastUtil.showError(context, errorCode);
        setRefreshing(false);
      }

      // Success with a null value leaves the list as it is. A non-zero code toasts the server's
      // message, or a generic error text when there is none, and a null result gets that generic
      // text. Every path then clears the refresh indicator.
      public void handleList(TList<ExpertListItem> tList) {
        if (tList != null) {
          if (tList.getErrCode() == 0) { // 获取数据成功
            if (tList.getValue() != null) { // 有数据
              showExperts(tList.getValue());
            }
          } else { // 获取数据失败
            if (tList.getErrString() != null) {
              ToastUtil.showToast(context, tList.getErrString());
            } else {
              ToastUtil.showToast(context, "网络返回数据错误");
            }
          }
        } else {
          ToastUtil.showToast(context, "网络返回数据错误");
        }
        setRefreshing(false);
      }
    }).getMatchrRcommendExpert(getUserToken(), matchKey, index);
  }

  /**
   * Replaces rather than appends, so each response overwrites the rows already shown.
   */
  protected void showExperts(List<ExpertListItem> value) {
    this.experts = value;
    adapter.replaceData(this.experts);
  }

  @Override public void onRefresh() {
    super.onRefresh();
    pageIndex = 1;
    loadExperts(pageIndex);
  }

  /**
   * Returns null for any other host, so setRefreshing then does nothing.
   */
  private InfomationDetailActivity getInfoActivity() {
    if (getActivity() instanceof InfomationDetailActivity) {
      return (InfomationDetailActivity) getActivity();
    }
    return null;
  }

  public void setRefreshing(boolean refreshing) {
    if (getInfoActivity() != null) {
      getInfoActivity().setRefreshing(refreshing);
    }
  }
}
