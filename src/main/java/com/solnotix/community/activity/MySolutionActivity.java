/*
 * Shows the user's ask-solution items in three tabs ("我问的", "偷看的", "我关注的"), each a paged list
 * loaded by loadSolutions with tabMode as the request mode. A pull-down reloads page 1 and
 * scrolling up asks for the next page. showSolutions fills solutionList, the list the adapter
 * draws from. Each tab has a red dot driven by a boolean in SharedPrefs and by a broadcast
 * receiver that lives from initViews until onDestroy. Tapping a tab hides its dot, clears its
 * flag, resets the page and reloads with the new mode.
 */
package com.solnotix.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.AskSolutionAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.AskSolution;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.AskSchemeManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.SharedPrefs;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;
import com.solnotix.community.view.YPanListView.DownRefreshListener;
import com.solnotix.community.view.YPanListView.UpLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问盘列表页
 */
public class MySolutionActivity extends BaseActivity implements
		OnItemClickListener {

	private YPanListView listView;
	private AskSolutionAdapter solutionAdapter;
	private List<AskSolution> solutionList;
	private int pageIndex = 1;
	/**
	 * 1, 2 or 3 for the three tabs; this value goes both to the server request and to the adapter.
	 */
	private int tabMode = 1;
	private String TAG = "MySolutionActivity";
	private DownRefreshListener downRefreshListener;
	private UpLoadDataListener loadMoreListener;
	private ImageView redDotMine;
	private ImageView redDotSteal;
	private ImageView redDotAttend;
	/**
	 * Registered at most once in initViews and unregistered in onDestroy.
	 */
	private MsgBroadcastReceiver receiver;

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, the first one included, starts a refresh of the current tab.
		listView.beginRefresh();
	}
	
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mywenpan_list);
        initTabTitles(true, "我问的", "偷看的", "我关注的", false);
        setLoadingPending();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solnotix.community.MSGBROADCAST");
        // The null check keeps the same receiver from being registered twice.
        if (receiver == null) {
            receiver = new MsgBroadcastReceiver();
            this.registerReceiver(receiver, filter);
        }
 
    }

	@Override
	protected void initData() {
		solutionList = new ArrayList<AskSolution>();
		listView = (YPanListView) findViewById(R.id.lv_mywenpan);
		listView.setEmptyView(findViewById(R.id.empty_mywenpan_view));
        redDotMine = (ImageView) findViewTyped(R.id.iv_red_myask);
        redDotSteal = (ImageView) findViewTyped(R.id.iv_red_see);
        redDotAttend = (ImageView) findViewTyped(R.id.iv_red_myattention);
        // Each dot starts visible only if its flag was left true, either by the receiver's sender
        // or by an earlier session; tapping the tab clears the flag.
        if (SharedPrefs.getBoolean(mContext, "hasAskMine")) {
            redDotMine.setVisibility(View.VISIBLE);
        }
        if (SharedPrefs.getBoolean(mContext, "hasAskSteal")) {
            redDotSteal.setVisibility(View.VISIBLE);
        }
        if (SharedPrefs.getBoolean(mContext, "hasAskAttend")) {
            redDotAttend.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected void initListeners() {
		// The first load uses tab 1 with page 1.
		loadSolutions(tabMode);
	}

	@Override
	protected void initTitle() {
        listView.setOnItemClickListener(this);
        downRefreshListener = new DownRefreshListener() {

            @Override
            public void onDownRefresh() {
                // A pull-down reloads page 1 of whichever tab is current.
                pageIndex = 1;
                loadSolutions(tabMode);
            }
        };
        listView.setOnDownRefreshListener(downRefreshListener);
        loadMoreListener = new UpLoadDataListener() {
            @Override
            public void loadMore() {
                // The next page of the current tab; showSolutions appends it because pageIndex is
                // now above 1.
                pageIndex++;
                loadSolutions(tabMode);
            }
        };
        listView.setOnUpLoadDataListener(loadMoreListener);
        solutionAdapter = new AskSolutionAdapter(mContext, 
                solutionList, R.layout.my_jiepan_item);
        listView.setAdapter(solutionAdapter);
	}

	/**
	 * 
	 * @param mode
	 *            : 1代表我问的，2代表偷看的，3代表我关注的
	 */
	private void loadSolutions(int mode) {
        LogUtil.i(TAG, "mode:" + mode);
		RequestListener listener = new RequestListener() {

			@Override
			public void handlerSuccess(Object result) {
				TList<AskSolution> resultList = (TList<AskSolution>) result;
				handleList(resultList);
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

			public void handleList(TList<AskSolution> resultList) {
				if (resultList != null) {
					// The rows are shown only for errCode 0 with a non-null value; otherwise the
					// server's error text is shown, or a fixed message when it is null.
					if (resultList.getErrCode() == 0
							&& resultList.getValue() != null) {
					    showSolutions(resultList.getValue());
					} else {
						if (resultList.getErrString() != null) {
							ToastUtil.show(mContext,
									resultList.getErrString());
						} else {
							ToastUtil.show(mContext,
									"网络返回数据错误");
						}
	                    loadMoreListener.onComplete(true);
	                    downRefreshListener.onComplete(true);
					}

				} else {
					ToastUtil.show(mContext, "网络返回数据错误");
                    loadMoreListener.onComplete(true);
                    downRefreshListener.onComplete(true);
				}
				// The loading animation is hidden on every handled response.
				hideLoadingAnim();
			}

		};
		AskSchemeManager askSolutionListReq = Requester.createProxyRequester(
				AskSchemeManager.class, listener);
		HWUser user = YPanApplication.getInstance()
				.checkLogin(mContext);
		// When checkLogin returns null no request is sent, so neither callback runs for this call.
		if (user != null) {
			askSolutionListReq.getMySolution(mode, user.getUserToken(),
					pageIndex);
		}
	}

	protected void showSolutions(ArrayList<AskSolution> value) {
	    // Page 1 replaces the tab's rows, which is what clears the previous tab's items after
	    // switchTab.
	    if (pageIndex == 1) {
	        solutionList.clear();
	    }
	    solutionList.addAll(value);
        solutionAdapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            downRefreshListener.onComplete(true);
        }

        // Fewer than 20 items marks the last page (true); a full page of 20 passes false.
        if (value.size() < 20) {
            loadMoreListener.onComplete(true);
        } else {
            loadMoreListener.onComplete(false);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// The back button clears the "hasAskMine" flag and hides its dot only while tab 1 is
		// showing.
		case R.id.rl_title_back:
	          if (tabMode == 1) {
	              if (SharedPrefs.getBoolean(mContext, "hasAskMine")) {
	                  redDotMine.setVisibility(View.GONE);
	                  SharedPrefs.putBoolean(mContext, "hasAskMine", false);
	              }
	          }
		    break;
        // Each tab click clears its own dot and flag before switching, so the badge is gone once
        // the tab has been opened.
        case R.id.rl_tab_left_title:
            if (SharedPrefs.getBoolean(mContext, "hasAskMine")) {
                redDotMine.setVisibility(View.GONE);
                SharedPrefs.putBoolean(mContext, "hasAskMine", false);
            }
            tabMode = 1;
            switchTab(tabMode);
            break;
        case R.id.rl_tab_middle_title:
            if (SharedPrefs.getBoolean(mContext, "hasAskSteal")) {
                redDotSteal.setVisibility(View.GONE);
                SharedPrefs.putBoolean(mContext, "hasAskSteal", false);
            }
            tabMode = 2;
            switchTab(tabMode);
            break;
        case R.id.rl_tab_right_title:
            if (SharedPrefs.getBoolean(mContext, "hasAskAttend")) {
                redDotAttend.setVisibility(View.GONE);
                SharedPrefs.putBoolean(mContext, "hasAskAttend", false);
            }
            tabMode = 3;
            switchTab(tabMode);
            break;
		default:
			break;
		}
	}

	private void switchTab(int mode) {
	    // Resetting the page makes the answer replace the old tab's rows; updateTabStyles reads
	    // tabMode, which onClick has already set.
	    pageIndex = 1;
		updateTabStyles();
		// The adapter is given the new mode before the request, so the old rows stay on screen
		// until the answer replaces them.
		solutionAdapter.setMode(mode);
		loadSolutions(mode);
	}
	
    private void updateTabStyles() {
        // Any tabMode other than 1, 2 or 3 leaves the tab styles as they are.
        if (tabMode == 1) {
            setTabStyles(true, false, false);
        } else if (tabMode == 2) {
            setTabStyles(false, true, false);
        } else if (tabMode == 3) {
            setTabStyles(false, false, true);
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			final long id) {

		// Click positions are one ahead of solutionList, so position 1 opens item 0.
		AskSolution item = solutionList.get(position - 1);
		AskDetailsActivity.launch(mContext, item.getSolutionID());
	}
    private class MsgBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any extra that is present, whatever its value, shows its dot; this receiver never
            // hides a dot or writes the stored flags.
            if (null != intent.getStringExtra("hasAskMine")) {
                redDotMine.setVisibility(View.VISIBLE);
            }
            if (null != intent.getStringExtra("hasAskSteal")) {
                redDotSteal.setVisibility(View.VISIBLE);
            }
            if (null != intent.getStringExtra("hasAskAttend")) {
                redDotAttend.setVisibility(View.VISIBLE);
            }
        }
    }
}
