/*
 * Builds a question to an expert about chosen matches and sends it on to payment. The expert
 * arrives through start's intent extras. Matches are chosen in MatchListActivity2, whose result
 * fills the shared scheme object with deadline, money, pass type and match details and shows them
 * in the form. The deadline row opens a time picker bounded by now and the match deadline. The OK
 * button checks money and question, then submitScheme copies the form into scheme, saveScheme
 * uploads it, and goToPay opens a web view with the returned scheme id.
 */
package com.solnotix.community.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.activity.info.MatchListActivity2;
import com.solnotix.community.activity.webview.GeneralWebView;
import com.solnotix.community.app.YPanApplication;
import com.solnotix.community.stack.ActivityStack;
import com.solnotix.community.network.bean.AskMatchPage;
import com.solnotix.community.network.bean.Payment_payAskScheme;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.bean.UploadAskScheme;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.AskSchemeManager;
import com.solnotix.community.util.AppConfig;
import com.solnotix.community.util.ImageLoader2;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.RequestParams;
import com.solnotix.community.util.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 问盘
 */
public class WenPanActivity extends BaseActivity {
	private View askExpertLayout, selectPlanLayout, latestSolutionLayout,
			payLayout, okButton;
	private ImageView expertHeadImage;
	private TextView expertNameText, planText, deadlineText;
	private EditText questionEdit, moneyEdit;

	private TimePickerView timePicker;

	/**
	 * Last selection returned by MatchListActivity2; it is sent back under the same key on the
	 * next visit to the match list.
	 */
	private AskMatchPage askMatchPage;

	/**
	 * One instance lives as long as the activity. onActivityResult fills the match fields, and
	 * submitScheme adds the token, expert, question and the form's deadline and money before
	 * upload. Until submit, getMoney holds the standard amount from the selection.
	 */
	private UploadAskScheme scheme = new UploadAskScheme();
	private ProgressDialog progressDialog2;
	private String expertId;
	private String expertName;
	private String expertHeadUrl;

	/**
	 * 
	 * @param context
	 * @param expertId 专家id
	 * @param epertName 专家名称
	 * @param expertHeadUrl 专家照片
	 */
	public static void start(Context context, String expertId, String epertName,
			String expertHeadUrl) {
		// When the caller is an AskExpertActivity opened from this screen (its start_from_me extra
		// equals this class's simple name, as set in onClick), it is finished so it does not stay
		// in the back stack.
		if (context instanceof AskExpertActivity) {
			AskExpertActivity askExpertActivity = ((AskExpertActivity) context);
			if (WenPanActivity.class.getSimpleName().equals(
					askExpertActivity.getIntent().getStringExtra(
							"start_from_me"))) {
				askExpertActivity.finish();
			}
		}
		// Every running WenPanActivity is finished first, leaving only the new one that carries
		// the fresh expert extras.
		ActivityStack.getInstance().finishAllOfClass(WenPanActivity.class);
		Intent intent = new Intent(context, WenPanActivity.class);
		intent.putExtra("expert_id", expertId);
		intent.putExtra("expert_name", epertName);
		intent.putExtra("expert_head_url", expertHeadUrl);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_wen_pan);

		initTitleBarRight(true, "问盘", true, false);
		rightIcon.setImageResource(R.drawable.icon_notice);
		// This only builds progressDialog2. It must run before showProgressDialog or
		// dismissProgressDialog touch the dialog.
		createProgressDialog();
	}

	@Override
	protected void initData() {
		askExpertLayout = findViewById(R.id.rl_ask_expert);
		selectPlanLayout = findViewById(R.id.rl_select_plan);
		latestSolutionLayout = findViewById(R.id.rl_lastest_solution);
		payLayout = findViewById(R.id.rl_pay);
		okButton = findViewById(R.id.btn_ok);

		expertHeadImage = (ImageView) findViewById(R.id.iv_expert_head);
		expertNameText = (TextView) findViewById(R.id.tv_expert_name);
		planText = (TextView) findViewById(R.id.tv_select_plan);
		questionEdit = (EditText) findViewById(R.id.et_question);
		deadlineText = (TextView) findViewById(R.id.tv_date_time);
		moneyEdit = (EditText) findViewById(R.id.et_money);
	}

	@Override
	protected void initListeners() {
		Intent intent = getIntent();
		// The expert fields are read here and kept; submitScheme later parses expertId as an
		// integer.
		if (intent != null) {
			expertId = intent.getStringExtra("expert_id");
			expertName = intent.getStringExtra("expert_name");
			expertHeadUrl = intent.getStringExtra("expert_head_url");

			loadExpertHead(expertHeadUrl);
			setExpertName(expertName);
		}
	}

	@Override
	protected void initTitle() {
		askExpertLayout.setOnClickListener(this);
		selectPlanLayout.setOnClickListener(this);
		latestSolutionLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ask_expert:
			Intent intent = new Intent(mContext, AskExpertActivity.class);
			intent.putExtra("start_from_me", WenPanActivity.class
					.getSimpleName());
			startActivity(intent);
			break;
		case R.id.rl_select_plan:
			// The match list opens only when checkLogin returns non-null.
			if (YPanApplication.getInstance().checkLogin(
					WenPanActivity.this) != null) {
				Intent intent2 = new Intent(WenPanActivity.this,
						MatchListActivity2.class);

				intent2.putExtra("expert_id", expertId);
				if (askMatchPage != null) {
					intent2.putExtra("mAskMatchPage", askMatchPage);
				}
				// Request code 1 is matched in onActivityResult together with result code 100.
				startActivityForResult(intent2, 1);
			}
			break;
		case R.id.rl_lastest_solution:
			// A plan text that is empty or still holds its prompt means no match was chosen, so
			// there is no deadline to bound the picker.
			if (TextUtils.isEmpty(getPlanText())
					|| getPlanText().equals("选择您要问的比赛")) {
				ToastUtil.showTip(mContext, "请选择您要问的比赛");
				return;
			} else {
				timePicker = new TimePickerView(WenPanActivity.this,
						TimePickerView.Type.ALL);
				timePicker.b(true); 
				timePicker.a(false); 

				// The picker starts at the scheme's deadline when one exists, otherwise at the
				// current time, both in yyyy-MM-dd HH:mm form.
				String deadlineTemp = (scheme.getDeadline() == null) ? formatDate(new Date())
						: scheme.getDeadline();

				timePicker.a(deadlineTemp);
				timePicker.a(new TimePickerView.a() {

					// A pick is rejected when it is later than the scheme deadline or not later
					// than the current minute. For a deadline of 18:00 on the same day, 18:30 is
					// rejected, and a time between now and 18:00 is written to deadlineText.
					@Override
					public void a(Date date) {
						// 选中事件回调

						if (isDeadlineAfter(formatDate(date),
								scheme.getDeadline())
								|| !isDeadlineAfter(formatDate(date),
										formatDate(new Date()))) {
							ToastUtil.showTip(mContext, "超出截止时间");
						} else {
							deadlineText.setText(formatDate(date));
						}
					}
				});
				timePicker.d();

			}
			break;
		case R.id.btn_ok:

			// This check runs first so that scheme.getMoney() is known to be non-empty before the
			// next check parses it; "0" in the money field also counts as no plan chosen.
			if (getMoneyText().equals("0")
					|| TextUtils.isEmpty(scheme.getMoney())) {
				ToastUtil.showTip(mContext, "请选择要问的方案");
				return;
			}
			// An amount below the plan's standard is replaced by the standard and the submit
			// stops. For a standard of 50 and an entry of 30, the field becomes 50 and the user
			// must press OK again.
			if (TextUtils.isEmpty(getMoneyText())
					|| Integer.valueOf(getMoneyText()).intValue() < Integer.valueOf(
					scheme.getMoney()).intValue()) {
				setMoneyText(scheme.getMoney());
				ToastUtil.showTip(mContext, "彩豆少于标准金额");
				return;
			}
			if ((TextUtils.isEmpty(getQuestion()))) {
				ToastUtil.showTip(mContext, "请输入您的问题");
				return;
			}

			// The dialog is shown before the request and dismissed in both listener callbacks.
			showProgressDialog();
			submitScheme();
			break;
		case R.id.title_bar_right_iv:
			IntentRouter.navigateWithTitle(mContext, "Neiqian1",
					"http://www.help-center.example/wap/helpcenter/index.jsp",
					"问盘帮助说明");
			break;

		}

		// The returns in the validation branches skip this call, so base handling runs only when a
		// case ends with break or no case matches.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the match-list result is handled. The bundle carries the selection under fixed
		// keys, with empty-string defaults for content, deadline and dou.
		if (requestCode == 1 && resultCode == 100) {
			Bundle bundle = data.getBundleExtra("bundle");
			if (bundle != null) {
				String content = bundle.getString("content", "");
				String deadline = bundle.getString("deadline", "");
				String dou = bundle.getString("dou", "");
				String guoguan = bundle.getString("guoguan");
				int matchSelectNum = bundle.getInt("matchSelectNum");
				String base64String = bundle.getString("base64String");
				askMatchPage = (AskMatchPage) bundle
						.getSerializable("mAskMatchPage");

				LogUtil.debug(
						"TAG",
						"content:" + content + "\ndeadline:" + deadline
								+ "\nmoney:" + dou + "\nserialSelect:"
								+ guoguan + "\nmatchSelectNum:" + matchSelectNum
								+ "\nmatchSelectDetail:" + base64String
								+ "\nAskMatchPage:" + askMatchPage.toString());
				// Each value goes into both scheme and the form; the money from the selection
				// becomes the standard that the OK check compares against.
				scheme.setDeadline(deadline);
				scheme.setMoney(dou);
				scheme.setSerialSelect(guoguan);
				scheme.setMatchSelectNum(matchSelectNum);
				scheme.setMatchSelectDetail(base64String);

				setPlanText(Html.fromHtml(content));
				setDeadlineText(deadline);
				setMoneyText(dou);
				// The money field is enabled once a selection has supplied a standard amount.
				moneyEdit.setEnabled(true);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void submitScheme() {

		// Deadline and money are read from the form here, so a time picked in the picker and an
		// amount raised above the standard replace the selection's values.
		scheme.setAskUserToken(getUserToken());
		scheme.setExpertID(Integer.valueOf(expertId));
		scheme.setQuestion(getQuestion());
		scheme.setDeadline(getDeadlineText());
		scheme.setMoney(getMoneyText());

		saveScheme(scheme);
	}

	private void saveScheme(UploadAskScheme scheme2) {

		// Uploads through the AskSchemeManager proxy. On errCode 0 the result's errString carries
		// the new scheme id rather than an error text.
		Requester.createProxyRequester(AskSchemeManager.class,
				new RequestListener() {
					@Override
					public void handlerSuccess(Object result) {
						// The dialog is closed before the result is handled, so it is also gone
						// when an error toast shows.
						dismissProgressDialog();
						handleResult((TResultSet) result);
					}

					public void handleResult(TResultSet result) {
						if (result != null) {
							if (result.getErrCode() == 0) {
								String askschemeId = result.getErrString();

								goToPay(askschemeId);
								LogUtil.debug("WenPanActivity",
										"方案id:" + askschemeId);

							} else {

								ToastUtil.showError(mContext,
										result.getErrString());
							}
						} else {

							ToastUtil.showError(mContext,
									"网络返回数据错误");
						}
					}

					@Override
					public void handlerError(int errorCode) {
						dismissProgressDialog();
						ToastUtil.showErrorCode(mContext,
								errorCode);
					}
				})._yp_android_saveUploadAskScheme(scheme2);

	}

	/**
	 * The progress dialog is dismissed first. Payment itself happens in a
	 * web view, with the id and amount sent as encoded JSON in the data parameter.
	 */
	private void goToPay(String schemeid) {
		dismissProgressDialog();
		Payment_payAskScheme paymentAskScheme = new Payment_payAskScheme();
		paymentAskScheme.setAskSchemeId(schemeid);
		paymentAskScheme.setMoney(getMoneyText());
		// The data parameter is the Gson JSON of id and amount, passed through
		// RequestParams.encodeOther and then URI-encoded so it stays a single query value.
		String url = AppConfig.baseUrl + "/webView/user/payAskScheme.jsp?data="
				+ Uri.encode(RequestParams.encodeOther(new Gson().toJson(paymentAskScheme)));

		GeneralWebView.startWebView(mContext, url, "问盘支付");
	}

	private void createProgressDialog() {

		progressDialog2 = new ProgressDialog(mContext);
		progressDialog2.setTitle("赢盘时机");
		progressDialog2.setMessage("正在加载...");
	}

	/**
	 * The isShowing checks make repeated show or dismiss calls harmless; goToPay dismisses again
	 * after handlerSuccess has already done so.
	 */
	private void showProgressDialog() {
		if (!progressDialog2.isShowing())
			progressDialog2.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog2.isShowing())
			progressDialog2.dismiss();
	}

	private void loadExpertHead(String url) {
		ImageLoader2.loadThumbnail(mContext, url, R.drawable.ic_launcher,
				expertHeadImage);
	}

	private void setExpertName(String name) {
		expertNameText.setText(name);
	}

	private void setPlanText(Spanned content) {
		planText.setText(content);
	}

	private String getPlanText() {
		return planText.getText().toString();
	}

	private void setDeadlineText(String deadline) {
		deadlineText.setText(deadline);
	}

	private void setMoneyText(String money) {
		moneyEdit.setText(money);
	}

	private String getQuestion() {
		return questionEdit.getText().toString();
	}

	private String getDeadlineText() {
		return deadlineText.getText().toString();
	}

	private String getMoneyText() {
		return moneyEdit.getText().toString();
	}

	/**
	 * Returns true only when the input is strictly later: equal times give false, and a string
	 * that fails to parse also gives false after its stack trace is printed. With this format,
	 * 18:30 against 18:00 on the same day gives true.
	 */
	public boolean isDeadlineAfter(String dateInput, String deadline) {
		boolean isEffect = false;
		try {
			Date d1 = createDateFormat().parse(dateInput);
			Date d2 = createDateFormat().parse(deadline);
			if (d1.getTime() > d2.getTime()) {
				isEffect = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isEffect;

	}

	public static String formatDate(Date date) {
		return createDateFormat().format(date);
	}

	/**
	 * Returns a new instance on each call, so no formatter is shared between callers. The pattern
	 * has minute precision, so comparisons made through it ignore seconds.
	 */
	public static DateFormat createDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	}
}
