/*
 * A minus/edit/plus control for an integer amount held in money, with a floor of 8 and a cap of
 * goodsStorage. The buttons change money in steps of 2 and write it into the edit field. Typing is
 * parsed in onTextChanged, which clamps to the cap. For values under 8 it clears the field after a
 * one-second delay, unless money has risen by then. Edits and button clicks report money to the
 * registered listener.
 */
package com.solnotix.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnotix.community.R;
import com.solnotix.community.ResourceIds;

/**
 * 数量加减
 * 
 */
public class AmountView extends LinearLayout implements View.OnClickListener,
		TextWatcher {

	private EditText etAmount;
	private int money;
	private Button btnDecrease;
	private Button btnIncrease;
	private OnAmountChangeListener amountChangeListener;
	private Context context;

	/**
	 * Upper cap for the amount; the default Integer.MAX_VALUE leaves it effectively unbounded
	 * until setGoods_storage is called.
	 */
	private int goodsStorage = Integer.MAX_VALUE;// 库存

	public AmountView(Context context) {
		this(context, null);
	}

	public AmountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_amount, this);

		etAmount = (EditText) findViewById(R.id.etAmount);
		btnDecrease = (Button) findViewById(R.id.btnDecrease);
		btnIncrease = (Button) findViewById(R.id.btnIncrease);

		btnDecrease.setOnClickListener(this);
		btnIncrease.setOnClickListener(this);
		etAmount.addTextChangedListener(this);

		// Reads four dimensions by index. A missing button width falls back to -2, which is
		// LayoutParams.WRAP_CONTENT, and a size of 0 keeps the layout's own text size.
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				ResourceIds.Styleable.AmountView);

		/* ADD button的宽 */
		int buttonWidth = ta.getDimensionPixelSize(0, -2);
		/* EditText的宽 */
		int editTextWidth = ta.getDimensionPixelSize(1, 80);
		/* EditText的字体大小 */
		int editTextSize = ta.getDimensionPixelSize(2, 0);
		/* ADD button的字体大小 */
		int addButtonSize = ta.getDimensionPixelSize(3, 0);
		ta.recycle();
		LayoutParams addParams = new LayoutParams(buttonWidth,
				LayoutParams.MATCH_PARENT);
		btnDecrease.setLayoutParams(addParams);
		btnIncrease.setLayoutParams(addParams);

		if (addButtonSize != 0) {
			btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, addButtonSize);
			btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, addButtonSize);
		}

		LayoutParams editParams = new LayoutParams(editTextWidth,
				LayoutParams.MATCH_PARENT);
		etAmount.setLayoutParams(editParams);
		if (editTextSize != 0) {
			etAmount.setTextSize(editTextSize);
		}
	}

	public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
		this.amountChangeListener = onAmountChangeListener;
	}

	public void setGoods_storage(int goods_storage) {
		this.goodsStorage = goods_storage;
	}

	public void setText(String text) {
		etAmount.setText(text);
	}

	public int getMoney() {
		return money;
	}
	
	public EditText getEtAmount() {
		return etAmount;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDecrease:
			// Steps down by 2, and only while the result stays at or above 8.
			if(money >= 10) {
				money = money-2;
				etAmount.setText(money + "");
				String amount = etAmount.getText().toString().trim();
				if (!TextUtils.isEmpty(amount) && amount.length() > 0) {
					etAmount.setSelection(amount.length());
				}
			} else {
				Toast.makeText(context, "计划盈利金额最低8元", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnIncrease:
			if (money < goodsStorage) {
				// Any value under 8 jumps straight to the floor: 6 plus 2 gives 8, so 3 becomes 8,
				// while 10 becomes 12.
				if(money < 8) {
					money = 6;
				}
				money += 2;
				etAmount.setText(money + "");
				String amount = etAmount.getText().toString().trim();
				if (!TextUtils.isEmpty(amount) && amount.length() > 0) {
					etAmount.setSelection(amount.length());
				}
			}
			break;
		}
		if (amountChangeListener != null) {
			amountChangeListener.onAmountChanged(this, money);
		}
	}

	/**
	 * Static, so one handler is shared by every AmountView for the delayed minimum checks.
	 */
	private static Handler handler = new Handler();
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0 || s.toString().isEmpty()) {
			money = 0;
		} else {
			// Parsed as a float only for the cap comparison; money itself comes from an integer
			// parse below.
			float inputAmount = Float.parseFloat(s.toString());
			if(inputAmount >  goodsStorage) {
				// Replacing the text re-enters onTextChanged with the cap, which then takes the
				// normal path and sets money.
				etAmount.setText( goodsStorage + "");
			} else {
				money = Integer.valueOf(s.toString());
				if (money < 8) {
					// Waits a second before enforcing the floor, so typing more digits (e.g. 1
					// then 12) can lift money to 8 or above first. The check reads money when it
					// runs, not the value typed.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(money < 8) {
								Toast.makeText(context, "计划盈利金额最低8元", Toast.LENGTH_SHORT).show();
								money = 0;
								etAmount.setText("");
							} else {
								// Drops any still-pending posts of this same runnable.
								handler.removeCallbacks(this);
							}
							
						}
					},1000);
				}

			}
			
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires after every text change, including those made by the buttons and by the clamp.
		if (amountChangeListener != null) {
			amountChangeListener.onAmountChanged(this, money);
		}
	}

	public interface OnAmountChangeListener {
		void onAmountChanged(View view, int money);
	}


	
	
}
