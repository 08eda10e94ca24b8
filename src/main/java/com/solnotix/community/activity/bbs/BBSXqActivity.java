/*
 * Shows one forum post with its paged comments, and lets the viewer comment on it, reply to a
 * floor, report a floor, delete their own post or try to grab a red packet attached to it. The
 * setup hooks find views, wire listeners and then start loadDetails for the post id from the
 * intent. Each successful load goes through renderDetails, which fills the header, merges the
 * comment page into the shared list and re-wires the adapter callbacks. The adapter, the list view
 * and the input bar share replyFlags: isFlagA selects reply mode, isFlagB selects report mode, and
 * neither means a plain comment. Every successful write, and every return from a pause, reloads
 * page 1.
 */
package com.solnotix.community.activity.bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.LiveScoreActivity;
import com.solnotix.community.activity.RedEnvelopeDetailActivity;
import com.solnotix.community.activity.recharge.SelectRechargeWayActivity;
import com.solnotix.community.activity.usercenter.UserCenterCardIdActivity;
import com.solnotix.community.activity.usercenter.UserCenterMyBBSActivity;
import com.solnotix.community.adapter.CommentAdapter2;
import com.solnotix.community.adapter.BBSImageAdapter;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.dialog.RedBagDialog;
import com.solnotix.community.network.bean.BBSComment;
import com.solnotix.community.network.bean.BBSDetails;
import com.solnotix.community.network.bean.BBSImage;
import com.solnotix.community.network.bean.BBSSpecialJump;
import com.solnotix.community.network.bean.HWUser;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.BBSManager;
import com.solnotix.community.network.requestmanagerinterface.RedPacketManager;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.SpannableUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.ClickUtil;
import com.solnotix.community.util.ImageShowLauncher;
import com.solnotix.community.view.CircularImage;
import com.solnotix.community.view.FaceRelativeLayout;
import com.solnotix.community.view.ResizeLayout;
import com.solnotix.community.view.pullableview.PullToRefreshLayout;
import com.solnotix.community.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSXqActivity extends BaseActivity implements View.OnTouchListener
{
	/**
	 * Mode flags shared by reference with the comment adapter and the list view. onFlagsChanged
	 * copies values into this object instead of replacing it, so all holders keep seeing the same
	 * instance. It is created in initTitle, so it is null before that hook runs.
	 */
	FlagHolder replyFlags;

	/**
	 * Obtained in initTitle; the input bar callbacks and onReplySelected use it to show or hide
	 * the soft keyboard.
	 */
	public InputMethodManager inputMethod;

	private RelativeLayout headerLayout;

	/**
	 * Made visible once the list's first visible item index is 1 or more, meaning the first header
	 * has scrolled away, and hidden again when a refresh starts.
	 */
	private LinearLayout invisLayout;

	private PullToRefreshLayout refreshLayout;

	private PullableListView listView;

	private TextView numbersText;

	private CircularImage userIcon;

	private ImageView rankIcon;

	private TextView nameText;

	private TextView timeText;

	private TextView countText;

	public GridView imageGrid;

	public LinearLayout hongbaoLayout;

	public CircularImage hongbaoIcon;

	private TextView sourceText;

	public RelativeLayout itemLayout;

	private WebView webView;

	private InputBar inputBar;

	private FaceRelativeLayout facePanel;

	private CommentAdapter2 commentAdapter;

	/**
	 * Images of the post currently shown in the grid; the grid click listener reads the tapped
	 * entry from here by position.
	 */
	private ArrayList<BBSImage> images;

	/**
	 * Post id from the "shuoshuoId" intent extra, 0 when the extra is missing; every request in
	 * this class is keyed by it.
	 */
	private int shuoshuoId;

	/**
	 * One-based page of comments. renderDetails reads this field, not the request parameter: 1
	 * replaces the comment list and any other value appends to it, so callers set the field before
	 * they call loadDetails.
	 */
	private int page = 1;

	/**
	 * Set by onReplySelected together with floorNumber. submitComment reads both after resetInput,
	 * which clears only the flags, so they keep the last selection.
	 */
	private BBSComment replyTarget;

	private String floorNumber;

	/**
	 * List owned by this activity and handed to the adapter; addCommentLocally swaps it for a new
	 * list and renderDetails either clears it or appends to it.
	 */
	private ArrayList<BBSComment> comments;

	private ResizeLayout resizeLayout;

	/**
	 * Set in onPause so that onResume reloads only on a return, not on the first resume, when
	 * initListeners has already started the load.
	 */
	private boolean paused = false;

	private ImageView redPacketIcon;

	private BBSDetails details = null;

	/**
	 * Token captured at render time; the avatar click handler treats an empty value as logged out.
	 */
	private String userToken = "";

	/**
	 * Current user, refreshed by checkLoggedIn and by renderDetails when logged in. The publish,
	 * reply, report and delete requests read its token, so it must be set before any of them runs.
	 */
	private HWUser user;

	private ProgressDialog progressDialog3;

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_recommend_match_xq);
		initTitleBarWithOther(true, "话题详情", true, true);
		rightIcon.setImageResource(R.drawable.title_bbs_xq_del_icon);
		// The delete button stays hidden until renderDetails confirms that the logged-in user is
		// the post's author.
		otherBtnLayout.setVisibility(View.INVISIBLE);
		rightIcon.setVisibility(View.GONE);

		setLoadingPending();

		// Loading状态动画
		progressDialog3 = new ProgressDialog(BBSXqActivity.this);
		progressDialog3.setMessage("正在加载中...");
	}

	/**
	 * Shows the shared loading dialog at most once and rebuilds it if the field is null, so
	 * repeated calls don't stack dialogs.
	 */
	public void showProgressDialog()
	{
		if (progressDialog3 != null)
		{
			if (!progressDialog3.isShowing())
			{
				progressDialog3.show();
			}
		}
		else
		{
			progressDialog3 = new ProgressDialog(BBSXqActivity.this);
			progressDialog3.setMessage("正在加载中...");
			progressDialog3.show();
		}
	}

	/**
	 * Does nothing when the dialog is absent or already hidden, so both grab callbacks can call it
	 * freely.
	 */
	public void dismissProgressDialog()
	{
		if (progressDialog3 != null && progressDialog3.isShowing())
		{
			progressDialog3.dismiss();
		}
	}

	@Override
	protected void initData()
	{
		resizeLayout = (ResizeLayout) findViewById(R.id.layout_resize);
		listView = (PullableListView) findViewById(R.id.yplv_bbs_pl);
		invisLayout = (LinearLayout) findViewById(R.id.invis);

		// Both headers are added here, before renderDetails sets the adapter; older ListView
		// versions reject addHeaderView after setAdapter.
		View header = View.inflate(this, R.layout.bbs_recommend_xq_header, null);

		listView.addHeaderView(header);
		View ggLayout = View.inflate(this, R.layout.recommend_action, null);
		listView.addHeaderView(ggLayout);
		
		refreshLayout = (PullToRefreshLayout) findView(R.id.ptrl_setting);

		// find views
		numbersText = (TextView) findViewById(R.id.tv_numbers);
		countText = (TextView) findViewById(R.id.tv_bbs_count);
		headerLayout = (RelativeLayout) findViewById(R.id.llView);
		userIcon = (CircularImage) findViewById(R.id.civ_bbs_item_icon);
		nameText = (TextView) findViewById(R.id.tv_bbs_item_name);
		timeText = (TextView) findViewById(R.id.tv_bbs_item_time);
		sourceText = (TextView) findViewById(R.id.tv_bbs_item_comefrom);
		rankIcon = (ImageView) findViewById(R.id.iv_bbs_item_rank);
		itemLayout = (RelativeLayout) findViewById(R.id.rl_bbs_item_all);
		imageGrid = (GridView) findViewById(R.id.gv_bbs_item_images);
		hongbaoLayout = (LinearLayout) findViewById(R.id.ll_bbs_item_hongbao);
		hongbaoIcon = (CircularImage) findViewById(R.id.civ_bbs_item_hongbao_icon);
		webView = (WebView) findViewById(R.id.webview);

		LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottom_view);
		// Touching the bottom bar only closes an open comment popup; onTouch returns false, so the
		// bar's own handling still runs.
		bottomView.setOnTouchListener(this);
		// The InputBar constructor registers a listener on resizeLayout, so resizeLayout must
		// already be found. facePanel and replyFlags are used only inside its callbacks, which
		// fire after setup.
		inputBar = new InputBar(bottomView);

		facePanel = (FaceRelativeLayout) findViewById(R.id.ll_facechoose_panel);
		// Needs inputBar first, because the face panel writes chosen faces into that edit text.
		facePanel.setEditText(inputBar.editText);

		redPacketIcon = (ImageView) findViewById(R.id.ivHongbao);
	}

	@Override
	protected void initTitle()
	{
		webView.setOnTouchListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Pulling to refresh is enabled only when the list sits exactly at the top: first
				// position 0 and that row's top at 0. Otherwise a downward drag scrolls the list
				// instead.
				View c = listView.getChildAt(0);
				if (firstVisibleItem == 0 && c != null && c.getTop() == 0)
				{
					refreshLayout.setPullEnabled(true, true);
				}
				else
				{
					refreshLayout.setPullEnabled(false, true);

				}
				if (firstVisibleItem >= 1)
				{
					invisLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					invisLayout.setVisibility(View.GONE);

				}
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
			{
				invisLayout.setVisibility(View.GONE);
				// Refresh restarts from page 1, which makes renderDetails clear the old comments.
				page = 1;
				loadDetails(page, true);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
			{
				// The field is advanced before the request, so renderDetails sees a page other
				// than 1 and appends the new comments.
				page++;
				loadDetails(page, false);
			}
		});

		// Any touch on the refresh layout also closes the comment popup.
		refreshLayout.setOnTouchListener(this);

		inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		replyFlags = new FlagHolder();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// Delete button in the title bar: asks for confirmation first, and deletes only on
		// confirm.
		case R.id.ll_bar_other_btn:
			DialogUtil.showDeleteConfirm(mContext, "提示","帖子删除后将无法恢复,是否确认删除。", false, "","确认删除", "再想想", new DialogUtil.DialogClickListener() {
				@Override
				public void onClick() {
					deleteBBS2(shuoshuoId);
				}
           });
			break;
		}
	}

	@Override
	protected void initListeners()
	{
		Intent intent = getIntent();
		// Post id read here, right before the first load; loadDetails and its callbacks use views
		// found in initData, so that hook must have run.
		shuoshuoId = intent.getIntExtra("shuoshuoId", 0);
		// 加载数据
		loadDetails(page, true);
	}

	/**
	 * Fetches one page of post details for shuoshuoId with the current user token. The callback
	 * finishes either the refresh or the load-more animation, code 0 on success and 1 on error,
	 * and always hides the loading animation.
	 */
	private void loadDetails(int page, final boolean isRefresh)
	{
		Requester.createProxyRequester(BBSManager.class, new RequestListener()
		{

			@Override
			public void handlerSuccess(Object result)
			{
				onDetailsLoaded((BBSDetails) result);
			}

			@Override
			public void handlerError(int rspCode)
			{
				if (isRefresh && refreshLayout != null)
				{
					refreshLayout.refreshFinish(1);
				}
				else
				{
					refreshLayout.loadMoreFinish(1);
				}
				hideLoadingAnim();
			}

			public void onDetailsLoaded(BBSDetails details)
			{
				// Rendering comes before the finish call so the list already holds the new data
				// when the refresh header closes; setSelection(0) then returns a refreshed list to
				// its top.
				renderDetails(details, isRefresh);
				if (isRefresh && refreshLayout != null)
				{
					refreshLayout.refreshFinish(0);
					listView.setSelection(0);
				}
				else
				{
					refreshLayout.loadMoreFinish(0);
				}
				hideLoadingAnim();
			}
		}).getBBSDetails(getUserToken(), shuoshuoId, page);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume()
	{

		super.onResume();
		// Only a resume after a pause reloads; reloadDetails clears the flag again.
		if (paused)
		{
			reloadDetails();
		}
	}

	/**
	 * Asks the server whether the current user can grab the given red packet and routes the reply
	 * by error code. Codes 0, -200 and -500 open the red-bag dialog with the code and message, 100
	 * opens the packet detail screen, -100 and -300 offer a confirm dialog leading to the ID-card
	 * or recharge screen, -400 shows an alert, and any other code a toast. Requires a logged-in
	 * user; the icon's click handler checks login first.
	 */
	public void grabRedPacket(final String imgUrl, final String name, final String redPacketId)
	{
		RequestListener requestListener = new RequestListener()
		{

			@Override
			public void handlerSuccess(Object result)
			{
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int rspCode)
			{
				dismissProgressDialog();
			}

			public void onResult(TResultSet result)
			{
				// The dialog is dismissed before any dispatch, so the red-bag dialog or the next
				// screen never opens under it.
				dismissProgressDialog();
				if (result != null)
				{
					int errCode = result.getErrCode();
					String errString = result.getErrString();
					switch (errCode)
					{
					case 0:
						RedBagDialog redBagDialog = RedBagDialog.newInstance(imgUrl, name, redPacketId, shuoshuoId,
								errCode, errString);
						redBagDialog.show(getFragmentManager(), "redBagFragment");
						break;
					case 100:
						Intent intent = new Intent(BBSXqActivity.this, RedEnvelopeDetailActivity.class);
						intent.putExtra("hbId", redPacketId);
						startActivity(intent);
						break;
					case -500:
					case -200:
						RedBagDialog redBagDialog2 = RedBagDialog.newInstance(imgUrl, name, redPacketId, shuoshuoId,
								errCode, errString);
						redBagDialog2.show(getFragmentManager(), "redBagFragment");
						break;
					case -100:
						ConfirmDialog confirmDialog = DialogUtil.showConfirm(BBSXqActivity.this, "去完善", "稍后",
								errString);
						confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener()
						{

							@Override
							public void onConfirm()
							{
								Intent intent2 = new Intent();
								intent2.setClass(BBSXqActivity.this, UserCenterCardIdActivity.class);
								startActivity(intent2);
							}
						});
						break;
					case -300:
						ConfirmDialog confirmDialog1 = DialogUtil.showConfirm(BBSXqActivity.this, "去充值", "稍后",
								errString);
						confirmDialog1.setConfirmListener(new ConfirmDialog.ConfirmListener()
						{

							@Override
							public void onConfirm()
							{
								Intent intent2 = new Intent(BBSXqActivity.this, SelectRechargeWayActivity.class);
								startActivity(intent2);

							}
						});
						break;
					case -400:
						DialogUtil.showAlert(BBSXqActivity.this, "", "知道了", errString);
						break;
					default:
						ToastUtil.show(mContext, result.getErrString() + "");
						break;
					}
				}
			}
		};
		showProgressDialog();
		// The progress dialog is shown before the request, and both the success and the error
		// callback dismiss it.
		Requester.createProxyRequester(RedPacketManager.class, requestListener).canGrabRed(
				YPanApplication.getInstance().getHWUser().getUserToken(), redPacketId);
	}

	// render data
	private void renderDetails(final BBSDetails details2, boolean isRefresh)
	{
		// icon
		details = details2;

		// The same avatar URL is reused below as the red-packet icon when the post type is "3".
		String headPic = details.getImgUrl();
		ImageLoader2.loadCircularImage(mContext, headPic, R.drawable.user_photo_default, userIcon);

		String nick = details.getName();
		// Two fixed nicknames get a different colour. equals is called before the empty check, so
		// the name must not be null.
		if (nick.equals("赢盘小妹") || nick.equals("赢盘小哥"))
		{
			nameText.setTextColor(mContext.getResources().getColor(R.color.red_ee7526));
		}
		else
		{
			nameText.setTextColor(mContext.getResources().getColor(R.color.red_596c8f));
		}
		nameText.setText(TextUtils.isEmpty(nick) ? "——" : nick);

		String source = details.getSource();
		// A non-empty source is expected to hold one full-width colon: the part before it is grey
		// and the part after it orange. For "A：B" the text becomes "A " in grey followed by " B"
		// in orange; LinkedHashMap keeps that order.
		if (source.equals(""))
		{
			sourceText.setText("");
		}
		else
		{
			sourceText.setVisibility(View.VISIBLE);
			String[] sources = source.split("：");
			LinkedHashMap<String, Integer> spannables = new LinkedHashMap<String, Integer>();
			spannables.put(sources[0] + " ", getResources().getColor(R.color.gray_aaaaaa));
			spannables.put(" " + sources[1], getResources().getColor(R.color.orange_ff942c));
			SpannableString spannableString = SpannableUtil.createSpannable(spannables);
			sourceText.setText(spannableString);
		}
		// 处理红包
		if (details2.getHasRedPacket().equals("1"))
		{
			// The icon is shown only when the flag is "1". The listener captures details2, so a
			// later render installs a new listener with the new post's data.
			redPacketIcon.setVisibility(View.VISIBLE);
			redPacketIcon.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Repeated taps are dropped, and checkLogin(mContext, true) must pass before a
					// grab request is sent.
					if (ClickUtil.isFastClick())
					{
						return;
					}
					if (checkLogin(mContext, true))
					{
						grabRedPacket(details2.getImgUrl(), details2.getName(), details2.getRedPacketID());
					}
				}
			});
		}
		else
		{
			redPacketIcon.setVisibility(View.GONE);
		}

		// time
		String time = details.getTime();
		timeText.setText(TextUtils.isEmpty(time) ? "——" : time);
		// Captured again on every render, so a login made on another screen applies after the
		// reload in onResume.
		userToken = getUserToken();

		userIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A logged-out viewer always opens the author's public page; a logged-in viewer
				// opens their own post list when they wrote the post, and the author's page
				// otherwise.
				if (userToken.equals(""))
				{
					Intent intent = new Intent(mContext, BBSTaDeActivity2.class);
					intent.putExtra("usertoken", details2.getUserID());
					startActivity(intent);
				}
				else
				{
					if (YPanApplication.getInstance().getHWUser().getUserID().equals(details.getUserID()))
					{
						Intent intent = new Intent(mContext, UserCenterMyBBSActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(mContext, BBSTaDeActivity2.class);
						intent.putExtra("usertoken", details2.getUserID());
						startActivity(intent);
					}
				}
			}
		});
		// The delete button is shown only when the logged-in user's id equals the author id; this
		// branch also sets the user field that deleteBBS2 reads.
		if (userToken.equals(""))
		{
			rightIcon.setVisibility(View.GONE);
		}
		else
		{
			user = YPanApplication.getInstance().getHWUser();
			if (user.getUserID().equals(details.getUserID()))
			{
				otherBtnLayout.setClickable(true);
				otherBtnLayout.setVisibility(View.VISIBLE);
				rightIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				otherBtnLayout.setClickable(false);
				otherBtnLayout.setVisibility(View.INVISIBLE);
				rightIcon.setVisibility(View.GONE);
			}
		}

		String rank = details.getRank();
		// Rank "0" and any unknown value hide the badge; "100" and "101" each show their own badge
		// image.
		if ("0".equals(rank))
		{
			rankIcon.setVisibility(View.GONE);
		}
		else if ("100".equals(rank))
		{
			rankIcon.setVisibility(View.VISIBLE);
			rankIcon.setImageResource(R.drawable.bbs_guan);
		}
		else if ("101".equals(rank))
		{
			rankIcon.setVisibility(View.VISIBLE);
			rankIcon.setImageResource(R.drawable.bbs_zhuanjia);
		}
		else
		{
			rankIcon.setVisibility(View.GONE);
		}
		String detailHtml = details.getDetailHtml();

		// An empty body leaves the web view as it was, without calling loadWebContent.
		if (!detailHtml.equals(""))
		{
			loadWebContent(detailHtml, webView, mContext);
		}

		List<BBSSpecialJump> bbsSpecialJumps = details.getiBBSSpecialJump();
		if (bbsSpecialJumps != null)
		{
			Map<String, BBSSpecialJump> ms = new TreeMap<String, BBSSpecialJump>();
			for (BBSSpecialJump bbsSpecialJump : bbsSpecialJumps)
			{
				if (bbsSpecialJump != null && bbsSpecialJump.getLetter() != null)
				{
					ms.put(bbsSpecialJump.getLetter(), bbsSpecialJump);
				}
			}
		}
		String type = details.getType();
		// Type decides the attachment area: "1" and unknown types hide it, "2" shows the image
		// grid, and "3" shows the red-packet block with the author's avatar.
		if ("1".equals(type))
		{
			itemLayout.setVisibility(View.GONE);
		}
		else if ("2".equals(type))
		{
			itemLayout.setVisibility(View.VISIBLE);
			imageGrid.setVisibility(View.VISIBLE);
			hongbaoLayout.setVisibility(View.GONE);
			images = (ArrayList<BBSImage>) details.getiBBSImage();
			imageGrid.setAdapter(new BBSImageAdapter(mContext, images));
			imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					BBSImage image = images.get(position);
					// Grid positions match list indexes, so the viewer opens at the tapped image
					// with the whole list to page through.
					ImageShowLauncher.openImageViewer(mContext, position, images);
				}
			});
		}
		else if ("3".equals(type))
		{
			itemLayout.setVisibility(View.VISIBLE);
			imageGrid.setVisibility(View.GONE);
			hongbaoLayout.setVisibility(View.VISIBLE);
			ImageLoader2.loadImage(mContext, headPic, R.drawable.ic_launcher, hongbaoIcon);
		}
		else
		{
			itemLayout.setVisibility(View.GONE);
		}

		String replyCount = details2.getReadPeople();

		// An empty count shows as zero; for example "12" becomes "全部评论(12)". The same text goes
		// into both count labels.
		replyCount = "全部评论(" + (replyCount.equals("") ? "0" : replyCount) + ")";

		numbersText.setText(replyCount);
		countText.setText(replyCount);

		if (comments == null)
		{
			comments = new ArrayList<BBSComment>();
		}
		// Page 1 replaces the list and later pages append: if 10 comments are shown, page 2 with
		// 10 more leaves 20.
		if (page == 1)
		{
			comments.clear();
		}
		comments.addAll((ArrayList<BBSComment>) (details2.getiBBSComment()));
		// The adapter is created once; later renders hand it the list again and notify it, because
		// addCommentLocally may have swapped the list object.
		if (commentAdapter == null)
		{
			commentAdapter = new CommentAdapter2(mContext, comments);
			listView.setAdapter(commentAdapter);
		}
		else
		{
			commentAdapter.setComments(comments);
			commentAdapter.notifyDataSetChanged();

		}

		// Callbacks and the input panel are wired again on every render, with the same shared flag
		// holder each time.
		ReplyAdapterListener adapterListener = new ReplyAdapterListener();
		commentAdapter.setCallbacks(adapterListener, replyFlags);
		listView.setInputPanel(inputMethod, replyFlags, facePanel);
	}

	public boolean checkLoggedIn()
	{
		// Refreshes the user field as a side effect; the bar's submit path relies on that before
		// it publishes.
		user = YPanApplication.getInstance().checkLogin(mContext);
		return user != null;
	}

	private void hideCommentPopup()
	{
		// Hides the popup only when the adapter reports a visible rect, so touches without an open
		// popup do nothing.
		if (commentAdapter != null && commentAdapter.getVisibleRect() != null)
		{
			commentAdapter.hidePopup();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		hideCommentPopup();
		// Returns false so the touch still reaches scrolling, pulling and web content.
		return false;
	}

	/**
	 * Posts a plain comment. On success the comment is first shown at the top of the list, then
	 * page 1 is reloaded from the server. The local object is final so the callback can use the
	 * text and type set below.
	 */
	private void publishComment(int id, String comment)
	{
		Class<BBSManager> cm = BBSManager.class;
		final BBSComment bbs = new BBSComment();
		BBSManager requester = Requester.createProxyRequester(cm, new RequestListener()
		{
			@Override
			public void handlerSuccess(Object result)
			{
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int rspCode)
			{
				// On a transport error only the numeric response code is shown.
				ToastUtil.showMessage(mContext, rspCode + "");
			}

			public void onResult(TResultSet rspInfo)
			{
				if (rspInfo != null && rspInfo.getErrCode() == 0)
				{
					ToastUtil.showMessage(mContext, "发送成功！");
					addCommentLocally(bbs);
					reloadDetails();
				}
				else
				{
					if (rspInfo.getErrString() != null)
					{
						ToastUtil.showMessage(mContext, rspInfo.getErrString());
					}
					else
					{
						ToastUtil.showMessage(mContext, "网络返回数据错误");
					}
				}
			}
		});
		bbs.setDes(comment);
		bbs.setType("1");
		requester.publishSchemeComment(user.getUserToken(), id, comment);
	}

	private void reloadDetails()
	{
		// Resets paging and the pause flag, then refreshes; every successful write and every
		// return to the screen goes through here.
		paused = false;
		page = 1;
		loadDetails(page, true);
	}

	/**
	 * Fills in the author from the current user and puts the new comment first. For example [c1,
	 * c2] becomes [new, c1, c2]. It then points the adapter at the new list and scrolls toward the
	 * end.
	 */
	protected void addCommentLocally(BBSComment value)
	{
		if (comments == null)
		{
			comments = new ArrayList<BBSComment>();
		}
		value.setNick(user.getNickName());
		value.setCommentUserID(user.getUserID());
		value.setCommentUserImg(user.getImgUrl());
		ArrayList<BBSComment> newComments = new ArrayList<BBSComment>();
		newComments.add(value);
		int i = 0;
		while (i < comments.size())
		{
			newComments.add(comments.get(i));
			i++;
		}
		comments = null;
		comments = newComments;
		commentAdapter.setComments(comments);
		commentAdapter.notifyDataSetChanged();
		listView.setSelection(comments.size() - 1);
	}

	/**
	 * Replies to one floor: the local copy has type "2" and carries the target's nick and des2 for
	 * display. The request sends the floor number, and success runs the same prepend-and-reload
	 * path as a plain comment.
	 */
	private void publishReply(int id, String reply, String currentFloor, final BBSComment target)
	{
		Class<BBSManager> cm = BBSManager.class;
		final BBSComment bbs = new BBSComment();
		BBSManager requester = Requester.createProxyRequester(cm, new RequestListener()
		{

			@Override
			public void handlerSuccess(Object result)
			{
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int rspCode)
			{
				ToastUtil.showMessage(mContext, rspCode + "");
			}

			public void onResult(TResultSet rspInfo)
			{
				if (rspInfo != null && rspInfo.getErrCode() == 0)
				{
					ToastUtil.showMessage(mContext, "发送成功！");
					addCommentLocally(bbs);
					reloadDetails();
				}
				else
				{
					if (rspInfo.getErrString() != null)
					{
						ToastUtil.showMessage(mContext, rspInfo.getErrString());
					}
					else
					{
						ToastUtil.showMessage(mContext, "网络返回数据错误");
					}
				}

			}
		});
		bbs.setDes(reply);
		bbs.setType("2");
		bbs.setDes2(target.getDes2());
		bbs.setNick2(target.getNick());
		requester.publishFloorComment(user.getUserToken(), id, reply, currentFloor);
	}

	/**
	 * Sends the typed text as a report on the given floor. Nothing is added locally; success only
	 * reloads page 1.
	 */
	private void reportComment(int id, String content, String floor)
	{
		Class<BBSManager> cm = BBSManager.class;
		BBSManager requester = Requester.createProxyRequester(cm, new RequestListener()
		{

			@Override
			public void handlerSuccess(Object result)
			{
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int rspCode)
			{
				ToastUtil.showMessage(mContext, rspCode + "");
			}

			public void onResult(TResultSet rspInfo)
			{
				if (rspInfo != null && rspInfo.getErrCode() == 0)
				{
					ToastUtil.showMessage(mContext, "举报成功！");
					reloadDetails();
				}
				else
				{
					if (rspInfo.getErrString() != null)
					{
						ToastUtil.showMessage(mContext, rspInfo.getErrString());
					}
					else
					{
						ToastUtil.showMessage(mContext, "网络返回数据错误");
					}
				}

			}
		});
		requester.impeachFloorComment(user.getUserToken(), id, content, floor);
	}

	// 删除帖子
	private void deleteBBS2(int id)
	{
		// Sends the user's token and cookie with the post id; on success the screen closes, since
		// the post no longer exists.
		Class<BBSManager> cm = BBSManager.class;
		BBSManager requester = Requester.createProxyRequester(cm, new RequestListener()
		{

			@Override
			public void handlerSuccess(Object result)
			{
				onResult((TResultSet) result);
			}

			@Override
			public void handlerError(int rspCode)
			{
				ToastUtil.showMessage(mContext, rspCode + "");
			}

			public void onResult(TResultSet rspInfo)
			{
				if (rspInfo != null && rspInfo.getErrCode() == 0)
				{
					ToastUtil.showMessage(mContext, "删贴成功！");
					finish();
				}
				else
				{
					if (rspInfo.getErrString() != null)
					{
						ToastUtil.showMessage(mContext, rspInfo.getErrString());
					}
					else
					{
						ToastUtil.showMessage(mContext, "网络返回数据错误");
					}
				}

			}
		});
		requester.deleteBBS(user.getUserToken(), id, user.getCookie());
	}

	/**
	 * 加载html
	 */
	public void loadWebContent(String data, final WebView webView, Context context)
	{
		// The body is loaded as inline HTML with an empty base URL, so only absolute resource URLs
		// in it resolve.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setSupportZoom(false);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);
		// Scripts in the post body can call the two annotated methods of JsBridge through the
		// "HWAndroid" object.
		webView.addJavascriptInterface(new JsBridge(context), "HWAndroid");
		webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onLoadResource(WebView view, String url)
			{
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// The page is hidden when loading starts and shown when it finishes, so partly
				// rendered content stays invisible.
				webView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				webView.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

		});
	}

	/**
	 * Link from the comment adapter back to this screen: the adapter reports which comment the
	 * user picked to answer and pushes its current mode flags.
	 */
	public static interface ReplyListener
	{

		void onReplySelected(BBSComment target);

		void onFlagsChanged(FlagHolder holder);
	}

	/**
	 * Methods exposed to the post's scripts; WebView calls them on its own thread, not the UI
	 * thread, with a JSON string argument.
	 */
	public class JsBridge
	{
		Context context;

		public JsBridge(Context context)
		{
			this.context = context;
		}

		@JavascriptInterface
		public void ypsj2matchdata(String scis)
		{
			try
			{
				// Expects a "matchFlag" field and opens the live score screen for it with 6 as the
				// second argument; malformed JSON is only logged.
				JSONObject jsonObject = new JSONObject(scis);
				String scoreId = jsonObject.getString("matchFlag");

				LiveScoreActivity.start(context, scoreId, 6);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void ypsj2hisbbs(String ypsj2hisbbsJson)
		{
			try
			{
				// Opens the other-user page for the "userToken" field in the JSON; malformed JSON
				// is only logged.
				JSONObject jsonObject = new JSONObject(ypsj2hisbbsJson);
				String usertoken = jsonObject.getString("userToken");
				Intent intent = new Intent(context, BBSTaDeActivity2.class);
				intent.putExtra("usertoken", usertoken);
				startActivity(intent);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

	class ReplyAdapterListener implements ReplyListener
	{

		@Override
		public void onReplySelected(BBSComment target)
		{
			// Stores the comment and its floor for the next submit and puts the nick into the
			// hint, for example 评论“Tom”……, then focuses the field and toggles the keyboard.
			replyTarget = target;
			floorNumber = target.getCurFloor();
			StringBuilder builder = new StringBuilder();
			builder.append("评论");
			builder.append("“").append(replyTarget.getNick()).append("”……");
			inputBar.editText.setHint(builder.toString());
			inputBar.editText.requestFocus();
			inputMethod.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

		@Override
		public void onFlagsChanged(FlagHolder holder)
		{
			// Values are copied into the existing holder rather than replacing it, because the
			// adapter and the list view keep their own reference to it.
			replyFlags.isFlagA = holder.isFlagA;
			replyFlags.isFlagB = holder.isFlagB;
		}
	}

	/**
	 * Bottom input bar: a face button, an edit field and a send button. It switches between
	 * showing the face panel and the keyboard, cancels reply or report mode when the keyboard
	 * closes, and sends the text as a comment, reply or report according to the shared flags.
	 */
	class InputBar implements TextWatcher, View.OnClickListener
	{

		public LinearLayout bar;

		public ImageView faceButton;

		public ImageView commentButton;

		public EditText editText;

		private int textLength;

		/**
		 * Despite its name, this holds the layout height from the first resize callback, used as
		 * the height with the keyboard closed; -1 means not yet recorded.
		 */
		int lastWidth = -1;

		/**
		 * Set when the edit field is touched in reply or report mode, so the next resize back to
		 * baseline does not clear that mode.
		 */
		boolean suppressNextResize = false;

		public InputBar(LinearLayout bottomView)
		{
			bar = bottomView;
			faceButton = (ImageView) bar.findViewById(R.id.bt_face);
			commentButton = (ImageView) bar.findViewById(R.id.bt_comment);
			commentButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{

				@Override
				public boolean onPreDraw()
				{
					// Keeps the send button's height at half its measured width; for example a
					// width of 120 px gives a height of 60.
					int w = commentButton.getMeasuredWidth() / 2;
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentButton.getLayoutParams();
					// Set only on a change: setting it on every pre-draw relayouts without end.
					if (params.height != w)
					{
						params.height = w;
						commentButton.setLayoutParams(params);
					}
					return true;
				}
			});
			editText = (EditText) bar.findViewById(R.id.et_content);

			faceButton.setOnClickListener(this);

			resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener()
			{

				@Override
				public void onResize(int w, int h, int oldw, int oldh)
				{
					// The first resize records its height as the baseline, so a later resize back
					// to it means the keyboard has closed.
					if (lastWidth == -1)
					{
						lastWidth = h;
					}
					// When the layout returns to baseline height with no face panel open, the
					// keyboard was closed, so the pending reply mode is dropped and the field
					// cleared. Returning after consuming the suppress flag skips the report check
					// below for that one event.
					if (replyFlags.isFlagA && lastWidth == h && !facePanel.isPanelShowing())
					{
						if (suppressNextResize)
						{
							suppressNextResize = false;
							return;
						}
						editText.setHint(R.string.imm_hint_show);
						editText.setText("");
						replyFlags.isFlagA = false;
					}

					if (replyFlags.isFlagB && lastWidth == h && !facePanel.isPanelShowing())
					{
						if (suppressNextResize)
						{
							suppressNextResize = false;
							return;
						}
						editText.setHint(R.string.imm_hint_show);
						editText.setText("");
						replyFlags.isFlagB = false;
					}
				}
			});

			commentButton.setOnClickListener(this);
			editText.addTextChangedListener(this);
			editText.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					hideCommentPopup();
					// Touching the field in reply or report mode arms the suppress flag, closes
					// the face panel and asks for the keyboard, so moving from faces back to
					// typing keeps the mode.
					if (replyFlags.isFlagA || replyFlags.isFlagB)
					{
						suppressNextResize = true;
					}
					if (facePanel.isPanelShowing())
					{
						facePanel.hidePanel();
					}
					if (replyFlags.isFlagA || replyFlags.isFlagB)
					{
						inputMethod.showSoftInputFromInputMethod(v.getWindowToken(), 0);
					}
					return false;
				}
			});
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			textLength = s.length();
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.bt_face:
				// Closing the face panel while replying or reporting ends that mode; opening it
				// hides the keyboard so only one input surface is shown.
				if (facePanel.isPanelShowing())
				{
					facePanel.hidePanel();
					if (replyFlags.isFlagA || replyFlags.isFlagB)
					{
						resetInput();
					}
				}
				else
				{
					facePanel.showPanel();
					inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				break;
			case R.id.bt_comment:
				inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// checkLoggedIn also refreshes the user field that the publish methods read; when
				// not logged in, nothing is sent.
				if (checkLoggedIn())
				{
					submitComment();
				}
				break;
			default:
				break;
			}
		}

		private void submitComment()
		{
			String content = editText.getText().toString();

			// Empty text and text longer than 150 chars are rejected with a toast. The length
			// counts UTF-16 units, so one emoji can count as two.
			if (TextUtils.isEmpty(content))
			{
				ToastUtil.show(mContext, "评论内容不能为空！");
				return;
			}
			if (content.length() > 150)
			{
				ToastUtil.show(mContext, "最多150个字符");
				return;
			}
			// Only isFlagA sends a reply, only isFlagB sends a report, and neither or both send a
			// plain comment. resetInput runs first but leaves replyTarget and floorNumber
			// untouched, so the reply and report calls still get them.
			if (replyFlags.isFlagA && !replyFlags.isFlagB)
			{
				resetInput();

				publishReply(shuoshuoId, content, floorNumber, replyTarget);
			}
			else if (replyFlags.isFlagB && !replyFlags.isFlagA)
			{
				resetInput();
				reportComment(shuoshuoId, content, floorNumber);
			}
			else
			{
				resetInput();
				publishComment(shuoshuoId, content);
			}

		}

		private void resetInput()
		{
			// Ends any reply or report mode and restores the empty default hint; called before
			// sending and when the face panel closes in a mode.
			replyFlags.isFlagA = false;
			replyFlags.isFlagB = false;
			editText.setHint(R.string.imm_hint_show);
			editText.clearFocus();
			editText.setText("");
		}
	}

	/**
	 * Empty subclass; the web view gets default Chrome client behaviour.
	 */
	public class ChromeClient extends WebChromeClient
	{

	}

}
