/*
 * Exchanges the cash balance for beans, displayed at one bean per yuan. initTitle reads the "cash"
 * extra as the balance limit and prefills the amount from the "money" extra. A click on the
 * exchange button checks the amount and opens a confirmation dialog. Only the confirm button calls
 * exchangeCash, which finishes the screen when errCode is 0.
 */
package com.solnotix.community.activity.recharge;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnotix.community.BaseActivity;
import com.solnotix.community.R;
import com.solnotix.community.network.bean.TResultSet;
import com.solnotix.community.network.requestlistener.RequestListener;
import com.solnotix.community.network.requestmanagerimpl.Requester;
import com.solnotix.community.network.requestmanagerinterface.PersonalCenterManager;
import com.solnotix.community.util.DialogUtil;
import com.solnotix.community.util.LogUtil;
import com.solnotix.community.util.ToastUtil;

/**
 * 现金账户-兑换彩豆界面
 * 
 * @ClassName: CashExchangeActivity
 */
public class CashExchangeActivity extends BaseActivity {
	private TextView cashText;// 现金账户余额
	private EditText moneyInput;
	private int cashBalance;// 现金余额
	private Button submitButton;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_cash_exchange);
		initTitleBarRight(true, "换彩豆", false, false);
	}

	@Override
	protected void initData() {
		cashText = findView(R.id.tv_cash);
		moneyInput = findView(R.id.et_exchange_money);
		submitButton = findView(R.id.bt_exchange);
	}

	@Override
	protected void initTitle() {
		// The (int) cast truncates, so a balance of "12.75" is shown as 12 and allows at most 12.
		cashBalance = (int) Float.parseFloat(getIntent().getStringExtra("cash"));
		cashText.setText(Html.fromHtml("现金账户余额<font color = '#e94444'>"
				+ cashBalance + "</font>元，可兑换<font color = '#e94444'>"
				+ cashBalance + "</font>彩豆。"));
		moneyInput.setText(getIntent().getStringExtra("money"));
	}

	@Override
	protected void initListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final String cash = moneyInput.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_exchange:
			// This rejects empty input, values of zero or less, values above the balance, and a
			// leading zero. Example: "05" parses to 5 but is rejected by startsWith("0"), and "0"
			// fails the <= 0 test. Text that Integer.parseInt cannot parse throws.
			if (TextUtils.isEmpty(cash) || Integer.parseInt(cash) <= 0
					|| Integer.parseInt(cash) > cashBalance
					|| cash.startsWith("0")) {
				ToastUtil.show(mContext, "请输入正确的金额");
				return;
			}

			DialogUtil.showConfirmDialog(CashExchangeActivity.this, "确定兑换将从现金账户扣除<font color = '#e94444'>"
					+ cash + "</font>元<br/>是否确定兑换", "取消", "确定",
					new View.OnClickListener() {// 取消

						@Override
						public void onClick(View v) {
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 兑换现金
							exchangeCash(cash);
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * 将现金兑换为彩豆
	 * 
	 * @param cash
	 *            兑换金额
	 */
	protected void exchangeCash(final String cash) {
		// No progress is shown here. Errors only toast and leave the screen open for another try.
		Requester.createProxyRequester(PersonalCenterManager.class,
				new RequestListener() {
					@Override
					public void handlerSuccess(Object value) {
						TResultSet mResultSet = (TResultSet) value;
						handleExchangeResult(mResultSet);
					}

					@Override
					public void handlerError(int value) {
						LogUtil.log("CashExchangeActivity", "" + value);
						ToastUtil.showErrorCode(mContext, value);
					}

					public void handleExchangeResult(TResultSet set) {
						if (set.getErrCode()==0) {
							ToastUtil.show(mContext, "兑换成功");
							CashExchangeActivity.this.finish();
						} else {
							ToastUtil.show(mContext, set.getErrString());
						}
					}
				}).exchangeCash2Beans(getUserToken(), cash);
	}
}
