/*
 * Shows a paged list of BBSFuns entries for the logged-in user, with two list types chosen from
 * the title bar, and returns the entries the user has checked to the calling activity. Pull-down
 * refresh resets pageIndex to 1 and load-more increments it. Both then call requestFuns, which
 * sends the user token, funType and pageIndex, and showFuns merges each page into the shared funs
 * list that the adapter displays. checkedFuns keeps the chosen entries across pages and type
 * switches and is applied again to the list whenever a page arrives. The confirm button puts
 * checkedFuns into the result Intent and closes the screen, and tapping a row opens that user's
 * page.
 */
package com.solnotix.community.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.FunsAdapter;
import com.solnotix.community.network.bean.BBSFuns;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BBSFunsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Page number sent to the server. It starts at 1, goes back to 1 on pull-down refresh and in
     * switchType, and grows by one on each load-more.
     */
    private int pageIndex = 1;

    /**
     * List type sent with each request, 1 or 2, set by the two title-bar tabs in onClick.
     */
    private int funType = 1;

    private YPanListView funsListView;

    /**
     * Backing list of the adapter. showFuns changes it in place, so the adapter built in initTitle
     * always sees the current rows.
     */
    private List<BBSFuns> funs;

    private TextView hasCheckedText;

    private TextView confirmButton;

    private FunsAdapter adapter;

    private YPanListView.DownRefreshListener refreshListener;
    private   YPanListView.UpLoadDataListener loadMoreListener;

    /**
     * Entries picked for confirmation. getCheckedFuns returns this same list, so entries added
     * through it are the ones showFuns marks and onClick returns.
     */
    private List<BBSFuns> checkedFuns = new ArrayList<BBSFuns>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bbsfuns);
        initTitleBarWithMiddle(true, true, false, 5.76);
        middleLayout.setBackgroundResource(R.drawable.my_bbs_funs);
    }

    @Override
    protected void initData() {
       funs = new ArrayList<BBSFuns>();
       funsListView = (YPanListView)findViewById(R.id.funs_listview);
       hasCheckedText = (TextView)findViewById(R.id.tv_has_checked);
       confirmButton = (TextView)findViewById(R.id.tv_confirm);
       //设置空页面显示的空view
       funsListView.setEmptyView(findViewById(R.id.bbs_empty_view));
    }

    @Override
    protected void initListeners() {
        // Sends the first request, for page 1 of type 1. Its callbacks use refreshListener and
        // loadMoreListener, which are created in initTitle.
        requestFuns();
    }

    @Override
    protected void initTitle() {
        funsListView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshListener = new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                pageIndex = 1;
                requestFuns();
            }
        };
        funsListView.setOnDownRefreshListener(refreshListener);
        loadMoreListener = new YPanListView.UpLoadDataListener() {
            @Override
            public void loadMore() {
                pageIndex++;
                requestFuns();
            }
        };
        funsListView.setOnUpLoadDataListener(loadMoreListener);
        // The adapter is given the funs list itself, which is why showFuns only needs to call
        // notifyDataSetChanged.
        adapter = new FunsAdapter(mContext, funs, R.layout.activity_bbsfuns_item);
        funsListView.setAdapter(adapter);
    }

    private void requestFuns() {
        Requester.createProxyRequester(PersonalCenterManager.class, new RequestListener() {
            @Override
            public void handlerSuccess(Object object) {
                handleList((TList<BBSFuns>) object);
            }

            @Override
            public void handlerError(int errorCode) {
                // Both list widgets are told to finish, so neither the refresh indicator nor the
                // load-more indicator stays active after a failed request.
                refreshListener.onComplete(true);
                loadMoreListener.onComplete(true);
            }

            public void handleList(TList<BBSFuns> paramT) {
                if (paramT != null) {
                    // Only an error code of 0 with a non-null value list counts as success. Any
                    // other reply shows the server's message or a generic one and stops both
                    // indicators.
                    if ((paramT.getErrCode() == 0) && (paramT.getValue() != null)) {
                        showFuns(paramT.getValue());
                    } else {
                        if (paramT.getErrString() != null) {
                            ToastUtil.show(mContext, paramT.getErrString());
                        } else {
                            ToastUtil.show(mContext, "网络返回数据错误");
                        }
                        loadMoreListener.onComplete(true);
                        refreshListener.onComplete(true);
                    }
                } else {
                    ToastUtil.show(mContext, "网络返回数据错误");
                    loadMoreListener.onComplete(true);
                    refreshListener.onComplete(true);
                }
                hideLoadingAnim();
            }
        }).getBBSFuns(getUserToken(), funType, pageIndex);
    }

    private void showFuns(ArrayList<BBSFuns> valueList) {
        // Page 1 replaces the rows and later pages append to them, so a refresh after several
        // load-mores starts the list over.
        if (pageIndex == 1) {
            funs.clear();
        }
        funs.addAll(valueList);

        //判断刚取到的列表中是否有添加到待确定List<BBSFuns>的元素
        for (int i = 0; i < funs.size(); i++) {
            if (checkedFuns.contains(funs.get(i))) {
                funs.get(i).setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            refreshListener.onComplete(true);
        }
        // A page shorter than 20 items passes true to the load-more listener and a full page
        // passes false. For example, 13 items gives true and 20 gives false.
        if (valueList.size() < 20) {
            loadMoreListener.onComplete(true);
        } else {
            loadMoreListener.onComplete(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.title_bar_middle_ll_title1 :
                middleLayout.setBackgroundResource(R.drawable.my_bbs_funs);
                // funType is set before switchType, so the next request asks for the newly chosen
                // type.
                funType = 1;
                switchType(funType);
                break;
            case R.id.title_bar_middle_ll_title2 :
                middleLayout.setBackgroundResource(R.drawable.bbs_funs);
                funType = 2;
                switchType(funType);
                break;
            case R.id.tv_confirm :
                // The result is set only when something is checked. With nothing checked the
                // screen still closes and keeps the default result.
                if (checkedFuns != null && checkedFuns.size() > 0) {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The list goes into a Bundle under "BBSFuns", and that Bundle goes into the
                    // Intent under "checkedFuns", so the receiver must unwrap both keys.
                    bundle.putSerializable("BBSFuns", (Serializable) checkedFuns);
                    intent.putExtra("checkedFuns", bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();

            default :
                break;
        }
    }

    private void switchType(int funType) {
        // pageIndex is reset before beginRefresh, so showFuns treats the next reply as page 1 and
        // clears the rows of the previous type.
        pageIndex = 1;
        funsListView.beginRefresh();
        funsListView.setAdapter(adapter);
    }

    /**
     * 设置 有多少个 待 确定@的标题
     */
    public void setHasCheckedText(String text) {
        hasCheckedText.setText(text);
    }

    /**
     * 返回复选框 选中的条目列表List<BBSFuns>
     */
    public List<BBSFuns> getCheckedFuns() {
        return checkedFuns;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext,BBSTaDeActivity2.class);
        // The clicked position is lowered by one before indexing funs, so position 1 opens
        // funs.get(0). The next screen receives that entry's user token under "usertoken".
        intent.putExtra("usertoken", funs.get(position -1).getUserToken());
        startActivity(intent);
    }
}
