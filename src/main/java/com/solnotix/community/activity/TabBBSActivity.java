/*
 * Shows the paged post list of the community tab and opens a post's details or the post editor.
 * onResume resets page to 1 and calls loadPosts, and pull-down refresh and load-more set page the
 * same way before they call it. handlePosts and handlerError decide, from the page number and the
 * result, whether to show the list or normalLayout and how to complete refresh and load-more.
 * appendPosts owns posts and adapter and builds them again whenever clearPosts has set posts to
 * null. A failed later page rolls page back by one, so the next load-more asks for the same page
 * again.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.bbs.BBSEditingActivity2;
import com.solnotix.community.activity.bbs.BBSXqActivity;
import com.solnotix.community.adapter.BbsListAdapter;
import com.solnotix.community.network.bean.BBSListItem;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.util.DensityUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;

public class TabBBSActivity extends BaseActivity {
    private YPanListView listView;
    /**
     * The list handed to the adapter; it is null after clearPosts until appendPosts or a
     * first-page error builds a new one.
     */
    private ArrayList<BBSListItem> posts;
    private YPanListView.UpLoadDataListener upLoadListener;
    protected YPanListView.DownRefreshListener downRefreshListener;
    /**
     * One-based page number read by loadPosts; it must be set before each call.
     */
    private int page = 1;
    private String queryText = "";
    /**
     * Shown in place of the list when the first page is empty or fails.
     */
    private LinearLayout normalLayout;
    private BbsListAdapter adapter;

    @Override protected void initViews() {
        setContentView(R.layout.bbs_activity);
        initTitleBarWithOther(false, "赢圈", true, true);
        rightIcon.setImageResource(R.drawable.title_quanzi_bianji_icon);
        middleTitle.setOnClickListener(this);
        setLoadingPending();
    }

    @Override protected void initData() {
        listView = (YPanListView) findViewById(R.id.yplv_bbs);
        normalLayout = (LinearLayout)findViewById(R.id.ll_my_bbs_normal);
        listView.setDivider(getResources().getDrawable(R.color.gray_ececec));
        // The 6 dp divider height is converted to pixels for the current screen density.
        listView.setDividerHeight(DensityUtil.dpToPx(mContext, 6f));
    }

    @Override protected void initTitle() {
        otherBtnLayout.setOnClickListener(this);

        downRefreshListener = new YPanListView.DownRefreshListener() {
            @Override public void onDownRefresh() {
                page = 1;
                loadPosts();
            }
        };
        upLoadListener = new YPanListView.UpLoadDataListener() {
            @Override public void loadMore() {
                page++;
                loadPosts();
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through the adapter view rather than by indexing posts,
                // and its id goes in the "shuoshuoId" extra.
                BBSListItem item = (BBSListItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, BBSXqActivity.class);
                intent.putExtra("shuoshuoId", item.getShuoshuoID());
                startActivity(intent);
            }
        });
        listView.setOnDownRefreshListener(downRefreshListener);
        listView.setOnUpLoadDataListener(upLoadListener);
    }

    @Override protected void initListeners() {}

    @Override protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first page.
        page = 1;
        loadPosts();
    }

    private void loadPosts() {
        // Requests whatever page currently holds, so every caller sets page before calling.
        Requester.createProxyRequester(BBSManager.class, new RequestListener() {
            @Override public void handlerSuccess(Object o) {
                handlePosts((TList) o);
            }

            @Override public void handlerError(int errCode) {
                ToastUtil.showError(mContext, errCode);
                // Only a first-page error empties the list and shows normalLayout. Errors on later
                // pages keep the posts already shown. The new adapter is kept for appendPosts.
                if (page == 1){
                    posts = new ArrayList<>();
                    listView.setAdapter(adapter = new BbsListAdapter(mContext, posts));
                    upLoadListener.onComplete(true);
                    downRefreshListener.onComplete(true);
                    showEmptyLayout();
                }else{
                    // Rolling back keeps page on the last page that loaded, e.g. a failed page 3
                    // leaves page 2, and the next loadMore asks for 3 again.
                    page--;
                    listView.completeLoadMore(false);
                }
                hideLoadingAnim();
            }

            public void handlePosts(TList<BBSListItem> result) {
                // A non-empty result with errCode 0 shows the list and appends. An empty first
                // page shows normalLayout. Any other result completes refresh and load-more and
                // hides the loading animation.
                if (result != null && result.getValue() != null && result.getErrCode() == 0
                        && result.getValue().size() > 0){
                    showListLayout();
                    appendPosts(result.getValue());
                }else{
                    // Only an empty first page switches to normalLayout; an empty later page
                    // leaves the posts already shown.
                    if (page == 1 && result != null && result.getValue() != null
                            && result.getValue().size() == 0){
                        showEmptyLayout();
                    }
                    if (result != null && result.getErrCode() != 0){
                        ToastUtil.showError(mContext, result.getErrCode());
                    }
                    // The same rollback as handlerError: a later page that returns null or a
                    // non-zero errCode moves page back by one.
                    if (page > 1 && (result == null || result.getErrCode() != 0)){
                        page--;
                        listView.completeLoadMore(false);
                    }else{
                        // Any other failure, or an empty page, passes true to completeLoadMore.
                        listView.completeLoadMore(true);
                    }
                    listView.completeRefresh(true);
                }
                hideLoadingAnim();
            }
        }).getBBSIndexPageList(getUserToken(), page);
    }

    protected void showListLayout() {
        normalLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyLayout() {
        normalLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    protected void appendPosts(ArrayList<BBSListItem> items) {
        // The list and adapter are rebuilt whenever either is null, including after
        // clearPosts has dropped posts.
        if (posts == null || adapter == null){
            posts = new ArrayList<>();
            adapter = new BbsListAdapter(mContext, posts);
            listView.setAdapter(adapter);
        }
        // Page 1 replaces the posts and later pages add to them; the list is passed to the adapter
        // again through setItems.
        if (page == 1) posts.clear();
        posts.addAll(items);
        adapter.setItems(posts);
        adapter.notifyDataSetChanged();
        listView.completeRefresh(true);
        // A page of fewer than 20 items passes true to completeLoadMore and a full page of 20
        // passes false.
        if (items.size() < 20){
            listView.completeLoadMore(true);
        }else{
            listView.completeLoadMore(false);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_bar_middle_tv:
                // Tapping the title scrolls to the top, drops the current posts and starts a
                // refresh on the list view.
                listView.setSelection(0);
                clearPosts();
                listView.beginRefresh();
                break;
            case R.id.ll_bar_other_btn://编辑动弹
                Intent intent1 = new Intent(this, BBSEditingActivity2.class);
                startActivity(intent1);
                break;
        }
    }

    private void clearPosts() {
        // posts becomes null and the adapter gets a null item list; the adapter itself is kept and
        // set on the list again, and it is still null if no page or error has created it yet.
        posts = null;
        if (adapter != null){
            adapter.setItems(posts);
            adapter.notifyDataSetChanged();
        }
        listView.setAdapter(adapter);
    }

}
