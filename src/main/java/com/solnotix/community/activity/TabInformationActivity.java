/*
 * Shows the match-information tab: a list of match items fetched from the server for a chosen time
 * key and tab type. A filter by time and a filter by league both work from the last page the
 * server returned. loadPage sends the request, and its callback stores the result in `page` and
 * copies its items into `items`, the list the adapter was built with. A time choice or a tab
 * switch starts a new request. A league choice only re-filters the stored page, through a Handler
 * message sent by the FilterDialog.
 */
package com.solnotix.community.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.info.FilterDialog;
import com.solnotix.community.activity.info.SingleChoiceDialog;
import com.solnotix.community.adapter.DataAnalysisAdapter;
import com.solnotix.community.network.bean.DataAnalysIndexLeague;
import com.solnotix.community.network.bean.DataAnalysIndexPage;
import com.solnotix.community.network.bean.DataAnalysIndexPageItem;
import com.solnotix.community.network.bean.DataAnalysIndexTime;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.DataAnalystManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab 赛事资讯
 */
public class TabInformationActivity extends BaseActivity implements YPanListView.ScrollListener {

	private String TAG = "TabInformationActivity";

	private View goTopView;
	private TextView positionView;

	private YPanListView listView;
	private ImageView emptyView;
	private DataAnalysisAdapter adapter;
	private List<DataAnalysIndexPageItem> items;

	private DataAnalysIndexPage page;
	/**
	 * Key sent with the first request. After a successful response it is replaced by
	 * page.getCurTime(), so later refreshes and tab switches reuse the server's current time.
	 */
	private String timeKey = "-1";
    private boolean leftTabSelected = true;
    /**
     * Request type sent with loadPage. The left tab sets it to 2 and the right tab sets it to 1.
     */
    private int tabType = 2;

	/**
	 * Kept as a field because filterByLeague reads the checked flags back from it when the handler
	 * message arrives.
	 */
	private FilterDialog<DataAnalysIndexLeague> leagueFilter;
	/**
	 * The dialog is given this handler, and any message it receives triggers filterByLeague.
	 */
	private Handler handler = new ActivityHandler(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.tab_information);
        showTitleTabs(true, "竞彩赛事", "热点赛事", true);
        backBtn.setImageResource(R.drawable.ic_calendar_filter);
        rightIcon.setImageResource(R.drawable.icon_filter);
		setLoadingPending();
	}

	@Override
	protected void initData() {
		listView = (YPanListView) findViewById(R.id.lv_info);
		goTopView = findViewById(R.id.ll_go_top);
		positionView = (TextView) findViewById(R.id.tv_current_position);

		emptyView = (ImageView) findViewById(R.id.exp_empty_view);
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void initListeners() {
        // First load, using the initial time key and tab type. Its callback ends the loading state
        // that initViews set up.
        loadPage(timeKey, tabType);
	}

	/**
	 * Needs listView, positionView and goTopView, which initData has already set, because it
	 * attaches listeners to them.
	 */
	@Override
	protected void initTitle() {
		items = new ArrayList<DataAnalysIndexPageItem>();
		adapter = new DataAnalysisAdapter(mContext, items);

		backBtn.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        positionView.setOnClickListener(this);
		goTopView.setOnClickListener(this);
		listView.setOnMyScrollListener(this);
		// A pull-down refresh reloads with the current time key and tab. Both loadPage callbacks
		// end the refresh by calling onComplete.
		listView.setOnDownRefreshListener(new YPanListView.DownRefreshListener() {
            @Override
            public void onDownRefresh() {
                loadPage(timeKey, tabType);
            }
        });
		listView.setAdapter(adapter);
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                if (page != null) {
                    SingleChoiceDialog dialog = new SingleChoiceDialog<DataAnalysIndexTime>(mContext, page.getTime()) {

                        @Override
                        public void onItemChosen(DataAnalysIndexTime o) {
                            applyTime(o);
                        }

                        @Override
                        public String getItemText(DataAnalysIndexTime o) {
                            return getTimeLabel(o);
                        }

                        @Override
                        public boolean isItemSelected(DataAnalysIndexTime o) {
                            return isSelectedTime(o);
                        }

                        public String getTimeLabel(DataAnalysIndexTime o) {
                            return o.getDisplayNmae();
                        }

                        public void applyTime(DataAnalysIndexTime o) {
                            LogUtil.debug(TAG, "Click OK BTN:" + new Gson().toJson(o));
                            timeKey = o.getKey();
                            loadPage(timeKey, tabType);
                        }

                        public boolean isSelectedTime(DataAnalysIndexTime o) {
                            // Compares against the field timeKey, so the entry that matches the
                            // key the server last reported shows as selected.
                            return o.getKey().equals(timeKey);
                        }
                    };

                    dialog.showAsDropDown(titleBar);
                }
                // the back button opens the time picker, so the base class never sees this click
                return;
            case R.id.ll_go_top:
                listView.setSelection(0);
                break;
            // Both tab cases fall through to super.onClick after the break, so the base class also
            // handles these clicks.
            case R.id.tv_left_title_tab:
                leftTabSelected = true;
                tabType = 2;
                updateTabSelection();
                loadPage(timeKey, tabType);
                break;
            case R.id.tv_right_title_tab:
                leftTabSelected = false;
                tabType = 1;
                updateTabSelection();
                loadPage(timeKey, tabType);
                break;
            case R.id.title_bar_right_iv:
                // Without a loaded page there are no leagues to list, so the click returns and the
                // base class never sees it. With a page, the break leads on to super.onClick.
                if(page != null) {
                    leagueFilter = new FilterDialog<DataAnalysIndexLeague>(mContext,page.getLeague(),handler){

                        @Override
                        public void bindCheckBox(CheckBox cb, DataAnalysIndexLeague o) {
                            cb.setText(o.getDisplayNmae());
                        }
                    };
                    leagueFilter.showAsDropDown(titleBar);
                    break;
                }
                return;
        }
        super.onClick(v);
    }

	/**
	 * A new proxy requester is created for each call. The success and error callbacks both finish
	 * the pull refresh and hide the loading animation, so neither path leaves the spinner running.
	 */
	private void loadPage(String timeKey, int type) {

        LogUtil.verbose(TAG, "timeKey:"+timeKey+",type:"+type);

		DataAnalystManager dataAnalystManager = Requester.createProxyRequester(
				DataAnalystManager.class, new RequestListener() {

					@Override
					public void handlerSuccess(Object obj) {
						showPage((DataAnalysIndexPage) obj);
					}

					public void showPage(DataAnalysIndexPage page) {
						// Stored even when it is null or carries an error code, so the dialogs
						// always work from the latest response.
						TabInformationActivity.this.page = page;

						if (page != null) {
                            // A non-zero error code only shows the server's message. The items and
                            // time key are left as they were.
                            if(page.getErrCode() == 0) {
                                TabInformationActivity.this.timeKey = page.getCurTime();
                                if (page.getItem() != null) {
                                    showItems(page.getItem());
                                }
                            }else{
                                ToastUtil.showError(mContext, page.getErrString());
                            }
						} else
                        ToastUtil.showError(mContext, "网络返回数据错误");

                        listView.getOnDownRefreshListener().onComplete(true);
                        hideLoadingAnim();
					}

					@Override
					public void handlerError(int errorCode) {
						ToastUtil.showError(mContext, errorCode);

                        listView.getOnDownRefreshListener().onComplete(true);
                        hideLoadingAnim();
					}

				});

		dataAnalystManager.getDataAnalysIndexPageV2(getUserToken(), timeKey, type);
	}

	/**
	 * Changes the list the adapter was built with in place instead of replacing it, then notifies
	 * the adapter so the list view redraws.
	 */
	private void showItems(List<DataAnalysIndexPageItem> items1) {
		items.clear();
		items.addAll(items1);
		adapter.notifyDataSetChanged();
	}

    //联赛选定
	public void filterByLeague(Message msg) {
		// Flags are index-aligned with page.getLeague(), and a value of 1 means checked. For
		// example, flags [1,0,1] over leagues A, B, C give the keys [A, C].
		List<Integer> flags = leagueFilter.getSelectedFlags();
        LogUtil.debug("TAG", "选择状态：" + flags.toString());
		List<String> keys = new ArrayList<String>();
		for (int i=0; i<flags.size(); i++) {
			if (1 == flags.get(i)) {
				keys.add(page.getLeague().get(i).getKey());
			}
		}
        LogUtil.debug("TAG", "选择联赛：" + keys.toString());
		// Rebuilds from the full page.getItem() list rather than from the items already shown, so
		// each filter replaces the last one instead of narrowing it further.
		items.clear();
		for (DataAnalysIndexPageItem item : page.getItem() != null ? page.getItem() : new ArrayList<DataAnalysIndexPageItem>()) {
			if (keys.contains(item.getLeagueKey())) {
				items.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScrolled(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0) {
			// Shows a one-based position over the filtered item count. For example,
			// firstVisibleItem 4 with 20 items gives "5/20".
			setPositionText((firstVisibleItem + 1) + "/" + items.size());
		} else {
			setPositionText("0/0");
		}
	}

	private void setPositionText(String text) {
		positionView.setText(text);
	}

    private void updateTabSelection() {
        if (leftTabSelected) {
            selectLeftTab();
        } else {
            selectRightTab();
        }
    }

	/**
	 * Static with a weak reference, so a queued message does not keep a finished activity alive.
	 * If the activity is gone, the message is dropped.
	 */
	private static class ActivityHandler extends Handler {
		private WeakReference<TabInformationActivity> activityRef = null;

		public ActivityHandler(TabInformationActivity activity) {
			activityRef = new WeakReference<TabInformationActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			TabInformationActivity activity = activityRef.get();

			if (activity != null) {
				activity.filterByLeague(msg);
			}
		}
	}
}
