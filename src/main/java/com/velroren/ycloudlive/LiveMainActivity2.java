/*
 * The same live-list screen, but the fetch goes through a proxy requester for LiveShowManager,
 * whose listener receives an already parsed TList of LiveList. The adapter is created once over
 * itemList, and each successful fetch clears and refills that same list in place before notifying
 * the adapter. On a tap, an entry whose online flag is "0" shows a notice dialog instead of
 * opening the viewer.
 */
package com.velroren.ycloudlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.LiveList;
import com.solnotix.community.network.bean.TList;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.LiveShowManager;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.YPanListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 直播主界面
 */
public class LiveMainActivity2 extends Activity implements
		TitlePopup.OnItemOnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "LiveMainActivity";
	private YPanListView playList;
	private YPanListView.DownRefreshListener downRefreshListener;
	private YPanListView.UpLoadDataListener upLoadDataListener;
	/**
	 * This list is created once and never replaced. The adapter holds this same instance, so
	 * updates must change it in place and then call notifyDataSetChanged.
	 */
	private ArrayList<LiveList> itemList = new ArrayList<LiveList>();
	private PlayListAdapter adapter;
	private Button title_btn;
	private ImageView title_bar_back_btn;

	private TitlePopup titlePopup;
	private User user;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_main);
		// Kept so the toast and dialog code inside anonymous listeners has the activity, because
		// this there refers to the listener.
		mContext = this;
		initView();
		initUser();
		initData();
	}

	private void initUser() {
		user = new User();
		// Returns a uid from 100000 to 999998, the same range as the other list screen.
		int uid = new Random().nextInt(899999) + 100000;
		user.setUid(uid);
		user.setName("观众" + uid);
	}

	private void initView() {
		title_btn = (Button) findViewById(R.id.menu_btn);
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		title_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});

		title_bar_back_btn = (ImageView) findViewById(R.id.title_bar_back_btn);
		title_bar_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		playList = (YPanListView) findViewById(R.id.playlist);
		downRefreshListener = new YPanListView.DownRefreshListener() {

			@Override
			public void onDownRefresh() {
				getMMList();

			}
		};

		playList.setOnDownRefreshListener(downRefreshListener);
	}

	private void initData() {

		titlePopup.addAction(new ActionItem(this, "主播端", 0));
		titlePopup.setItemOnClickListener(this);
		// The adapter is bound before the first fetch, so the list shows empty until the result
		// arrives.
		adapter = new PlayListAdapter(this, itemList);
		playList.setAdapter(adapter);
		playList.setOnItemClickListener(click);
		getMMList();

	}

	AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			LogUtil.log("LiveMainActivity", "pos:" + pos);
			HWUser hwUser = YPanApplication.getInstance().getHWUser();
			if (hwUser != null) {
				user.setUid((int) hwUser.getUid());
				user.setName(hwUser.getNickName());
			} else {
				LogUtil.log("LiveMainActivity", "hwUser is null");
			}

			// Position 1 maps to itemList.get(0), because list positions run one ahead of the
			// data.
			LiveList liveList = itemList.get(pos - 1);
			LogUtil.log("LiveMainActivity", "play item:" + liveList.toString());
			// Only the exact string "0" blocks playback; any other value opens the viewer.
			if(liveList.getIsOnline().equals("0")){
				showDialog();
			} else {

				Intent Live = new Intent(LiveMainActivity2.this,
						LiveActivity.class);
				Live.putExtra("uid", user.getUid());
				// The anchor and channel ids must be decimal strings, or Integer.parseInt throws.
				Live.putExtra("zbid", Integer.parseInt(liveList.getAnchorId()));
				Live.putExtra("uname", user.getName());
				Live.putExtra("sid", Integer.parseInt(liveList.getChannelId()));
				Live.putExtra("loginModel", false);

				startActivity(Live);
				
			}
		}
	};

	/**
	 * 获取直播列表信息
	 */
	public void getMMList() {

		// The request is made with the signed-in user's token ("" for a guest).
		HWUser hwUser = YPanApplication.getInstance().getHWUser();
		// On error the refresh is ended and a toast is shown based on the code. On success only a
		// non-null result is handled, so a null result leaves both the list and the refresh state
		// unchanged.
		Requester.createProxyRequester(LiveShowManager.class,
				new RequestListener<TList<LiveList>>() {

					@Override
					public void handlerError(int errCode) {

						playList.completeRefresh(true);
						ToastUtil.showErrorToast(mContext, errCode);
					}

					@Override
					public void handlerSuccess(TList<LiveList> result) {
						if (result != null) {
							// Both a zero error code and a non-null value are required; anything
							// else ends the refresh and shows the server's error text.
							if (result.getErrCode() == 0
									&& result.getValue() != null) {
								
								Log.i("LiveMain", result.toString());
								initListViewData(result.getValue());
							
							} else {
								playList.completeRefresh(true);
								ToastUtil.showToast(mContext, result.getErrString());
							}
						}
					}
				}).getLiveList(hwUser != null ? hwUser.getUserToken() : "");

	}

	/**
	 * Replaces the contents rather than appending, so a refresh that returns 3 entries after an
	 * earlier 5 shows 3. The list is changed before notifyDataSetChanged so the adapter reads the
	 * new contents.
	 */
	protected void initListViewData(List<LiveList> items) {
		
		itemList.clear();
		playList.completeRefresh(true);
		itemList.addAll(items);
		adapter.notifyDataSetChanged();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Opens the anchor screen with a fixed identity, whatever item or position was tapped.
		Intent Live = new Intent(this, AnchorLiveActivity.class);
		Live.putExtra("uid", 12345);
		Live.putExtra("zbid", 12345);
		Live.putExtra("uname", "DemoAnchor");
		Live.putExtra("sid", 10011);
		Live.putExtra("loginModel", false);

		startActivity(Live);
	}

	private void showDialog(){
		// The only button has a null listener, so tapping it just dismisses the dialog.
		new AlertDialog.Builder(mContext)
		.setTitle("赢盘时机")
		.setIcon(R.drawable.icon_launcher)
		.setMessage("该主播暂未开启直播，请稍后关注。")
		.setPositiveButton("确定", null)
		.create().show();
	}
	
}
