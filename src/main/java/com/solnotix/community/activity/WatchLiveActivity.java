/*
 * Shows a live-show screen: a list of schemes under a header with a cover image, two title lines
 * and a play button, and a footer holding a horizontal strip of past shows. requestIndexPage
 * fetches one FYWRIndexPage with the user token. On success the page is kept in indexPage, and
 * showIndexPage refills both backing lists in place and notifies the two adapters, which were
 * built over those same list objects. The first load and pull-down refresh both go through
 * requestIndexPage. The play button and the history items use the page data either to show an
 * alert or to navigate.
 */
package com.solnotix.community.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.adapter.BelleSchemeAdapter;
import com.solnotix.community.adapter.FYWRHistoryAdapter;
import com.solnotix.community.network.bean.FYWRBelleScheme;
import com.solnotix.community.network.bean.FYWRHistoryShow;
import com.solnotix.community.network.bean.FYWRIndexPage;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.LiveShowManagerV2;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.HorizontalListView;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 activity
 */
public class WatchLiveActivity extends BaseActivity {
	/**
	 * 列表头、尾
	 */
	private View headerView, footView;

	private YPanListView listView;
	private ImageView headImage, playButton;
	private HorizontalListView historyListView;
	private BelleSchemeAdapter belleAdapter;
	private FYWRHistoryAdapter historyAdapter;
	/**
	 * Created once in initData and afterwards only cleared and refilled, because belleAdapter and
	 * historyAdapter hold these exact list objects; assigning new lists would leave the adapters
	 * showing the old ones.
	 */
	private List<FYWRBelleScheme> belleSchemes;
	private List<FYWRHistoryShow> historyShows;

	private YPanListView.DownRefreshListener refreshListener;

	private TextView liveNumText, liveTimeText, moreText;

	/**
	 * Last page whose errCode was 0; it stays null until the first good response, so the play
	 * button does nothing before then.
	 */
	private FYWRIndexPage indexPage;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		setLoadingPending();
		setContentView(R.layout.activity_watch_live);
		// Header and footer are inflated with a null parent so the list can attach them later as
		// header and footer views.
		headerView = View.inflate(mContext, R.layout.watch_live_list_header,
				null);
		footView = View
				.inflate(mContext, R.layout.watch_live_list_foot, null);
		initTitleBarRight(true, "非赢勿扰", true, false);
	}

	@Override
	protected void initData() {
		belleSchemes = new ArrayList<FYWRBelleScheme>();
		historyShows = new ArrayList<FYWRHistoryShow>();
		listView = (YPanListView) findView(R.id.lv_watch_live);
		// The footer and header are both added before setupAdapters sets the adapter. On older
		// Android, ListView accepts added headers only before setAdapter.
		listView.addFooterView(footView);
		// Header and footer children are looked up inside the inflated views rather than the
		// content view, since those views were inflated outside the activity layout.
		headImage = (ImageView) findViewIn(headerView, R.id.iv_girl_head);
		liveNumText = (TextView) findViewIn(headerView, R.id.tv_live_num);
		liveTimeText = (TextView) findViewIn(headerView, R.id.tv_live_time);
		playButton = (ImageView) findViewIn(headerView, R.id.iv_live_play);

		historyListView = (HorizontalListView) findViewIn(footView,
				R.id.HorizontalListView);
		moreText = (TextView) findViewIn(footView, R.id.tv_live_more);

	}

	@Override
	protected void initListeners() {
		requestIndexPage();
	}

	@Override
	protected void initTitle() {

		// Kept in a field because the request listener's handlerEnd calls its onComplete to close
		// the pull-down state, for the first load as well as for refreshes.
		refreshListener = new YPanListView.DownRefreshListener() {
			@Override
			public void onDownRefresh() {
				requestIndexPage();
			}
		};
		listView.setOnDownRefreshListener(refreshListener);
		listView.addHeaderView(headerView);

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes historyShows directly, which lines up because no header is
				// added to the horizontal list. An empty video description shows an alert instead
				// of navigating.
				if (TextUtils.isEmpty(historyShows.get(position).getVideoDes())) {
					showAlert("暂无视频");
				} else {
					IntentRouter.navigateWithTitle(mContext, historyShows
							.get(position).getVideoType(), historyShows
							.get(position).getVideoDes(), "非赢勿扰");

				}

			}
		});

		playButton.setOnClickListener(this);
		moreText.setOnClickListener(this);

		setupAdapters();

	}

	private void setupAdapters() {

		// Adapters are built only once; a repeat call only re-attaches the same instances, which
		// stay bound to the shared lists.
		if (belleAdapter == null)
			belleAdapter = new BelleSchemeAdapter(mContext, belleSchemes,
					R.layout.watch_live_list__item);
		if (historyAdapter == null)
			historyAdapter = new FYWRHistoryAdapter(mContext, historyShows,
					R.layout.watch_live_footlist__item);

		listView.setAdapter(belleAdapter);
		historyListView.setAdapter(historyAdapter);

	}

	@Override
	public void onClick(View view) {
		// Base handling runs first; then the two views registered in initTitle are handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_live_more:
			startActivity(new Intent(mContext, LiveHistoryActivity.class));
			break;
		case R.id.iv_live_play:
			if (indexPage != null) {
				// When hasVideoNow is exactly "0", the description is shown as alert text; any
				// other value, null included, passes the video type and description to
				// IntentRouter.
				if ("0".equals(indexPage.getHasVideoNow())) {
					showAlert(indexPage.getVideoDes());
				} else {

					IntentRouter.navigateWithTitle(mContext, indexPage.getVideoType(), indexPage.getVideoDes(),
							"非赢勿扰");
					LogUtil.info(getClass().getSimpleName() + "视频直播地址", indexPage.getVideoDes());
				}
			}
			break;

		}
	}

	private void requestIndexPage() {
		// Builds a proxy for LiveShowManagerV2 and calls getFYWRIndexPage with the user token; the
		// listener below receives the outcome.
		Requester.createProxyRequester(LiveShowManagerV2.class,
				new RequestListener() {

					@Override
					public void handlerEnd() {
						super.handlerEnd();
						hideLoadingAnim();
						refreshListener.onComplete(true);
					}

					@Override
					public void handlerError(int errorCode) {
						ToastUtil.showErrorCode(mContext,
								errorCode);
					}

					@Override
					public void handlerSuccess(Object result) {
						handlePage((FYWRIndexPage) result);
					}

					public void handlePage(FYWRIndexPage result) {

						// A null result and a nonzero errCode both leave indexPage and the lists
						// unchanged; only the toast differs, using errString when the server sent
						// one.
						if (result != null) {
						
							
							if(result.getErrCode()==0){
								// indexPage must be set before showIndexPage, because fillHeader
								// reads hasVideoNow from this field rather than from its argument.
								indexPage = result;
								showIndexPage(result);
							}else{
								if(result.getErrString()!=null){
									
									ToastUtil.showError(mContext,
											result.getErrString());

								}else{
									
								ToastUtil.showError(mContext,
										"网络返回数据错误");
								}
							}
						


						} else {
							ToastUtil.showError(mContext,
									"网络返回数据错误");
						}
					}
				}).getFYWRIndexPage(getUserToken());

	}

	protected void showIndexPage(FYWRIndexPage page) {
		fillHeader(page);
		// Clearing and then adding keeps the list objects the adapters hold, so a refresh replaces
		// the rows rather than appending to them.
		belleSchemes.clear();
		historyShows.clear();
		belleSchemes.addAll(page.getFywrBelleScheme());
		historyShows.addAll(page.getFywrHistoryShow());
		belleAdapter.notifyDataSetChanged();
		historyAdapter.notifyDataSetChanged();
	}

	private void fillHeader(FYWRIndexPage page) {
		ImageLoader2.loadThumbnail(mContext,
				page.getIndexImageUrl(), R.drawable.default_head,
				headImage);
		liveNumText.setText(page.getTitle1());
		liveTimeText.setText(page.getTitle2());

		// Only "1" selects live_play; "0", null or any other value selects live_play_black.
		if ("1".equals(indexPage.getHasVideoNow())) {
			playButton.setImageResource(R.drawable.live_play);
		} else {
			
			playButton.setImageResource(R.drawable.live_play_black);
		}
	}


	private void showAlert(String msg) {
		// Every alert here uses the same title and icon and a single OK button that only closes
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle("赢盘时机").setIcon(R.drawable.icon_launcher)
				.setMessage(msg).setPositiveButton("确定", null).create().show();

	}
}
