/*
 * Shows the list of live channels and opens a viewer screen for the row that is tapped. getMMList
 * fetches the list on a background thread and posts either the raw JSON (what 0) or a failure
 * (what 1) to a handler on the main thread. The handler parses the JSON into PlayItem objects with
 * their sub-anchors, sets the list's click listener and ends the pull-to-refresh. onCreate runs
 * initView, initUser and initData in that order, because initData adds an action to the popup that
 * initView creates.
 */
package com.velroren.ycloudlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnotix.community.R;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.RequestParams;
import com.solnotix.community.view.YPanListView;
import com.velroren.ycloudlive.http.HttpClietHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMainActivity extends Activity implements
		TitlePopup.OnItemOnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "LiveMainActivity";
	private YPanListView playList;
	private YPanListView.DownRefreshListener downRefreshListener;
	private YPanListView.UpLoadDataListener upLoadDataListener;
	private ArrayList<PlayItem> itemList;
	private PlayListAdapter adapter;
	private Button title_btn;
	private ImageView title_bar_back_btn;

	private TitlePopup titlePopup;
	private User user;

	/**
	 * The handler is built during construction on the main thread, so handleMessage runs on the UI
	 * thread and can touch the list view. For what 0, obj holds the response string.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Each response gets a new list, so the click listener always reads rows from the
				// latest parse.
				itemList = new ArrayList<PlayItem>();
				try {
					// A missing key or a non-object entry throws JSONException. The whole rest of
					// this branch is then skipped, and itemList keeps only the items parsed before
					// the failure.
					JSONObject object = new JSONObject(msg.obj.toString());
					JSONArray array = object.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						PlayItem item = new PlayItem();
						JSONObject obj2 = (JSONObject) array.get(i);
						item.setTopic(obj2.getString("topic"));
						item.setAnchorId(obj2.getString("anchorId"));
						item.setBigImg(obj2.getString("bigImg"));
						item.setChannelId(obj2.getString("channelId"));
						item.setNick(obj2.getString("nick"));
						item.setSee(obj2.getString("see"));
						item.setTeam1(obj2.getString("team1"));
						item.setTeam2(obj2.getString("team2"));
						item.setThumbnail(obj2.getString("thumbnail"));
						item.setShowYY(obj2.getString("showYY"));
						JSONArray array2 = obj2.getJSONArray("subAnchor");
						List<SubAnchor> subAnchors = new ArrayList<SubAnchor>();
						for (int j = 0; j < array2.length(); j++) {
							SubAnchor sub = new SubAnchor();
							JSONObject obj3 = (JSONObject) array2.get(j);
							sub.setUid(obj3.getString("uid"));
							sub.setName(obj3.getString("name"));
							subAnchors.add(sub);
						}
						item.setSubAnchor(subAnchors);
						itemList.add(item);

					}
					playList.setAdapter(adapter);
					playList.setOnItemClickListener(click);
					// The true here and the false in the failure branch tell the list whether the
					// refresh succeeded.
					playList.completeRefresh(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 1) {
				playList.completeRefresh(false);
				Toast.makeText(LiveMainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_main);
		initView();
		initUser();
		initData();
	}

	private void initUser() {
		user = new User();
		// nextInt(899999) returns a value from 0 to 899998, so uid runs from 100000 to 999998 and
		// always has six digits.
		int uid = new Random().nextInt(899999) + 100000;
		user.setUid(uid);
		// The name is a fixed prefix plus the number, for example the prefix followed by 123456.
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
				// A pull-down runs the same fetch as the first load.
				getMMList();

			}
		};

		playList.setOnDownRefreshListener(downRefreshListener);
	}

	private void initData() {

		// This single action sits at index 0, and its clicks arrive at onItemClick(ActionItem,
		// int).
		titlePopup.addAction(new ActionItem(this, "主播端", 0));
		titlePopup.setItemOnClickListener(this);

		getMMList();

	}

	AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			LogUtil.log("LiveMainActivity", "pos:" + pos);
			// The guest identity from initUser is used only when no signed-in user is available.
			HWUser hwUser = YPanApplication.getInstance().getHWUser();
			if(hwUser != null){
				user.setUid((int)hwUser.getUid());
				user.setName(hwUser.getNickName());
			}else{
				LogUtil.log("LiveMainActivity", "hwUser is null");
			}

			// List positions are one ahead of itemList, so position 1 opens itemList.get(0).
			PlayItem item = itemList.get(pos - 1);
			LogUtil.log("LiveMainActivity", "play item:" + item.toString());
			Intent Live = new Intent(LiveMainActivity.this, LiveActivity.class);
			Live.putExtra("uid", user.getUid());
			// The anchor and channel ids must be decimal strings, because Integer.parseInt throws
			// NumberFormatException on any other text.
			Live.putExtra("zbid", Integer.parseInt(item.getAnchorId()));
			Live.putExtra("uname", user.getName());
			Live.putExtra("sid", Integer.parseInt(item.getChannelId()));
			Live.putExtra("loginModel", false);

			startActivity(Live);
		}
	};

	public void getMMList() {

		// The request runs off the main thread, since Android rejects network calls made on the UI
		// thread.
		new Thread() {
			public void run() {
				try {
					String params = RequestParams.encodeCommonParams();
					// The encoded common parameters are URL-encoded so they fit in the data query
					// value.
					params = URLEncoder.encode(params, "utf-8");
					String url = AppConfig.siteUrl
							+ "/webView/videoLive/hwapi.jsp?data=" + params
							+ "&action=home";
					String result = HttpClietHelper.getServer(url);
					handler.sendMessage(handler.obtainMessage(0, result));
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, whether from encoding, the URL or the HTTP call, is reported
					// to the handler as what 1.
					handler.sendEmptyMessage(1);
				}
			}
		}.start();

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

}
