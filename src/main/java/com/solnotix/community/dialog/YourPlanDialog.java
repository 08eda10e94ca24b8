/*
 * Shows a profit-plan popup built from a YourPlanBean and lets the user choose a plan amount, save
 * it and optionally open the betting page. initViews reads the bean's setted, ended and saved
 * flags to pick which controls, background and window size appear. onClick then dismisses, opens
 * the betting URL through placeBet, or sends saveSetting. While the amount changes,
 * onAmountChanged and fetchExpectReward share the requesting flag so only one expected-reward
 * request runs at a time, and a finished request fetches again if the amount moved meanwhile.
 * dispatchTouchEvent hides the soft keyboard when a press lands outside the focused EditText.
 */
package com.solnotix.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.bean.YourPlanBean;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.ProfitManager;
import com.solnotix.community.util.IntentRouter;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;
import com.solnotix.community.view.AmountView;
import com.solnotix.community.view.DashedLine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that shows a profit plan and lets the user set, save or bet the plan amount,
 * depending on the plan's setted / ended / saved state.
 */
public class YourPlanDialog extends Dialog implements View.OnClickListener,
		AmountView.OnAmountChangeListener {

	/**
	 * Called after the close, cancel or save buttons dismiss the dialog; onClick calls it
	 * directly, so setActionListener must be called before those buttons can be tapped.
	 */
	private PlanActionListener listener;
	private YourPlanBean planBean;
	private Context context;
	private TextView tvThisTimeMoney, tvBonuMoney,tvThisBet;
	private ImageView ivPlanCancel, ivBetting;
	private AmountView amountView;
	private ImageView ivSaveBetting;
	/**
	 * True while an expected-reward request is running. It is cleared when a result matches the
	 * current amount, when the amount is below 8, or on a network or JSON error.
	 */
	private boolean requesting =  false;
	/**
	 * Amount prefilled into the editor for an unset plan; its length also places the cursor after
	 * it.
	 */
	private String defaultAmount = "100";

	/**
	 * The context is used for system services and toasts, and saveSetting casts it to BaseActivity
	 * for the user token, so saving needs a BaseActivity here.
	 */
	public YourPlanDialog(Context context, int theme, YourPlanBean planBean) {
		super(context, theme);
		this.context = context;
		this.planBean = planBean;
	}

	public void setActionListener(PlanActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profit_plan_dialog);
		initViews();
	}

	private void initViews() {
		RelativeLayout rlPlanPopup = (RelativeLayout) findViewById(R.id.rl_plan_popup);
		ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
		ivBetting = (ImageView) findViewById(R.id.iv_betting);

		ivPlanCancel = (ImageView) findViewById(R.id.iv_plan_cancle);
		LinearLayout llCancle = (LinearLayout) findViewById(R.id.ll_cancle_betting);

		ImageView ivSave = (ImageView) findViewById(R.id.iv_save);
		ivSaveBetting = (ImageView) findViewById(R.id.iv_save_betting);
		LinearLayout llSave = (LinearLayout) findViewById(R.id.ll_save_betting);

		TextView tvWarn = (TextView) findViewById(R.id.tv_warn);
		TextView tvWarn2 = (TextView) findViewById(R.id.tv_warn2);
		TextView tvPlanMoney = (TextView) findViewById(R.id.tv_plan_money);
		TextView tvLastMoney = (TextView) findViewById(R.id.tv_last_money);
		LinearLayout llLastMoney = (LinearLayout) findViewById(R.id.ll_last_money);
		DashedLine dashedLine = (DashedLine) findViewById(R.id.dl_line);
		tvThisTimeMoney = (TextView) findViewById(R.id.tv_thisTime_money);
		tvThisBet = (TextView) findViewById(R.id.tv_this_bet);
		tvBonuMoney = (TextView) findViewById(R.id.tv_bonu_money);
		amountView = (AmountView) findViewById(R.id.amount_view);

		// init
		rlPlanPopup.setBackgroundResource(R.drawable.bg_plan_popup3);
		tvWarn.setText(planBean.getWarningTv());
		// Both money fields start from the bean's devotion and reward. onClick reads them back by
		// stripping the 元 suffix, so they must keep the format the two format methods produce.
		tvThisTimeMoney.setText(formatRedMoney(planBean.getDevotion()));
		tvBonuMoney.setText(formatOrangeMoney(planBean.getReward()));

		// The last amount is only replaced when the bean has one; otherwise the layout's own text
		// stays.
		if (!TextUtils.isEmpty(planBean.getLast())) {
			tvLastMoney.setText(formatRedMoney(planBean.getLast()));
		}

		ivClose.setOnClickListener(this);
		ivBetting.setOnClickListener(this);
		ivPlanCancel.setOnClickListener(this);
		ivSave.setOnClickListener(this);
		ivSaveBetting.setOnClickListener(this);
		amountView.setOnAmountChangeListener(this);

		String setted = planBean.getSetted();
		String ended = planBean.getEnded();
		String saved = planBean.getSaved();
		// Unset plan: show the amount editor, the second warning and the save row. For an ended
		// plan the label and button image change and the tag becomes 1, so onSaveResult will only
		// save and will not open the bet page.
		if ("0".equals(setted)) {
			amountView.setVisibility(View.VISIBLE);
			amountView.setText(defaultAmount);
			// Moves the cursor to the end of the prefilled text, position 3 for "100".
			amountView.getEtAmount().setSelection(defaultAmount.length());
			tvWarn2.setVisibility(View.VISIBLE);
			llSave.setVisibility(View.VISIBLE);
			rlPlanPopup.setBackgroundResource(R.drawable.bg_plan_popup1);
			// tag 0: place the bet right after the setting is saved
			if ("1".equals(ended)) {
				tvThisBet.setText("预计投入：");
				ivSaveBetting.setImageResource(R.drawable.btn_save_blue);
				ivSaveBetting.setTag(1);
			}else {
				ivSaveBetting.setTag(0);
			}
			// For example, a 1080x1920 display gives an 864x1056 dialog.
			resizeWindow(0.8, 0.55);
		} else if ("1".equals(setted)) {
			tvPlanMoney.setText(formatOrangeMoney(planBean.getUserMoney()));
			
			if ("1".equals(ended)) {
				ivBetting.setVisibility(View.GONE);
				ivPlanCancel.setImageResource(R.drawable.iv_know);
			}
			if ("1".equals(saved)) {
				tvPlanMoney.setVisibility(View.VISIBLE);
				llCancle.setVisibility(View.VISIBLE);
				resizeWindow(0.8, 0.5);
			} else if ("0".equals(saved)){
				tvPlanMoney.setVisibility(View.VISIBLE);
				llCancle.setVisibility(View.VISIBLE);
				llLastMoney.setVisibility(View.VISIBLE);
				dashedLine.setVisibility(View.VISIBLE);
				rlPlanPopup.setBackgroundResource(R.drawable.bg_plan_popup3);
				resizeWindow(0.8, 0.55);
			}
		}

	}

	/**
	 * Builds an enlarged, coloured amount followed by the unit. Its plain text is "amount 元", so
	 * "100" reads back as "100" after onClick's replace and trim.
	 */
	private Spanned formatOrangeMoney(String str) {
		return Html.fromHtml("<big><font color='#ff950b'>" + str
				+ "</font></big> 元");
	}

	private Spanned formatRedMoney(String str) {
		return Html.fromHtml("<big><font color='#f9554c'>" + str
				+ "</font></big> 元");
	}

	/**
	 * Sizes the dialog as fractions of the default display's width and height, truncated to int
	 * pixels.
	 */
	private void resizeWindow(double widthRatio, double heightRatio) {
		Window dialogWindow = getWindow();
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * widthRatio); // 宽度设置为屏幕的widthRatio
		p.height = (int) (d.getHeight() * heightRatio);
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close and cancel act the same: dismiss, then notify the listener.
		case R.id.iv_close:
		case R.id.iv_plan_cancle:
			dismiss();
			listener.onAction();
			break;
		// Bets the amount currently shown in the this-time field, with the unit removed.
		case R.id.iv_betting:
			placeBet(tvThisTimeMoney.getText().toString()
					.replace("元", "").trim());

			dismiss();
			break;
		case R.id.iv_save:
			dismiss();
			listener.onAction();
			break;
		// Sends the plan ID, the editor's amount and the two displayed values, then dismisses at
		// once without waiting. The response is handled later through the stored context.
		case R.id.iv_save_betting:
			saveSetting(planBean.getProfitPlanID(),String.valueOf(amountView.getMoney()), tvThisTimeMoney.getText().toString()
					.replace("元", "").trim(), tvBonuMoney.getText().toString()
					.replace("元", "").trim());
			dismiss();
			break;
		}
	}

	/**
	 * Passes the plan ID under yingliProjectId and the cost under betCost, together with the page
	 * name, to IntentRouter.openUrlInBrowser.
	 */
	private void placeBet(String money) {
		IntentRouter.openUrlInBrowser(context, "yingliProjectId",
				planBean.getProfitPlanID(), "betCost", money,
				"proxyYingliProject.jsp");
	}

	/**
	 * The two money values are final because the listener captures them. On success the server's
	 * message is toasted and, if the save-bet button's tag is 0, the bet page opens with
	 * thisTimeMoney.
	 */
	private void saveSetting(String profitPlanId, String betCost,
			final String thisTimeMoney, final String bonusMoney) {
		Requester.createProxyRequester(ProfitManager.class,
				new RequestListener() {

					@Override
					public void handlerSuccess(Object object) {
						onSaveResult( (TResultSet) object);
					}

					@Override
					public void handlerError(int errorCode) {
						ToastUtil.showError(context, errorCode);
					}

					public void onSaveResult(TResultSet obect) {
						String errMsg = obect.getErrString();
						ToastUtil.showMessage(context, errMsg);
						// The tag is only set in the unset-plan branch of initViews, which is also
						// the only branch that shows this button.
						if ((int) ivSaveBetting.getTag() == 0) {
							placeBet(thisTimeMoney);
						}
					}
				}).saveUserSetting(((BaseActivity) context).getUserToken(),profitPlanId, betCost,
				thisTimeMoney, bonusMoney);
	}

	@Override
	public void onAmountChanged(View view, int money) {
		// Amounts below 6 zero both fields without a request. From 6 upward a request starts
		// unless one is already running; in that case the running one picks up the newest amount
		// when it finishes.
		if (money >= 6) {
			// only one reward request at a time
			if (!requesting) {
				requesting = true;
				fetchExpectReward(""+money);
			}
		} else {
			tvThisTimeMoney.setText(formatRedMoney("0"));
			tvBonuMoney.setText(formatOrangeMoney("0"));
		}
	}

	/**
	 * The response's error string carries JSON with reward and profitMoney as strings and cost as
	 * an int. These refresh both fields before the amount is checked again.
	 */
	private void fetchExpectReward(String money) {
		Requester.createProxyRequester(ProfitManager.class,
				new RequestListener() {

					@Override
					public void handlerSuccess(Object object) {
						onExpectReward( (TResultSet) object);
					}

					@Override
					public void handlerError(int errorCode) {
						ToastUtil.showError(context, errorCode);
						requesting = false;
					}

					public void onExpectReward(TResultSet object) {
						LogUtil.log("YourPlanDialog", object.getErrString()
								.toString());
						JSONObject jsonobj = null;
						try {
							jsonobj = new JSONObject(object.getErrString());
							String reward = (String) jsonobj.get("reward");
							int cost = (int) jsonobj.get("cost");
							String profitMoney = (String) jsonobj.get("profitMoney");
							tvThisTimeMoney.setText(formatRedMoney(cost + ""));
							tvBonuMoney.setText(formatOrangeMoney(reward));
							int currAomount = amountView.getMoney();
							// Example: the user types 120 while the request for 100 runs.
							// profitMoney "100" does not match 120, and 120 is at least 8, so a
							// new request for 120 is sent and requesting stays true. Had the
							// amount dropped to 7, both fields would be zeroed and the flag
							// cleared.
							if (Integer.parseInt(profitMoney) == currAomount) {
								requesting = false;
								return;
							}else if (currAomount < 8) {
								tvThisTimeMoney.setText(formatRedMoney("0"));
								tvBonuMoney.setText(formatOrangeMoney("0"));
								requesting = false;
								return;
							}else {
								// the amount changed while this request was running
								fetchExpectReward(currAomount+"");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							requesting = false;
						}
					}
				}).getExpectReward(planBean.getProfitPlanID(), money);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, hide the keyboard if the focused EditText was not touched, then dispatch
		// normally. Other actions go to the window's views first and fall back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}

		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch point with the focused view's rectangle from getLocationInWindow. A null
	 * or non-EditText focus returns false, and a touch exactly on an edge counts as outside
	 * because the comparisons are strict.
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		boolean cancelFocus = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				cancelFocus = false;
			} else {
				cancelFocus = true;
			}
		}
		return cancelFocus;
	}

	/**
	 * Callback for dismissals made through the close, cancel and save buttons.
	 */
	public interface PlanActionListener {
		void onAction();
	}
}
